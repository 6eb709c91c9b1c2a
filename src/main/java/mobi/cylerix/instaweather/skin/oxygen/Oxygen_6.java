/*
 * Builds a weather overlay panel out of RelativeLayout rules. The constructor sizes the panel and
 * runs createSkin, which creates every label and two divider views and links their positions
 * through numeric view ids. displayText later fills those labels from the weather and localization
 * models. The current temperature and its icon sit at the panel's left edge, with the weekday and
 * city under them and then columns of midday and midnight temperature, pressure and precipitation,
 * and wind speed and direction, separated by dividers. detectOnTouch reads the label fields, so it
 * relies on the constructor having run createSkin.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_6 extends SkinsBase {

    private AutoScaleTextView mCityLabel, mDayLabel;
    /**
     * Declared as TextView, but each field is assigned the AutoScaleTextView returned by
     * initSkinLabel or initWeatherConditionLabel.
     */
    private TextView mPrecipLabel, mPressureLabel, mWindSpeedLabel, mTemperatureMiddayLabel,
            mTemperatureMidnightLabel, mTemperatureLabel;
    private AutoScaleTextView mWindDirLabel;

    /**
     * Constructor
     */
    public Oxygen_6(RelativeLayout skinsBackground, WeatherModel weatherData,
                    LocalizationModel locationData, int width, int height,
                    String imageSaveFile, shareState currentShareState, boolean isWeatherRefreshOnSend) {
        super(skinsBackground, weatherData, locationData, width, height, imageSaveFile,
                currentShareState, isWeatherRefreshOnSend);

        // The panel spans the full width and is 0.51875 of it tall; for example, 640 px wide gives
        // 332 px tall. The sizes and margins in createSkin also scale from mWidthScreen, so the
        // layout keeps its proportions on other screens.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.51875f),
                R.color.transparent_black_20);

        // Runs after the super constructor and the background setup, because createSkin reads
        // fields inherited from SkinsBase and adds its children to mSkinBackground.
        createSkin();
    }

    /**
     * Setting weather condition texts.
     */
    @Override
    public void displayText() {

        // Current weather
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        // The "EEEE" pattern gives the full weekday name in standard date formatting, localized
        // with the locale from SkinsUtils.getCurrentLocale.
        String dayOfWeek = DateUtils.getFormattedDate(getTodayDate(), "EEEE", SkinsUtils.getCurrentLocale());
        mDayLabel.setText(dayOfWeek);
        mCityLabel.setText(mLocalizationModel.getCity());
        // The midday label shows the model's maximum temperature and the midnight label shows its
        // minimum.
        mTemperatureMiddayLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));
        mTemperatureMidnightLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMin(), true));
        mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));
        mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));
        mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
        // Wind direction is shown as the model's raw value, with no unit formatting.
        mWindDirLabel.setText(mWeatherModel.getWindDir());
    }

    /**
     * Creating Oxygen 6 skin.
     */
    private void createSkin() {

        // Current temperature
        LayoutParams currentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left margin of 0.0578125 of the width; for example, 37 px at 640 px.
        currentLayoutParams.setMargins((int) (mWidthScreen * 0.0578125f), 0, 0, 0);
        mTemperatureLabel = initSkinLabel(62f, Gravity.TOP, FontUtils.getDinProCondBoldTypeface(mContext),
                currentLayoutParams, false, true, 0f, 0f, 0f, 0f);
        // Id 1 lets the weekday label anchor below this view. RelativeLayout rules resolve by id,
        // so ids 1 to 8 in this method must stay distinct among mSkinBackground's children.
        mTemperatureLabel.setId(1);

        // Adding weather icon
        int weatherIconID = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),
                WeatherIconType.UNCOLORED, mContext);
        // The condition icon is attached to the temperature label rather than added as its own
        // view. It is a square of 0.18 of the width (115 px at 640 px), passed with "right" as the
        // side and a gap of 0.005 of the width.
        setDrawableIcons(mTemperatureLabel, weatherIconID, (int) (mWidthScreen * 0.18f),
                (int) (mWidthScreen * 0.18f), "right", (int) (mWidthScreen * 0.005f));

        mSkinBackground.addView(mTemperatureLabel);

        // Current day
        LayoutParams currentDayLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin of 0.02 of the width pulls the weekday up toward the temperature.
        // At 640 px, the int cast of -12.8 truncates toward zero, giving -12.
        currentDayLayoutParams.setMargins(0, (int) -(mWidthScreen * 0.02f), 0, 0);
        currentDayLayoutParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        currentDayLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
        mDayLabel = initSkinLabel(44f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                currentDayLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mDayLabel.setId(2);
        mSkinBackground.addView(mDayLabel);

        // City name
        LayoutParams cityLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cityLayoutParams.setMargins(0, 0, (int) (mWidthScreen * 0.0578125f), 0);
        // The city sits right of the weekday and shares its bottom edge, so the two texts line up
        // at the bottom. The city gets no id because no rule anchors to it.
        cityLayoutParams.addRule(RelativeLayout.RIGHT_OF, mDayLabel.getId());
        cityLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDayLabel.getId());
        mCityLabel = initSkinLabel(44f, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext),
                cityLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mSkinBackground.addView(mCityLabel);

        // Midday temperature
        LayoutParams middayLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Midday and midnight temperatures stack in one column under the weekday, each aligned
        // left to the view above it.
        middayLayoutParams.addRule(RelativeLayout.BELOW, mDayLabel.getId());
        middayLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mDayLabel.getId());
        mTemperatureMiddayLabel = initWeatherConditionLabel(middayLayoutParams, R.drawable.skin_middaytemp_icon);
        mTemperatureMiddayLabel.setId(3);
        mSkinBackground.addView(mTemperatureMiddayLabel);

        // Midnight temperature
        LayoutParams minightLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        minightLayoutParams.addRule(RelativeLayout.BELOW, mTemperatureMiddayLabel.getId());
        minightLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());
        mTemperatureMidnightLabel = initWeatherConditionLabel(minightLayoutParams, R.drawable.skin_midnighttemp_icon);
        mTemperatureMidnightLabel.setId(4);
        mSkinBackground.addView(mTemperatureMidnightLabel);

        // Vertical divider
        int dividerWidth = (int) (mWidthScreen * 0.1f), leftDividerMargin = (int) (mWidthScreen * 0.2f),
                topDividerMargin = (int) (mWidthScreen * 0.02f);
        // The first divider takes the midday label's left and top edges and is then shifted by 0.2
        // of the width to the right and 0.02 of it downward. It takes id 5 so the pressure label
        // can be placed right of it.
        View divider = skinDivider(1, dividerWidth, leftDividerMargin,
                topDividerMargin, 0, 0, 2, true);
        divider.setId(5);
        ((LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT,
                mTemperatureMiddayLabel.getId());
        ((LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP,
                mTemperatureMiddayLabel.getId());
        mSkinBackground.addView(divider);

        // Pressure
        LayoutParams pressureLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pressureLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                mTemperatureMiddayLabel.getId());
        pressureLayoutParams.addRule(RelativeLayout.RIGHT_OF, divider.getId());
        // Pressure shares the midday label's top edge and starts 0.02075 of the width right of the
        // first divider; for example, 13 px at 640 px.
        pressureLayoutParams.setMargins((int) (mWidthScreen * 0.02075f), 0, 0, 0);
        mPressureLabel = initWeatherConditionLabel(pressureLayoutParams, R.drawable.skin_pressure_icon);
        mPressureLabel.setId(6);
        mSkinBackground.addView(mPressureLabel);

        // Precip
        LayoutParams precipLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        precipLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
                mPressureLabel.getId());
        precipLayoutParams.addRule(RelativeLayout.BELOW,
                mPressureLabel.getId());
        // Precipitation drops below pressure in the same column. It gets no id because no later
        // rule refers to it.
        mPrecipLabel = initWeatherConditionLabel(precipLayoutParams, R.drawable.skin_precip2_icon);

        mSkinBackground.addView(mPrecipLabel);

        // Vertical divider
        leftDividerMargin = (int) (mWidthScreen * 0.275f);
        topDividerMargin = (int) (mWidthScreen * 0.01f);
        divider = skinDivider(1, dividerWidth, leftDividerMargin,
                topDividerMargin, 0, 0, 2, true);
        divider.setId(7);
        ((LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT,
                mPressureLabel.getId());
        ((LayoutParams) divider.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP,
                mPressureLabel.getId());
        mSkinBackground.addView(divider);

        // Wind speed
        LayoutParams windSpeedLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        windSpeedLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                mPressureLabel.getId());
        windSpeedLayoutParams.addRule(RelativeLayout.RIGHT_OF, divider.getId());
        windSpeedLayoutParams.setMargins((int) (mWidthScreen * 0.04f), 0, 0, 0);
        mWindSpeedLabel = initWeatherConditionLabel(windSpeedLayoutParams, R.drawable.skin_windspeed_icon);
        mWindSpeedLabel.setId(8);
        mSkinBackground.addView(mWindSpeedLabel);

        // Wind dir
        LayoutParams windDirLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wind direction aligns to the wind-speed label's right edge, so the two texts end at the
        // same right edge.
        windDirLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                mWindSpeedLabel.getId());
        windDirLayoutParams.addRule(RelativeLayout.BELOW,
                mWindSpeedLabel.getId());
        windDirLayoutParams.setMargins(0, 0, 0, 0);
        // Passing 0 skips the drawable, so this is the only condition label without an icon.
        mWindDirLabel = initWeatherConditionLabel(windDirLayoutParams, 0);
        mSkinBackground.addView(mWindDirLabel);
    }

    /**
     * Init weather condition labels
     *
     * @param layoutParams Layout params.
     * @param drawableRes Icon drawn left of the text, or 0 for none.
     * @return Skin text label.
     */
    private AutoScaleTextView initWeatherConditionLabel(LayoutParams layoutParams, int drawableRes) {

        // Every condition label uses size 20 and the bold typeface. The icon is a square sized to
        // the label's text size in pixels, read from getTextSize after initSkinLabel has set it.
        // It is passed with "left" and a gap of 0.025 of the width (16 px at 640 px).
        AutoScaleTextView label = initSkinLabel(20f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext),
                layoutParams, false, true, 0f, 0f, 0f, 0f);
        // A drawableRes of 0 means no icon; any other value is passed on as a drawable resource
        // id.
        if (drawableRes != 0)
            setDrawableIcons(label, drawableRes,
                (int) label.getTextSize(), (int) label.getTextSize(), "left", (int) (mWidthScreen * 0.025f));

        return label;
    }

    /**
     * Detecting on touch listeners for clickable weather texts.
     */
    @Override
    public void detectOnTouch() {
        // Each clickable label gets one category: the city gets SET_CITY, the three temperature
        // labels get SET_TEMP, and the four condition labels get SET_UNITS. The weekday label is
        // not registered.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMiddayLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMidnightLabel, detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mWindDirLabel, detectClickSkin.SET_UNITS);
    }
}
