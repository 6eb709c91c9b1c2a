/*
 * Builds a square winter skin with white bars across the top and bottom edges, a large centred
 * "hello winter" caption, a temperature-and-conditions line near the top and a city-and-date line
 * near the bottom. The constructor adds the two bars to mSkinBackground before the labels, so the
 * labels draw over them. displayText fills the caption, using the custom text when one is set, and
 * detectOnTouch binds only the two small lines to temperature and city edits.
 */
package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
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

public class Winter_4  extends SkinsBase {

    /*************************** GLOBALS ****************************/

    private TextView mHelloWinterLabel;
    private AutoScaleTextView mWeatherLabel, mLocalizationLabel;
    private RelativeLayout mWhiteBarTop, mWhiteBarBottom;

    /*************************** CONSTRUCTOR ****************************/

    public Winter_4(RelativeLayout skinLayout, WeatherModel todayWeather, LocalizationModel userLocation,
                    int widthScreen, int heightScreen, String text, Constants.shareState share, boolean isPRO) {
        super(skinLayout, todayWeather, userLocation, widthScreen, heightScreen, text, share, isPRO);

        /* set style, square one */
        setSkinBackgroundParams(mWidthScreen,mWidthScreen,0);

        // true leaves the bar at the default top-left position; false anchors it to the bottom.
        mWhiteBarTop = addWhiteBar(true);
        mWhiteBarBottom = addWhiteBar(false);

        // Runs after the bars, so the labels are drawn on top of them.
        addLabels();

        mTimestampType = 0;
    }


    /*************************** PUBLIC & OVERRIDDEN ****************************/


    @Override
    public void displayText() {
        // Conditions text is upper-cased after the temperature, e.g. temperature + " " +
        // upper-cased conditions.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " " + mWeatherModel.getWeather().toUpperCase());
        String weatherDate = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        // The whole "city  |  date" string is upper-cased, not only the city.
        mLocalizationLabel.setText((mLocalizationModel.getCity() + "  |  " + weatherDate).toUpperCase());
       // A set custom text replaces the default two-line caption.
       if(hasCustomText()){
           mHelloWinterLabel.setText(getCustomText());
       } else{
           mHelloWinterLabel.setText("HELLO\nWINTER");
       }
    }



    /*************************** PRIVATE ****************************/


    /* private */

    private RelativeLayout addWhiteBar(boolean mWhiteBarTop){
        // The bar has no children, so with wrap-content its size comes from the background
        // drawable's intrinsic size set in initWhiteBar.
        RelativeLayout.LayoutParams whiteBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The parameter shadows the field of the same name; only the parameter is read here.
        if(!mWhiteBarTop){
            whiteBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }

        RelativeLayout whiteBar = new RelativeLayout(mContext);
        whiteBar.setLayoutParams(whiteBarParams);
        whiteBar.setBackgroundDrawable(initWhiteBar());

        mSkinBackground.addView(whiteBar);

        return whiteBar;
    }

    private LayerDrawable initWhiteBar() {

        ShapeDrawable whiteBar = new ShapeDrawable(new RectShape());
        whiteBar.setIntrinsicWidth(mWidthScreen);
        // Bar height is 15.625% of the width: 0.15625 × 720 = 112.5, truncated to 112 px.
        whiteBar.setIntrinsicHeight((int) (mWidthScreen * 0.15625f));
        whiteBar.getPaint().setColor(Color.WHITE);
        whiteBar.getPaint().setAntiAlias(true);
        Drawable[] layers = {whiteBar};
        // A single-layer LayerDrawable around the white rectangle; its intrinsic size comes from
        // that layer.
        LayerDrawable layerDrawableStroke = new LayerDrawable(layers);

        return layerDrawableStroke;
    }

    private AutoScaleTextView initLabel(int textSize, int width, int height, int gravity, float marginLeftPercent, float marginTopPercent,
                                        float marginRightPercent, float marginBottomPercent, int textColor, boolean alignAutoBottom, boolean centerInParent) {

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, height);
        // Margins are width fractions truncated to int, as in the calls from addLabels.
        labelParams.setMargins((int) (mWidthScreen * marginLeftPercent), (int) (mWidthScreen * marginTopPercent),
                (int) (mWidthScreen * marginRightPercent), (int) (mWidthScreen * marginBottomPercent));
        // -1 is RelativeLayout.TRUE for both rules.
        if(alignAutoBottom) {
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }
        if(centerInParent){
            labelParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }

        AutoScaleTextView label = initSkinLabel(textSize, gravity, FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);

        label.setTextColor(textColor);

        return label;
    }

    private void addLabels() {
        // Size 42 and centred in the parent, so it sits in the middle of the square.
        mHelloWinterLabel = initLabel(42, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                0, 0, 0, 0, mContext.getResources().getColor(R.color.transparent_white_80), false, true);
        // Multi-line mode lets the "\n" in the default text break it into two lines.
        mHelloWinterLabel.setSingleLine(false);
        mHelloWinterLabel.setTypeface(FontUtils.getFuturaComExtraBoldTypeface(mContext));

        // No alignment rule, so it sits at the top-left: at 720 px, 30 px from the left (30.96
        // truncated) and 52 px down, inside the 112 px top bar.
        mWeatherLabel = initLabel(15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.START,
                0.043f, 0.0728125f, 0, 0, Color.BLACK, false, false);

        // Anchored to the bottom with a 51 px bottom margin at 720 px (51.48 truncated), inside
        // the bottom bar.
        mLocalizationLabel = initLabel(15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.START,
                0.043f, 0, 0.043f, 0.0715f, Color.BLACK, true, false);

        // Child order sets drawing order: the caption draws over the weather line, and the city
        // line draws over both.
        mSkinBackground.addView(mWeatherLabel);
        mSkinBackground.addView(mHelloWinterLabel);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        // The centred caption has no touch binding; only these two lines respond.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
