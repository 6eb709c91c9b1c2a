/*
 * Builds a weather card as wide as the screen and 0.51875 of that width tall, then fills it from
 * the weather and localization models. The constructor sizes the background and calls createSkin,
 * which creates every label and both dividers and chains them with RelativeLayout rules that point
 * at small integer ids set just before. displayText writes text into those labels, so it can only
 * run after construction, and it can be rerun for fresh values. The weather icon is chosen once,
 * inside createSkin, so displayText never changes it. detectOnTouch maps labels to the setting
 * each one opens.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Rainbow_6 skin
 * Temperature on the top.
 *
 */
public class Rainbow_6 extends SkinsBase {

    /**
     * Labels
     */
    private TextView mTemperatureLabel;
    /**
     * Every label here comes from initSkinLabel, whose result initWeatherConditionLabel keeps as
     * an AutoScaleTextView, so the fields typed TextView hold that same class under a wider type.
     */
    private AutoScaleTextView mDayLabel;
    private AutoScaleTextView mCityLabel;
    private TextView mTemperatureMiddayLabel;
    private TextView mTemperatureMidnightLabel;
    private TextView mPressureLabel;
    private AutoScaleTextView mWindDirLabel;
    private TextView mPrecipLabel;
    private TextView mWindSpeedLabel;

