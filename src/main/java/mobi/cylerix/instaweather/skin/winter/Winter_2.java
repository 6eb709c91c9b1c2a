/*
 * Builds a square winter skin whose content sits in a child layout with the frozen-glass drawable
 * as its background. The constructor adds that layout to mSkinBackground first, then the bottom
 * "temperature | date" label, then the city label stacked above it by an ABOVE rule on the first
 * label's id, so the order of the add calls matters. displayText fills both labels, and
 * detectOnTouch binds them to temperature and city edits.
 */
package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2 extends SkinsBase {

    /*************************** GLOBALS ****************************/

    private RelativeLayout mSkinDrawableBackground;
    private TextView mWeatherLabel;
    private AutoScaleTextView mLocalizationLabel;

    /*************************** CONSTRUCTOR ****************************/

    public Winter_2(RelativeLayout skinLayout, WeatherModel todayWeather, LocalizationModel userLocation,
                    int widthScreen, int heightScreen, String text, Constants.shareState share, boolean isPRO) {
        super(skinLayout, todayWeather, userLocation, widthScreen, heightScreen, text, share, isPRO);

        /* set style, the square one */
        setSkinBackgroundParams(mWidthScreen,mWidthScreen,0);

        // Must run first: both label methods add their views to mSkinDrawableBackground.
        addDrawableSkinBackground();
        // Creates the label with id 1 that the city label's ABOVE rule needs, so it comes before
        // addCityLabel.
        addWeatherLabel();
        addCityLabel();

        mTimestampType = 0;
    }


    /*************************** PUBLIC & OVERRIDDEN ****************************/

    @Override
    public void displayText() {
        String weatherDate = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        // Joins the temperature string, " | " and the upper-cased date into one line.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + weatherDate.toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }


    /*************************** PRIVATE ****************************/

    /* private methods */

    private void addDrawableSkinBackground(){
        mSkinDrawableBackground = new RelativeLayout(mContext);
        // Square, matching the skin's width × width size.
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_frozen_glass);

        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private AutoScaleTextView initLabel(int textSize, int width, int height, float marginLeftPercent, float marginTopPercent,
                                        float marginRightPercent, float marginBottomPercent, int textColor, boolean anchoredToBottom){

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, height);
        // Each margin is a fraction of the screen width, truncated to int; at 720 px, 0.0625 gives
        // 45 px and 0.0875 gives 63 px.
        labelParams.setMargins((int) (mWidthScreen * marginLeftPercent), (int) (mWidthScreen * marginTopPercent),
                (int) (mWidthScreen * marginRightPercent), (int) (mWidthScreen * marginBottomPercent));
        // -1 is RelativeLayout.TRUE, so this centres the label horizontally.
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        if(anchoredToBottom)
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        AutoScaleTextView label = initSkinLabel(textSize, Gravity.CENTER_HORIZONTAL,
                FontUtils.getFuturaComExtraBoldTypeface(mContext), labelParams, false, false, 0, 0, 0, 0);

        label.setTextColor(textColor);
        label.setMaxLines(2);

        return label;
    }

    private void addCityLabel(){
        // Size 30 with 45 px side and 63 px bottom margins at 720 px; it gets no bottom anchor
        // itself, and the rule added next puts it above the weather label.
        mLocalizationLabel = initLabel(30, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0.0625f, 0.0f, 0.0625f, 0.0875f, Color.DKGRAY, false);

        ((RelativeLayout.LayoutParams) mLocalizationLabel.getLayoutParams()).addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());

        mSkinDrawableBackground.addView(mLocalizationLabel);
    }

    private void addWeatherLabel(){
        // Anchored to the bottom with a 19 px bottom margin at 720 px (0.0275 × 720 = 19.8,
        // truncated).
        mWeatherLabel = initLabel(18, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0.0f, 0.0f, 0.0f, 0.0275f, Color.BLACK, true);
        // Replaces the Futura typeface that initLabel applied.
        mWeatherLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
        // The city label's ABOVE rule refers to this id.
        mWeatherLabel.setId(1);

        mSkinDrawableBackground.addView(mWeatherLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
