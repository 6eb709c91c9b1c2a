/*
 * Builds a current-conditions skin with a colored weather icon at the left, a short divider beside
 * it, and to its right a stack of city, weather description and temperature with feels-like, all
 * on a dark translucent background. When the weather model reports an alert, the skin grows by one
 * bar height and a red alert bar with its own label is added at the top. mAlertHeight then shifts
 * the icon and the divider down by that height. The constructor builds the views, displayText
 * fills them, and detectOnTouch maps the city and temperature labels to touch actions.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_13 extends SkinsBase {

    /**
     * Zero without an alert, otherwise the red bar height; it is added to the icon and divider
     * offsets so they clear the bar.
     */
    private int mAlertHeight;
    private int mSkinHeight;
    private LayerDrawable mLayerDrawableRedBar;
    private ImageView mWeatherIcon;
    private TextView mFeelsLikeLabel;
    private TextView mWeatherLabel;
    private TextView mLocalizationLabel;
    private AutoScaleTextView mAlertLabel;

    public Rainbow_13(RelativeLayout root,
                      WeatherModel weather,
                      LocalizationModel city, int widthScreen, int heightScreen, String shareURL, Constants.shareState shareVisibility,
                      boolean forceRefresh) {
        super(root, weather, city, widthScreen, heightScreen, shareURL, shareVisibility, forceRefresh);
        mAlertHeight = 0;
        // Base height is 0.3 of the width, e.g. 192 px at 640 px; with an alert the 50 px bar is
        // added, giving 242 px.
        mSkinHeight = (int)(mWidthScreen * 0.3f);

        if(mWeatherModel.hasAlert()) {
            mAlertHeight = (int) (mWidthScreen * 0.078125f);
            mSkinHeight += mAlertHeight;
            // Runs before createSkin, so the bar is the first child of the background; with no
            // RelativeLayout rules it sits at the top-left.
            addRedBar();
        }

        setSkinBackgroundParams(mWidthScreen, mSkinHeight, R.color.transparent_dark_blue_50);
        createSkin();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());
        mWeatherLabel.setText(mWeatherModel.getWeather());

        double temperature  = mWeatherModel.getTemperature();
        double feelsLike 	= mWeatherModel.getFeelsLike();

        // Three cases: with both values present the text is the temperature, the feels_like string
        // and feelsLike; with only the temperature present the text is just the temperature; a
        // missing temperature gives "-" even when feelsLike is known.
        if(!WeatherModel.isValueNotAvailable(temperature) && !WeatherModel.isValueNotAvailable(feelsLike)) {
            mFeelsLikeLabel.setText( SkinsUtils.setTemperatureDegree(temperature, true)
                         + " " +  mContext.getString(R.string.feels_like) + " "
                         + SkinsUtils.setTemperatureDegree(feelsLike, true));
        }
        else {
            if(!WeatherModel.isValueNotAvailable(temperature)) {
                mFeelsLikeLabel.setText( SkinsUtils.setTemperatureDegree(temperature, true));
            }
            else {
                mFeelsLikeLabel.setText("-");
            }
        }

        // mAlertLabel is created only in addRedBar, so it stays null when there was no alert at
        // construction time; the null check also covers a model that gains an alert later.
        if(mWeatherModel.hasAlert() && mAlertLabel!= null)
            mAlertLabel.setText("! " + mWeatherModel.getAlertDescription().toUpperCase());
    }

    private void addRedBar() {
        RelativeLayout redBarView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams paramRedBarView = new RelativeLayout.LayoutParams(
                mWidthScreen, (int) (mWidthScreen * 0.078125f));

        redBarView.setLayoutParams(paramRedBarView);
        redBarView.setBackgroundDrawable(initRedBar());
        mSkinBackground.addView(redBarView);

        // The label spans the full width and height of the bar, so Gravity.CENTER centers the
        // alert text inside it.
        RelativeLayout.LayoutParams timeLabelParam = new RelativeLayout.LayoutParams(mWidthScreen, ViewGroup.LayoutParams.MATCH_PARENT);
        mAlertLabel = initSkinLabel(20.0f, Gravity.CENTER,
                FontUtils.getDinProCondBoldTypeface(mContext), timeLabelParam, false, true, 0, 0, 0, 0);
        redBarView.addView(mAlertLabel);

    }

    /**
     * Builds a layer list holding one rectangle one bar tall, keeps it in mLayerDrawableRedBar and
     * also returns it.
     */
    private LayerDrawable initRedBar() {
        //Create a red rectangle used as the alert bar background.
        Drawable lineOfWhiteBackGround;
        lineOfWhiteBackGround = new ShapeDrawable(new RectShape());
        ((ShapeDrawable) lineOfWhiteBackGround).setIntrinsicWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ShapeDrawable) lineOfWhiteBackGround).setIntrinsicHeight((int) (mWidthScreen * 0.078125f));
        String redColor = "#FFE51400";
        ((ShapeDrawable) lineOfWhiteBackGround).getPaint().setColor(Color.parseColor(redColor));
        ((ShapeDrawable) lineOfWhiteBackGround).getPaint().setAntiAlias(true);

        Drawable[] drawable = { lineOfWhiteBackGround };
        mLayerDrawableRedBar = new LayerDrawable(drawable);

        return mLayerDrawableRedBar;
    }

    private void createSkin() {
        //Weather Icon
        mWeatherIcon = initSkinWeatherIcon(0.175f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext),
                0.078125f, 0.0235f + (mAlertHeight)/(float) mWidthScreen, 0, 0);

        // Id 1 is what the divider's RIGHT_OF rule refers to.
        mWeatherIcon.setId(1);

        mSkinBackground.addView(mWeatherIcon);

        //Divider
        int dividerW = (int)(mWidthScreen * 0.16875f);
        int dividerH = (int)(mWidthScreen * 0.03f);
        // The offset is taken from the skin height, which already includes the bar, and then the
        // alert height is added again, e.g. at 640 px with an alert: (int)(242 * 0.17365) = 42,
        // plus 50 gives 92.
        int dividerY = (int)(mSkinHeight * 0.17365f) + 	(mAlertHeight);
        int dividerX = 0;
        int dividerBottomMargin = (int)(mWidthScreen * 0.0735f);

        View divider = skinDivider(1, dividerW, dividerH,
                dividerY,dividerX, dividerBottomMargin, 2, false);

        divider.setId(2);

        // Reuses the params created by skinDivider and adds RIGHT_OF before the divider is
        // attached, so the divider sits beside the icon.
        RelativeLayout.LayoutParams labelParam = (RelativeLayout.LayoutParams)divider.getLayoutParams();
        labelParam.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
        mSkinBackground.addView(divider);

        //Feels like label
        RelativeLayout.LayoutParams feelsLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The text stack is built from the bottom up: the feels-like label is pinned to the bottom
        // right of the divider, the description goes above it, and the city goes above that, each
        // left-aligned to the label below.
        feelsLabelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        feelsLabelParam.addRule(RelativeLayout.RIGHT_OF, divider.getId());
        feelsLabelParam.setMargins((int)(mWidthScreen * 0.03f),
                0,0, (int)(mWidthScreen * 0.0735f));

        mFeelsLikeLabel = initSkinLabel(18.0f, Gravity.START,
                FontUtils.getDinProCondMediumTypeface(mContext),feelsLabelParam, false, false, 0, 0, 0, 0);

        mFeelsLikeLabel.setId(3);
        mSkinBackground.addView(mFeelsLikeLabel);

        //Weather description label
        RelativeLayout.LayoutParams weatherDescParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        weatherDescParam.addRule(RelativeLayout.ALIGN_LEFT, mFeelsLikeLabel.getId());
        weatherDescParam.addRule(RelativeLayout.ABOVE, mFeelsLikeLabel.getId());

        mWeatherLabel = initSkinLabel(18.0f, Gravity.START,
                FontUtils.getDinProCondMediumTypeface(mContext),weatherDescParam, false, false, 0, 0, 0, 0);

        mWeatherLabel.setId(4);
        mSkinBackground.addView(mWeatherLabel);

        //Localization label
        RelativeLayout.LayoutParams localizationLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        localizationLabelParam.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
        localizationLabelParam.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        // A negative bottom margin, -(int)8.0 = -8 px at 640 px wide, pulls the city label down so
        // it slightly overlaps the description.
        localizationLabelParam.setMargins(0, 0, 0, -(int)(mWidthScreen * 0.0125f));

        mLocalizationLabel = initSkinLabel(24.0f, Gravity.START,
                FontUtils.getDinProCondBoldTypeface(mContext),localizationLabelParam, false, true, 0, 0, 0, 0);

        mSkinBackground.addView(mLocalizationLabel);

    }

    @Override
    public void detectOnTouch() {
        // The city label triggers SET_CITY and the feels-like label triggers SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mFeelsLikeLabel, Constants.detectClickSkin.SET_TEMP);

    }
}