    /**
     * Rainbow_6 constructor
     * @param skinBackground RelativeLayout pointer
     * @param weatherModel WeatherModel pointer
     * @param localizationModel LocalizationModel pointer
     * @param widthScreen int screen width
     * @param heightScreen int screen height
     * @param settingsFont String font setting
     * @param shareState Constants.shareState share mode
     * @param isPreview boolean preview flag
     */
    public Rainbow_6(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen,
                     String settingsFont, Constants.shareState shareState, boolean isPreview) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, settingsFont, shareState, isPreview);

        int width = mWidthScreen;
        // Height is a fixed share of the width, not of heightScreen: a 1080-pixel width gives
        // (int)(1080 * 0.51875) = (int)560.25 = 560.
        int height = (int) (mWidthScreen * 0.51875f);

        setSkinBackgroundParams(width, height, R.color.transparent_black_20);
        // createSkin runs last so that every label field is assigned before the object is
        // returned; displayText and detectOnTouch use these fields without null checks.
        createSkin();
    }

    /**
     * Displays skin dynamic build text
     */
    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));

        // EEEE is the Java date-pattern form of the full weekday name, formatted in the current
        // locale, so the label shows the weekday of getTodayDate rather than a numeric date.
        final String dayFormat = "EEEE";
        String day = DateUtils.getFormattedDate(getTodayDate(), dayFormat, SkinsUtils.getCurrentLocale());
        mDayLabel.setText(day);

        final String city = mLocalizationModel.getCity();
        mCityLabel.setText(city);

        // The maximum goes to the label with the midday icon and the minimum to the one with the
        // midnight icon.
        mTemperatureMiddayLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));

        mTemperatureMidnightLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMin(), true));

        mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));
        mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));
        mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));

        // Wind direction is shown as the model's string with no unit formatting, unlike the three
        // values above.
        mWindDirLabel.setText(mWeatherModel.getWindDir());
    }

    /**
     * Creates skin dynamically
     */
    private void createSkin() {
        RelativeLayout.LayoutParams tempLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left inset of 0.0578125 of the width, for example (int)62.4375 = 62 px at 1080; the city
        // label uses the same value as its right inset.
        tempLabelParams.setMargins((int) (mWidthScreen * 0.0578125f), 0, 0, 0);
        mTemperatureLabel = initSkinLabel(62, Gravity.TOP, FontUtils.getDinProCondBoldTypeface(mContext), tempLabelParams, true, true,
                0f, 0f, 0f, 0f);
        // Ids 1 to 8 in this method are distinct, and each is set before a later addRule reads it
        // through getId, because the rule stores the id value at that moment.
        mTemperatureLabel.setId(1);

        final String weatherIconIndex = mWeatherModel.getWeatherIcon();
        final int weatherIconCode = SkinsUtils.setWeatherIcon(weatherIconIndex, WeatherIconType.COLORED, mContext);
        // The colored weather icon goes to the right of the temperature text as a square of 0.18
        // of the width (194 px at 1080) with a gap of 0.005 of the width (5 px); this is the only
        // place the icon code is read.
        setDrawableIcons(mTemperatureLabel, weatherIconCode, (int) (mWidthScreen * 0.18f), (int) (mWidthScreen * 0.18f), "right", (int) (mWidthScreen * 0.005f));

        mSkinBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams dayLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Negative top margin pulls the weekday up toward the large temperature text: (int) -(1080
        // * 0.02) = (int) -21.6 = -21 px, since the cast truncates toward zero.
        dayLabelParams.setMargins(0, (int) -(mWidthScreen * 0.02f), 0, 0);
        dayLabelParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        dayLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
        mDayLabel = initSkinLabel(44, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), dayLabelParams, true, true,
                0f, 0f,  0f, 0f);
        mDayLabel.setId(2);

        mSkinBackground.addView(mDayLabel);

        RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cityLabelParams.setMargins(0, 0, (int) (mWidthScreen * 0.0578125f), 0);
        // The city sits right of the weekday with their bottom edges aligned; it gets no id
        // because no rule refers to it.
        cityLabelParams.addRule(RelativeLayout.RIGHT_OF, mDayLabel.getId());
        cityLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDayLabel.getId());
        mCityLabel = initSkinLabel(44, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), cityLabelParams, true, true,
                0f, 0f, 0f, 0f);

        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams middayLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Midday and midnight labels stack in a left column under the weekday, each aligned to the
        // left edge of the view above it.
        middayLabelParams.addRule(RelativeLayout.BELOW, mDayLabel.getId());
        middayLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mDayLabel.getId());
        mTemperatureMiddayLabel = initWeatherConditionLabel(middayLabelParams, R.drawable.skin_middaytemp_icon);
        mTemperatureMiddayLabel.setId(3);

        mSkinBackground.addView(mTemperatureMiddayLabel);

        RelativeLayout.LayoutParams midnightLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        midnightLabelParams.addRule(RelativeLayout.BELOW, mTemperatureMiddayLabel.getId());
        midnightLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());
        mTemperatureMidnightLabel = initWeatherConditionLabel(midnightLabelParams, R.drawable.skin_midnighttemp_icon);
        mTemperatureMidnightLabel.setId(4);

        mSkinBackground.addView(mTemperatureMidnightLabel);

        // First column divider; its id 5 is the anchor of the pressure label's RIGHT_OF rule, so
        // the second column starts after it.
        View verticalDivider =  skinDivider(1, (int) (mWidthScreen * 0.1f), (int) (mWidthScreen * 0.2f), (int) (mWidthScreen * 0.02f), 0, 0, 2, true);
        // The casts below expect skinDivider to return a view already holding
        // RelativeLayout.LayoutParams; any other params type would throw ClassCastException.
        verticalDivider.setId(5);
        ((RelativeLayout.LayoutParams) verticalDivider.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());
        ((RelativeLayout.LayoutParams) verticalDivider.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, mTemperatureMiddayLabel.getId());

        mSkinBackground.addView(verticalDivider);

        RelativeLayout.LayoutParams pressureLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pressureLabelParams.addRule(RelativeLayout.RIGHT_OF, verticalDivider.getId());
        pressureLabelParams.addRule(RelativeLayout.ALIGN_TOP, mTemperatureMiddayLabel.getId());
        // The pressure label keeps a gap of 0.02075 of the width (22 px at 1080) after the
        // divider, and its top aligns with the midday label so both columns start on one line.
        pressureLabelParams.setMargins((int) (mWidthScreen * 0.02075f), 0, 0, 0);
        mPressureLabel = initWeatherConditionLabel(pressureLabelParams, R.drawable.skin_pressure_icon);
        mPressureLabel.setId(6);

        mSkinBackground.addView(mPressureLabel);

        RelativeLayout.LayoutParams windLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        windLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
        windLabelParams.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
        // These params place the precipitation label under the pressure label; it gets no id since
        // no rule refers to it.
        mPrecipLabel = initWeatherConditionLabel(windLabelParams, R.drawable.skin_precip2_icon);

        mSkinBackground.addView(mPrecipLabel);

        // Second divider, aligned to the pressure label's left and top; the wind speed label is
        // placed right of it through id 7.
        View verticalDivider2 =  skinDivider(1, (int) (mWidthScreen * 0.1f), (int) (mWidthScreen * 0.275f), (int) (mWidthScreen * 0.01f), 0, 0, 2, true);
        verticalDivider2.setId(7);
        ((RelativeLayout.LayoutParams) verticalDivider2.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
        ((RelativeLayout.LayoutParams) verticalDivider2.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, mPressureLabel.getId());

        mSkinBackground.addView(verticalDivider2);

        RelativeLayout.LayoutParams windSpeedLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        windSpeedLabelParams.addRule(RelativeLayout.RIGHT_OF, verticalDivider2.getId());
        windSpeedLabelParams.addRule(RelativeLayout.ALIGN_TOP, mPressureLabel.getId());
        // Gap of 0.04 of the width after the second divider, 43 px at 1080.
        windSpeedLabelParams.setMargins((int) (mWidthScreen * 0.04f), 0, 0, 0);
        mWindSpeedLabel = initWeatherConditionLabel(windSpeedLabelParams, R.drawable.skin_windspeed_icon);
        mWindSpeedLabel.setId(8);

        mSkinBackground.addView(mWindSpeedLabel);

        RelativeLayout.LayoutParams windDirLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wind direction goes under wind speed with right edges aligned, so the direction text
        // ends where the speed text ends.
        windDirLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, mWindSpeedLabel.getId());
        windDirLabelParams.addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
        windDirLabelParams.setMargins(0, 0, 0, 0);
        // An icon of 0 makes initWeatherConditionLabel skip the drawable, so this is the only
        // condition label without an icon.
        mWindDirLabel = initWeatherConditionLabel(windDirLabelParams, 0);

        mSkinBackground.addView(mWindDirLabel);
    }

    /**
     * Creates TextView label with customized parameters
     * @param layoutParams LayoutParams pointer
     * @param icon int drawable resource id of the icon, 0 for no icon
     */
    private AutoScaleTextView initWeatherConditionLabel(RelativeLayout.LayoutParams layoutParams, int icon){
        // All condition labels share size 20, start gravity and the bold condensed face, so the
        // columns look uniform.
        AutoScaleTextView label = initSkinLabel(20, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), layoutParams, true, true,
                0f, 0f, 0f, 0f);
        if(icon != 0){
            // The icon square equals the label's text size in pixels, truncated to int, so it
            // follows whatever size initSkinLabel applied; it sits left of the text with a gap of
            // 0.025 of the width (27 px at 1080).
            setDrawableIcons(label, icon, (int) label.getTextSize(), (int) label.getTextSize(), "left", (int) (mWidthScreen * 0.025f));
        }

        return label;
    }

    /**
     * Detects touch event on skin views
     */
    @Override
    public void detectOnTouch() {
        // City opens the city setting, the three temperature labels the temperature setting and
        // the four other condition labels the units setting; the weekday label is not registered.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMiddayLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMidnightLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mWindDirLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
