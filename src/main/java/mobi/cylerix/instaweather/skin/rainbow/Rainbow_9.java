/*
 * Builds one weather skin inside a background view sized from the screen width. Its top is a
 * header with the uppercased condition and temperature over the city. Below that is a grid of
 * condition labels for high and low temperature, pressure, precipitation, wind speed and wind
 * direction, set between two dividers. A three-column forecast strip with colored icons sits at
 * the bottom. The constructor reads the forecast icons, sizes the background, then calls addViews
 * before addWeatherContainer, because the strip is anchored below the midnight label that addViews
 * creates. displayText later fills every label from the weather and localization models, and
 * detectOnTouch maps the views to click categories.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Skin that lays out its views in mSkinBackground with RelativeLayout rules keyed on small numeric
 * IDs, plus one nested LinearLayout strip for the three forecast days.
 */
public class Rainbow_9 extends SkinsBase {

    /**
     * Icon names from the 7-day forecast, captured once at construction; only indices 0 to 2 are
     * read, and displayText never re-reads them, so the forecast icons keep the values they had
     * when the skin was built.
     */
    private final String[] mIcons;

    private AutoScaleTextView mWeatherTempLabel;
    private AutoScaleTextView mCityLabel;
    private TextView mTemperatureMiddayLabel;
    private TextView mTemperatureMidnightLabel;
    private TextView mPressureLabel;
    private TextView mPrecipLabel;
    private TextView mWindSpeedLabel;
    private AutoScaleTextView mWindDirLabel;
    /**
     * Horizontal strip holding the three forecast columns; kept as a field so detectOnTouch can
     * register the whole strip as one touch target.
     */
    private LinearLayout mWeatherContainer;
    private TextView mFirstDayTimeLabel;
    private TextView mSecondDayTimeLabel;
    private TextView mThirdDayTimeLabel;
    private TextView mFirstTemperatureLabel;
    private TextView mSecondTemperatureLabel;
    private TextView mThirdTemperatureLabel;


    public Rainbow_9(RelativeLayout sourceLayout,
                     WeatherModel weatherModel,
                     LocalizationModel localizationModel,
                     int mWidthScreen,
                     int mHeightScreen,
                     String mSkinRes,
                     Constants.shareState mShareState,
                     boolean isTablet) {
        super(sourceLayout,
                weatherModel,
                localizationModel,
                mWidthScreen,
                mHeightScreen,
                mSkinRes,
                mShareState,
                isTablet);

        // Read before addWeatherContainer runs, since that method indexes mIcons to attach the
        // forecast icons.
        mIcons = mWeatherModel.getForecast7Day().getIcons();

        // Background height is a fixed ratio of width, e.g. a 1080 px wide screen gives (int)
        // 793.125 = 793 px.
        int calculatedImageHeight = (int) (this.mWidthScreen * 0.734375f);
        setSkinBackgroundParams(this.mWidthScreen, calculatedImageHeight,
                R.color.transparent_black_20);

        addViews();
        addWeatherContainer();

    }

    /**
     * Fills every label's text from the current models without rebuilding views, so it can run
     * again to refresh values; it relies on the constructor having created all labels.
     */
    @Override
    public void displayText() {

        // Condition text is uppercased and joined to the current temperature with " / ", e.g. the
        // condition word followed by " / " and the formatted degree string.
        mWeatherTempLabel.setText(mWeatherModel.getWeather().toUpperCase() + " / " +
                SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mCityLabel.setText(mLocalizationModel.getCity());


        mTemperatureMiddayLabel.setText(
                SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));

        mTemperatureMidnightLabel.setText(
                SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMin(), true));

