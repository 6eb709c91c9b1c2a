/*
 * Builds a weather skin that shows a seven-day forecast row under a city label, on a gradient
 * background sized to the screen width. The constructor reads the icon codes once, sizes the
 * background and lays a line-pattern drawable over it. It then builds the forecast row, and only
 * after that the city label, which positions itself above the row by the row's id, so that order
 * must hold. The row holds seven equal-width columns, each a weekday label stacked over a
 * temperature label with its weather icon. displayText later fills the labels from the same
 * forecast data, and detectOnTouch maps the city label and the row to touch actions.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_12 extends SkinsBase {

    /**
     * Icon codes for the seven forecast days, read once in the constructor and used only when the
     * temperature labels get their icons, so displayText never changes the icons.
     */
    private final String[] mIcons;
    /**
     * Row holding the seven day columns; its id anchors the city label, and the whole row is the
     * touch target for temperature settings.
     */
    private LinearLayout mWeatherForecastLayout;
    private TextView mFirstWeatherLabel;
    private TextView mSecondWeatherLabel;
    private TextView mThirdWeatherLabel;
    private TextView mFourthWeatherLabel;
    private TextView mFifthWeatherLabel;
    private TextView mSixthWeatherLabel;
    private TextView mSeventhWeatherLabel;
    private TextView mFirstWeekDayLabel;
    private TextView mSecondWeekDayLabel;
    private TextView mThirdWeekDayLabel;
    private TextView mFourthWeekDayLabel;
    private TextView mFifthWeekDayLabel;
    private TextView mSixthWeekDayLabel;
    private TextView mSeventhWeekDayLabel;
    private AutoScaleTextView mLocalizationLabel;
    private RelativeLayout mSkinDrawableBackground;

    public Rainbow_12(RelativeLayout root,
                      WeatherModel weather,
                      LocalizationModel city, int widthScreen, int heightScreen, String shareURL, Constants.shareState shareVisibility,
                      boolean forceRefresh) {
        super(root, weather, city, widthScreen, heightScreen, shareURL, shareVisibility, forceRefresh);

        // Requires at least seven icon entries, because indexes 0 to 6 are read when the icons are
        // set in addWeatherForecastLayout.
        mIcons = mWeatherModel.getForecast7Day().getIcons();
        // Height is width times 0.4421875, e.g. 640 px wide gives (int)283.0 = 283 px; the overlay
        // in addDrawableSkinBackground uses the same ratio, so both cover the same area.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.4421875f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addDrawableSkinBackground();
        // Must run before addLocalizationLabel, which reads mWeatherForecastLayout and anchors
        // itself ABOVE the row's id.
        addWeatherForecastLayout();
        addLocalizationLabel();
    }

    @Override
    public void displayText() {
        // Each array is indexed 0 to 6 below, so the forecast must supply seven highs and seven
        // short day names, or an ArrayIndexOutOfBoundsException is thrown.
        Forecast7DayVO forecastResultsLocal = mWeatherModel.getForecast7Day();
        double[] highTempDay = forecastResultsLocal.getHighTemperature();
        String[] shortDays = forecastResultsLocal.getDaysShort();

        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());

        // Index 0 goes to the leftmost column, matching the order in which the columns were added
        // to the row.
        mFirstWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[0], true));
        mSecondWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[1], true));
        mThirdWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[2], true));
        mFourthWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[3], true));
        mFifthWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[4], true));
        mSixthWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[5], true));
        mSeventhWeatherLabel.setText(SkinsUtils.setTemperatureDegree(highTempDay[6], true));

        mFirstWeekDayLabel.setText(shortDays[0]);
        mSecondWeekDayLabel.setText(shortDays[1]);
        mThirdWeekDayLabel.setText(shortDays[2]);
        mFourthWeekDayLabel.setText(shortDays[3]);
        mFifthWeekDayLabel.setText(shortDays[4]);
        mSixthWeekDayLabel.setText(shortDays[5]);
        mSeventhWeekDayLabel.setText(shortDays[6]);
    }

    /**
     * Adds a full-size layer with the forecast_9_lines drawable; it is added to mSkinBackground
     * before the row and the label, so those are drawn over it.
     */
    private void addDrawableSkinBackground() {
        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.4421875f)));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.forecast_9_lines);
        mSkinBackground.addView(mSkinDrawableBackground);
    }
    
    private void addLocalizationLabel() {
        // Height is an eighth of the width, e.g. 80 px on a 640 px screen, with a left margin of
        // 0.09375 of the width, i.e. 60 px.
        RelativeLayout.LayoutParams localizationLabelParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
        // Places the label directly over the forecast row, which is pinned to the bottom, so the
        // city reads just above the days.
        localizationLabelParam.addRule(RelativeLayout.ABOVE, mWeatherForecastLayout.getId());
        localizationLabelParam.leftMargin = (int) (mWidthScreen * 0.09375f);
        mLocalizationLabel = initSkinLabel(22.0f, Gravity.START|Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondMediumTypeface(mContext), localizationLabelParam, false, true, 0, 0, 0.078125f, 0);
        mSkinBackground.addView(mLocalizationLabel);
    }
    
    /**
     * The row is 0.875 by 0.21875 of the width, e.g. 560 by 140 px at 640 px wide; it is centered
     * horizontally and lifted (int)31.04 = 31 px off the bottom.
     */
    private LinearLayout initWeatherForecastLayout() {
        LinearLayout weatherForecastLayout = new LinearLayout(mContext);
        // The city label's ABOVE rule refers to this id through getId(), so the rule follows any
        // change to this value.
        weatherForecastLayout.setId(1);
        weatherForecastLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams weatherForecastLayoutParam = new RelativeLayout.LayoutParams(
                (int)(mWidthScreen * 0.875f), (int)(mWidthScreen * 0.21875f));
        weatherForecastLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherForecastLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weatherForecastLayoutParam.bottomMargin = (int)(mWidthScreen * 0.0485f);
        weatherForecastLayout.setLayoutParams(weatherForecastLayoutParam);
        return weatherForecastLayout;
    }
    
    /**
     * One vertical day column, as tall as the row that holds it.
     */
    private LinearLayout initDailyWeatherLayout() {
        LinearLayout weatherForecastLayout = new LinearLayout(mContext);
        weatherForecastLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams weatherForecastLayoutParam = new LinearLayout.LayoutParams(
                0,
                (int)(mWidthScreen * 0.21875f));
                // Width 0 with weight 1 gives each of the seven columns an equal share of the row,
                // e.g. 560 / 7 = 80 px each.
                weatherForecastLayoutParam.weight = 1.0f;
                weatherForecastLayout.setLayoutParams(weatherForecastLayoutParam);
                return weatherForecastLayout;
    }
    
    /**
     * Shared factory for both the day-name labels and the temperature labels: centered text, full
     * column width, height taken from the content.
     */
    private AutoScaleTextView initBottomLabel() {
        RelativeLayout.LayoutParams bottomLabelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AutoScaleTextView bottomLabel = initSkinLabel(16.0f, Gravity.CENTER,
                FontUtils.getDinProCondMediumTypeface(mContext), bottomLabelParam, false, true, 0, 0, 0, 0);
        return bottomLabel;
    }

    /**
     * Builds the seven columns in a fixed order, attaches a weekday label and then a temperature
     * label to each, and adds the finished row to the background last.
     */
    private void addWeatherForecastLayout() {
        mWeatherForecastLayout = initWeatherForecastLayout();
        LinearLayout firstWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout secondWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout thirdWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout fourthWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout fifthWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout sixthWeatherForecastLayout = initDailyWeatherLayout();
        LinearLayout seventhWeatherForecastLayout = initDailyWeatherLayout();
        mFirstWeatherLabel = initBottomLabel();
        mSecondWeatherLabel = initBottomLabel();
        mThirdWeatherLabel = initBottomLabel();
        mFourthWeatherLabel = initBottomLabel();
        mFifthWeatherLabel = initBottomLabel();
        mSixthWeatherLabel = initBottomLabel();
        mSeventhWeatherLabel = initBottomLabel();
        mFirstWeekDayLabel = initBottomLabel();
        mSecondWeekDayLabel = initBottomLabel();
        mThirdWeekDayLabel = initBottomLabel();
        mFourthWeekDayLabel = initBottomLabel();
        mFifthWeekDayLabel = initBottomLabel();
        mSixthWeekDayLabel = initBottomLabel();
        mSeventhWeekDayLabel = initBottomLabel();

        // Each icon is a square of 0.11 of the width, e.g. (int)70.4 = 70 px at 640 px, passed
        // with "top" placement and an offset of -(int)5.44 = -5 px.
        setDrawableIcons(mFirstWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[0], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mSecondWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[1], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mThirdWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[2], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mFourthWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[3], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mFifthWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[4], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mSixthWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[5], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));
        setDrawableIcons(mSeventhWeatherLabel, SkinsUtils.setWeatherIcon(mIcons[6], SkinsUtils.WeatherIconType.COLORED, mContext),
                (int)(mWidthScreen * 0.11f), (int)(mWidthScreen * 0.11f), "top",
                -(int)(mWidthScreen * 0.0085f));

        // The weekday label is added first, so it sits above the temperature label in the vertical
        // column.
        firstWeatherForecastLayout.addView(mFirstWeekDayLabel);
        firstWeatherForecastLayout.addView(mFirstWeatherLabel);
        secondWeatherForecastLayout.addView(mSecondWeekDayLabel);
        secondWeatherForecastLayout.addView(mSecondWeatherLabel);
        thirdWeatherForecastLayout.addView(mThirdWeekDayLabel);
        thirdWeatherForecastLayout.addView(mThirdWeatherLabel);
        fourthWeatherForecastLayout.addView(mFourthWeekDayLabel);
        fourthWeatherForecastLayout.addView(mFourthWeatherLabel);
        fifthWeatherForecastLayout.addView(mFifthWeekDayLabel);
        fifthWeatherForecastLayout.addView(mFifthWeatherLabel);
        sixthWeatherForecastLayout.addView(mSixthWeekDayLabel);
        sixthWeatherForecastLayout.addView(mSixthWeatherLabel);
        seventhWeatherForecastLayout.addView(mSeventhWeekDayLabel);
        seventhWeatherForecastLayout.addView(mSeventhWeatherLabel);

        // Columns are added left to right in day order, so column n shows index n of each forecast
        // array.
        mWeatherForecastLayout.addView(firstWeatherForecastLayout);
        mWeatherForecastLayout.addView(secondWeatherForecastLayout);
        mWeatherForecastLayout.addView(thirdWeatherForecastLayout);
        mWeatherForecastLayout.addView(fourthWeatherForecastLayout);
        mWeatherForecastLayout.addView(fifthWeatherForecastLayout);
        mWeatherForecastLayout.addView(sixthWeatherForecastLayout);
        mWeatherForecastLayout.addView(seventhWeatherForecastLayout);
        mSkinBackground.addView(mWeatherForecastLayout);
    }

    @Override
    public void detectOnTouch() {
        // Tapping the city label triggers SET_CITY; tapping anywhere on the forecast row triggers
        // SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mWeatherForecastLayout, Constants.detectClickSkin.SET_TEMP);
    }
}
