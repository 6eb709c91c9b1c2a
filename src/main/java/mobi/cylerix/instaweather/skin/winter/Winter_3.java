/*
 * Builds a square winter skin on the goggle-snow drawable, stacking from the bottom: a horizontal
 * container holding the temperature and elevation labels, with the city label above it, and a date
 * label near the top. The constructor adds everything to a child layout inside mSkinBackground;
 * the city label's ABOVE rule reads the container's id, so addWeatherConditionsLabel must run
 * before addLocalizationLabel. displayText sets all four texts and then hands the labels to the
 * inherited gravity helpers, and detectOnTouch binds temperature, elevation and city to their edit
 * actions.
 */
package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_3 extends SkinsBase{

    /*************************** GLOBALS ****************************/

    /* layout and texts */
    private RelativeLayout mSkinDrawableBackground;
    private TextView mDateLabel, mTemperatureLabel, mElevationLabel;
    private AutoScaleTextView mLocalizationLabel;
    private LinearLayout mLayoutWeatherElevation;

    /*************************** CONSTRUCTOR ****************************/

    public Winter_3(RelativeLayout skinLayout, WeatherModel todayWeather, LocalizationModel userLocation,
                    int widthScreen, int heightScreen, String text, Constants.shareState share, boolean isPRO) {
        super(skinLayout, todayWeather, userLocation, widthScreen, heightScreen, text, share, isPRO);

        /* initialize with the square style */
        setSkinBackgroundParams(mWidthScreen,mWidthScreen,0);

        // Must precede the label methods, which add their views to mSkinDrawableBackground.
        addDrawableSkinBackground();
        addDateLabel();
        // Sets id 2 on the container, which addLocalizationLabel then uses, so it runs before that
        // call.
        addWeatherConditionsLabel();
        addLocalizationLabel();

        mTimestampType = 0;
    }

    /*************************** PUBLIC & OVERRIDDEN ****************************/


    @Override
    public void displayText() {
        // One date is read once, so the weekday and the date string come from the same value.
        Date todayDate = getTodayDate();
        /* date */     String weekday = DateUtils.getFormattedDate(todayDate, "EEEE", SkinsUtils.getCurrentLocale()).toUpperCase();
        /* date */     String weatherDate = DateUtils.getFormattedDate(todayDate, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale()).toUpperCase();

        // Gives "WEEKDAY |  DATE", with two spaces after the bar.
        mDateLabel.setText(weekday + " |  " + weatherDate);
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // The trailing " | " separates the temperature from the elevation shown next to it in the
        // container.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | ");
        mElevationLabel.setText(SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()));

        // The gravity helpers are called after the setText calls, so they receive labels that
        // already hold their new text.
        setGravityCenterHorizontal(mDateLabel);
        setGravityCenterHorizontal(mLocalizationLabel);

        // mWidthScreen >> 1 is half the width; at 720 px both helpers get 360.
        setGravityRight((mWidthScreen >> 1), mTemperatureLabel);
        setGravityLeft((mWidthScreen >> 1), mElevationLabel);
    }


    /*************************** PRIVATE ****************************/

    /* private methods */

    private void addDrawableSkinBackground(){
        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_gogle_snow);

        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private AutoScaleTextView initLabel(int textSize, int width, int height, float marginLeftPercent, float marginTopPercent,
                                        float marginRightPercent, float marginBottomPercent, int textColor){

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width, height);
        labelParams.setMargins((int) (mWidthScreen * marginLeftPercent), (int) (mWidthScreen * marginTopPercent),
                (int) (mWidthScreen * marginRightPercent), (int) (mWidthScreen * marginBottomPercent));
        // -1 is RelativeLayout.TRUE; every label built here is centred horizontally.
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        // Uses Helvetica Light; the city label swaps this for Futura afterwards.
        AutoScaleTextView label = initSkinLabel(textSize, Gravity.NO_GRAVITY,
                FontUtils.getHelveticaLightTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);

        label.setTextColor(textColor);

        return label;
    }

    private void addDateLabel(){
        // Top margin is 0.06875 × 720 = 49.5, truncated to 49 px.
        mDateLabel = initLabel(15, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0.06875f, 0, 0, Color.BLACK);

        mSkinDrawableBackground.addView(mDateLabel);
    }

    private void addLocalizationLabel(){
        // At 720 px: 45 px side margins and a 15 px bottom gap (0.0215 × 720 = 15.48) above the
        // container.
        mLocalizationLabel = initLabel(28, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
                0.0625f, 0, 0.0625f, 0.0215f, Color.BLACK);
        mLocalizationLabel.setTypeface(FontUtils.getFuturaComExtraBoldTypeface(mContext));

        ((RelativeLayout.LayoutParams) mLocalizationLabel.getLayoutParams()).addRule(RelativeLayout.ABOVE, mLayoutWeatherElevation.getId());

        mSkinDrawableBackground.addView(mLocalizationLabel);
    }

    private void addWeatherConditionsLabel(){
        /* create container */
        mLayoutWeatherElevation = new LinearLayout(mContext);
        // A LinearLayout defaults to horizontal orientation, so the two labels sit side by side,
        // centred.
        mLayoutWeatherElevation.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 0.085 literal is a double; at 720 px the product 61.2 is truncated to a 61 px bottom
        // margin.
        containerParams.setMargins(0, 0, 0,(int) (mWidthScreen * 0.085));
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        mLayoutWeatherElevation.setLayoutParams(containerParams);

        /* add content to the container */
        RelativeLayout.LayoutParams systemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        mTemperatureLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getHelveticaLightTypeface(mContext), systemParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTemperatureLabel.setTextColor(Color.BLACK);
        mTemperatureLabel.setId(1);

        systemParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());

        mElevationLabel =  initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getHelveticaLightTypeface(mContext), systemParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mElevationLabel.setTextColor(Color.BLACK);

        // Add order is left-to-right order: temperature first, elevation after it.
        mLayoutWeatherElevation.addView(mTemperatureLabel);
        mLayoutWeatherElevation.addView(mElevationLabel);
        // Id 2 is the anchor for the city label's ABOVE rule.
        mLayoutWeatherElevation.setId(2);

        /* add container to layout */
        mSkinDrawableBackground.addView(mLayoutWeatherElevation);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        // Tapping the elevation maps to SET_UNITS rather than a location action.
        mDetectTouchSkin.onDetectTouchSkin(mElevationLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