        mPressureLabel.setText(
                SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));

        mPrecipLabel.setText(
                SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));

        mWindSpeedLabel.setText(
                SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));

        mWindDirLabel.setText(mWeatherModel.getWindDir());

        // The forecast arrays must hold at least three entries; indices 0 to 2 are read with no
        // length check, so a shorter array throws ArrayIndexOutOfBoundsException.
        Forecast7DayVO forecast7DayVO = mWeatherModel.getForecast7Day();
        double[] highTemperature = forecast7DayVO.getHighTemperature();
        double[] lowTemperature = forecast7DayVO.getLowTemperature();
        String[] daysShort = forecast7DayVO.getDaysShort();

        mFirstDayTimeLabel.setText(daysShort[0].toUpperCase());
        mSecondDayTimeLabel.setText(daysShort[1].toUpperCase());
        mThirdDayTimeLabel.setText(daysShort[2].toUpperCase());

        // Each column shows that day's high and low joined by "/", taken from the same index in
        // both arrays.
        mFirstTemperatureLabel.setText(
                SkinsUtils.setTemperatureDegree(highTemperature[0], true) + "/" +
                        SkinsUtils.setTemperatureDegree(lowTemperature[0], true));

        mSecondTemperatureLabel.setText(
                SkinsUtils.setTemperatureDegree(highTemperature[1], true) + "/" +
                        SkinsUtils.setTemperatureDegree(lowTemperature[1], true));

        mThirdTemperatureLabel.setText(
                SkinsUtils.setTemperatureDegree(highTemperature[2], true) + "/" +
                        SkinsUtils.setTemperatureDegree(lowTemperature[2], true));

    }

    private void addViews() {

        RelativeLayout.LayoutParams params;

        // Weather Temp Label
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chained assignment gives both the left and top margins the value of mBackgroundMargin,
        // anchoring the header in the top-left corner.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = params.topMargin = mBackgroundMargin;

        mWeatherTempLabel = initSkinLabel(20f,
                Gravity.START,
                FontUtils.getDinProCondBlackTypeface(mContext),
                params,
                true, true,
                0f, 0f, 0f, 0f);
        // IDs 1 to 7 exist only so later RelativeLayout rules can reference these views; they must
        // stay distinct among the children of mSkinBackground or the anchors resolve to the wrong
        // view.
        mWeatherTempLabel.setId(1);

        mSkinBackground.addView(mWeatherTempLabel);

        // City Label
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int) (mWidthScreen * 0.175f));
        // The city box has a fixed height of width * 0.175 (1080 px gives 189 px), and
        // Gravity.BOTTOM keeps the text on its lower edge, so the rows below sit at a stable
        // offset whatever the font scaling does.
        params.addRule(RelativeLayout.BELOW, mWeatherTempLabel.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mWeatherTempLabel.getId());

        mCityLabel = initSkinLabel(62f,
                Gravity.BOTTOM,
                FontUtils.getDinProCondMediumTypeface(mContext),
                params,
                true, true,
                0f, 0f, 0f, 0.0078125f);
        mCityLabel.setId(2);

        mSkinBackground.addView(mCityLabel);

        // Temperature Midday
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
        // A negative top margin pulls the midday row up into the city box, e.g. -(int) (1080 *
        // 0.015625) = -16 px.
        params.topMargin = -(int) (mWidthScreen * 0.015625f);

        mTemperatureMiddayLabel = initWeatherConditionLabel(
                R.drawable.skin_middaytemp_icon,
                params);
        mTemperatureMiddayLabel.setId(3);

        mSkinBackground.addView(mTemperatureMiddayLabel);

        // Temperature Midnight
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Midday and midnight form the first column; pressure and precipitation the second; wind
        // speed and direction the third.
        params.addRule(RelativeLayout.BELOW, mTemperatureMiddayLabel.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());

        mTemperatureMidnightLabel = initWeatherConditionLabel(
                R.drawable.skin_midnighttemp_icon,
                params);
        mTemperatureMidnightLabel.setId(4);

        mSkinBackground.addView(mTemperatureMidnightLabel);

        // Pressure
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF plus ALIGN_TOP puts pressure on the same row as midday, separated by
        // mBackgroundMargin.
        params.addRule(RelativeLayout.RIGHT_OF, mTemperatureMiddayLabel.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mTemperatureMiddayLabel.getId());
        params.leftMargin = mBackgroundMargin;

        mPressureLabel = initWeatherConditionLabel(
                R.drawable.skin_pressure_icon,
                params);
        mPressureLabel.setId(5);

        mSkinBackground.addView(mPressureLabel);

        // Precip
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());

        mPrecipLabel = initWeatherConditionLabel(
                R.drawable.skin_precip2_icon,
                params);
        mPrecipLabel.setId(6);

        mSkinBackground.addView(mPrecipLabel);

        // Wind Speed
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, mPressureLabel.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mPressureLabel.getId());
        params.leftMargin = mBackgroundMargin;

        mWindSpeedLabel = initWeatherConditionLabel(
                R.drawable.skin_windspeed_icon,
                params);
        mWindSpeedLabel.setId(7);

        mSkinBackground.addView(mWindSpeedLabel);

        // Wind Dir
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Wind direction sits under wind speed and is right-aligned to it rather than
        // left-aligned, so a longer direction string extends leftward.
        params.addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, mWindSpeedLabel.getId());

        // Passing 0 as the drawable skips the icon branch in initWeatherConditionLabel, so this
        // label has text only; it gets no ID because no other view is anchored to it.
        mWindDirLabel = initWeatherConditionLabel(0, params);

        mSkinBackground.addView(mWindDirLabel);

        // Divider 1
        int dividerWidth = (int) (mWidthScreen * 0.934375f);
        params = new RelativeLayout.LayoutParams(
                dividerWidth,
                2);
        // ABOVE the pressure label places the first divider between the city and the condition
        // grid.
        params.addRule(RelativeLayout.ABOVE, mPressureLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        View firstDivider = skinDivider(
                dividerWidth,
                2,
                0,
                0,
                0,
                0,
                2,
                true);
        firstDivider.setLayoutParams(params);

        mSkinBackground.addView(firstDivider);


        // Divider 2
        params = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.934375f),
                2);
        // BELOW the midnight label places the second divider between the grid and the forecast
        // strip; its width expression evaluates to the same value as dividerWidth.
        params.addRule(RelativeLayout.BELOW, mTemperatureMidnightLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        View secondDivider = skinDivider(
                dividerWidth,
                2,
                0,
                0,
                0,
                0,
                2,
                true);
        secondDivider.setLayoutParams(params);

        mSkinBackground.addView(secondDivider);

    }

    /**
     * Creates a 20f bold, start-gravity label; when res is nonzero it attaches that drawable to
     * the left, square and sized to the label's text size in pixels, with padding of width * 0.025
     * (27 px at 1080 px).
     */
    private AutoScaleTextView initWeatherConditionLabel(int res,
                                            RelativeLayout.LayoutParams params) {

        AutoScaleTextView label = initSkinLabel(20f,
                Gravity.START,
                FontUtils.getDinProCondBoldTypeface(mContext),
                params,
                true, true,
                0f, 0f, 0f, 0f);

        if (res != 0) {

            setDrawableIcons(label, res,
                    (int) label.getTextSize(),
                    (int) label.getTextSize(),
                    "left", (int) (mWidthScreen * 0.025f));

        }

        return label;

    }

    private LinearLayout initWeatherContainer() {

        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams params;

        // The strip is width * 0.9453125 by width * 0.29685, e.g. 1020 by 320 px at 1080 px, and
        // is anchored below the midnight label like the second divider, so
        // mTemperatureMidnightLabel must already exist.
        params = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.9453125f),
                (int) (mWidthScreen * 0.29685f));
        params.addRule(RelativeLayout.BELOW, mTemperatureMidnightLabel.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        container.setLayoutParams(params);

        return container;

    }

    private LinearLayout initInnerWeatherContainer() {

        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 makes the three columns split the horizontal strip into equal
        // thirds regardless of their text lengths.
        params.weight = 1f;

        container.setLayoutParams(params);

        return container;

    }

    /**
     * Builds one centered 20f label for the forecast strip; type true marks a day-name label,
     * false a temperature label.
     */
    private TextView initWeatherLabel(boolean type) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView label = initSkinLabel(20f,
                Gravity.CENTER,
                FontUtils.getDinProCondBoldTypeface(mContext),
                params,
                true, true,
                0f, 0f, 0f, 0f);

        // Replaces the bold typeface set by initSkinLabel with the black one, so day names render
        // heavier than the temperatures under them.
        if (type) {

            label.setTypeface(FontUtils.getDinProCondBlackTypeface(mContext));

        }

        return label;

    }

    private void addWeatherContainer() {

        mWeatherContainer = initWeatherContainer();

        LinearLayout firstLabelContainer = initInnerWeatherContainer();
        LinearLayout secondLabelContainer = initInnerWeatherContainer();
        LinearLayout thirdLabelContainer = initInnerWeatherContainer();

        mFirstDayTimeLabel = initWeatherLabel(true);
        mSecondDayTimeLabel = initWeatherLabel(true);
        mThirdDayTimeLabel = initWeatherLabel(true);

        // Each day label carries its colored forecast icon on top, square at width * 0.125 (135 px
        // at 1080 px), with negative padding -(int) (1080 * 0.0085) = -9 px drawing the text
        // closer to the icon.
        setDrawableIcons(mFirstDayTimeLabel, SkinsUtils.setWeatherIcon(
                mIcons[0], WeatherIconType.COLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f),
                "top", -(int) (mWidthScreen * 0.0085f));
        setDrawableIcons(mSecondDayTimeLabel, SkinsUtils.setWeatherIcon(
                mIcons[1], WeatherIconType.COLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f),
                "top", -(int) (mWidthScreen * 0.0085f));
        setDrawableIcons(mThirdDayTimeLabel, SkinsUtils.setWeatherIcon(
                mIcons[2], WeatherIconType.COLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f),
                "top", -(int) (mWidthScreen * 0.0085f));

        mFirstTemperatureLabel = initWeatherLabel(false);
        mSecondTemperatureLabel = initWeatherLabel(false);
        mThirdTemperatureLabel = initWeatherLabel(false);

        // Insertion order sets the vertical stacking in each column: the day label with its icon
        // goes first, then the temperature label.
        firstLabelContainer.addView(mFirstDayTimeLabel);
        secondLabelContainer.addView(mSecondDayTimeLabel);
        thirdLabelContainer.addView(mThirdDayTimeLabel);
        firstLabelContainer.addView(mFirstTemperatureLabel);
        secondLabelContainer.addView(mSecondTemperatureLabel);
        thirdLabelContainer.addView(mThirdTemperatureLabel);

        // Columns are added left to right, matching forecast indices 0, 1 and 2.
        mWeatherContainer.addView(firstLabelContainer);
        mWeatherContainer.addView(secondLabelContainer);
        mWeatherContainer.addView(thirdLabelContainer);

        mSkinBackground.addView(mWeatherContainer);

    }

    /**
     * Routes taps on the city label to SET_CITY, on the current, high, low and forecast
     * temperature views to SET_TEMP, and on pressure, precipitation and wind views to SET_UNITS.
     */
    @Override
    public void detectOnTouch() {

        mDetectTouchSkin.onDetectTouchSkin(mCityLabel,
                Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mWeatherTempLabel,
                Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWeatherContainer,
                Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMiddayLabel,
                Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureMidnightLabel,
                Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel,
                Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel,
                Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mPressureLabel,
                Constants.detectClickSkin.SET_UNITS);
        mDetectTouchSkin.onDetectTouchSkin(mWindDirLabel,
                Constants.detectClickSkin.SET_UNITS);

    }

}
