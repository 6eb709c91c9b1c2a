/*
 * Builds a card as wide as the screen and half as tall, showing four entries from the day model,
 * each with a temperature, an hour and an icon. A rounded heading at the top centre holds a fixed
 * string resource. The city name sits above a horizontal row of four equal columns along the
 * bottom, with a thin divider just above that row. Each column stacks a temperature label carrying
 * its weather icon over a time label. Icons are fixed at construction, while displayText re-reads
 * the city, temperatures and hours on each call.
 */
package mobi.cylerix.instaweather.skin.forecast;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Forecast_4 extends SkinsBase {

    /**
     * Icons for the four columns, taken once from the day model in the constructor. Indexes 0 to 3
     * map left to right, so the array needs at least four entries.
     */
    private final String[] mIcons;
    private LinearLayout mWeatherContainer;
    private TextView mFirstTemperatureLabel, mSecondTemperatureLabel, mThirdTemperatureLabel, mFourthTemperatureLabel,
            mFirstDayTimeLabel, mSecondDayTimeLabel, mThirdDayTimeLabel, mFourthDayTimeLabel;
    private AutoScaleTextView myDayLabel;
    private AutoScaleTextView mCityLabel;

    public Forecast_4(RelativeLayout skinLayout, WeatherModel mWeatherModel, LocalizationModel mLocalizationModel,
                      int mRequestedWidth, int mRequestedHeight, String mSource,
                      Constants.shareState mShareState, boolean mSkinCelsiusFahrenheit) {

        super(skinLayout, mWeatherModel, mLocalizationModel, mRequestedWidth, mRequestedHeight, mSource,
                mShareState, mSkinCelsiusFahrenheit);

        mIcons = mWeatherModel.getMyDay().getIcon();

        // Half-height card: at a width of 1080 the background is 1080 by 540 pixels.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen / 2, R.color.transparent_black_20);

        // addWeatherContainer must run first, because the divider and the city label are both
        // positioned above mWeatherContainer by its id. The heading text can only be set after
        // addViews has created myDayLabel.
        addWeatherContainer();
        addDivider();
        addViews();

        myDayLabel.setText(R.string.my_day);
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity());

        // Both arrays are read fresh on each call and need at least four entries; index i fills
        // the i-th column from the left. Temperatures are ints here, formatted by
        // SkinsUtils.setTemperatureDegree, while hours are shown as given.
        MyDayVO myDayVO = mWeatherModel.getMyDay();
        int[] temperatureArray = myDayVO.getTemperature();
        String[] hourArray = myDayVO.getHour();

        mFirstTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperatureArray[0], true));
        mSecondTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperatureArray[1], true));
        mThirdTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperatureArray[2], true));
        mFourthTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperatureArray[3], true));
        mFirstDayTimeLabel.setText(hourArray[0]);
        mSecondDayTimeLabel.setText(hourArray[1]);
        mThirdDayTimeLabel.setText(hourArray[2]);
        mFourthDayTimeLabel.setText(hourArray[3]);
    }

    private void addViews() {
        // The heading has a fixed height of 6.5% of the width (70 pixels at 1080). It has only a
        // horizontal-centre rule, so RelativeLayout leaves it at the top of the background.
        RelativeLayout.LayoutParams myDayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.065f));
        myDayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        myDayLabel = initSkinLabel(18f, Gravity.TOP | Gravity.CENTER_HORIZONTAL, FontUtils.getDinProCondBoldTypeface(mContext), myDayParams, false,
                true, 0.03125F, 0, 0.03125F, 0);
        myDayLabel.setBackgroundResource(R.drawable.skin_double_rounded_label);
        myDayLabel.setId(R.id.customText);
        mSkinBackground.addView(myDayLabel);

        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.leftMargin = cityParams.rightMargin = mBackgroundMargin;
        // The city label sits just above the column row, inset by mBackgroundMargin on the left
        // and right. The divider is anchored to the same edge of the row.
        cityParams.addRule(RelativeLayout.ABOVE, mWeatherContainer.getId());

        mCityLabel = initSkinLabel(44, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext),
                cityParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCityLabel);
    }

    private void addDivider() {
        int boundsMargin = mBackgroundMargin;

        // These params replace the ones skinDivider gave the view: a 2-pixel line across the full
        // background width, directly above the column row.
        RelativeLayout.LayoutParams skinDividerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        skinDividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        skinDividerParams.addRule(RelativeLayout.ABOVE, mWeatherContainer.getId());

        View divider = skinDivider(LinearLayout.LayoutParams.MATCH_PARENT, 2, boundsMargin, 0, boundsMargin,
                -(int) (mWidthScreen * 0.0078125F), 2, true);
        divider.setLayoutParams(skinDividerParams);
        mSkinBackground.addView(divider);
    }

    /**
     * The row is 88% of the screen width (950 pixels at 1080), centred and pinned to the bottom
     * with a gap of mBackgroundMargin. Id 1 is set here, before the divider and the city label
     * read it to anchor themselves.
     */
    private LinearLayout initWeatherContainer() {
        LinearLayout weatherContainer = new LinearLayout(mContext);
        weatherContainer.setId(1);
        weatherContainer.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams weatherContainerParams =
                new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.88f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        weatherContainerParams.bottomMargin = mBackgroundMargin;
        weatherContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weatherContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherContainer.setLayoutParams(weatherContainerParams);

        return weatherContainer;
    }

    /**
     * Each column has zero width and weight 1, so the horizontal row splits its width equally. A
     * 950-pixel row gives four columns of about 237 pixels each.
     */
    private LinearLayout initInnerWeatherContainer() {
        LinearLayout innerWeatherContainer = new LinearLayout(mContext);
        innerWeatherContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        innerWeatherContainer.setLayoutParams(layoutParams);

        return innerWeatherContainer;
    }

    /**
     * A single factory for all eight labels in the columns: centred text at size 18. The
     * RelativeLayout params are converted by the LinearLayout column when the label is added to
     * it.
     */
    private TextView initWeatherLabel() {
        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        return initSkinLabel(18f, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), weatherParams,
                false, true, 0, 0, 0, 0);
    }

    private void addWeatherContainer() {
        mWeatherContainer = initWeatherContainer();
        LinearLayout firstForecastContainer = initInnerWeatherContainer();
        LinearLayout secondForecastContainer = initInnerWeatherContainer();
        LinearLayout thirdForecastContainer = initInnerWeatherContainer();
        LinearLayout fourthForecastContainer = initInnerWeatherContainer();

        mFirstTemperatureLabel = initWeatherLabel();
        mSecondTemperatureLabel = initWeatherLabel();
        mThirdTemperatureLabel = initWeatherLabel();
        mFourthTemperatureLabel = initWeatherLabel();

        // The icon is 14% of the width, 151 pixels at 1080, and the padding is -(int) 29.7 = -29.
        // mIcons index i goes to the i-th column from the left, passed with the "top" position.
        int iconSize = (int) (mWidthScreen * 0.14F);
        int iconPadding = -(int) (mWidthScreen * 0.0275F);
        setDrawableIcons(mFirstTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[0],
                SkinsUtils.WeatherIconType.UNCOLORED, mContext), iconSize, iconSize, "top", iconPadding);
        setDrawableIcons(mSecondTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[1],
                SkinsUtils.WeatherIconType.UNCOLORED, mContext), iconSize, iconSize, "top", iconPadding);
        setDrawableIcons(mThirdTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[2],
                SkinsUtils.WeatherIconType.UNCOLORED, mContext), iconSize, iconSize, "top", iconPadding);
        setDrawableIcons(mFourthTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[3],
                SkinsUtils.WeatherIconType.UNCOLORED, mContext), iconSize, iconSize, "top", iconPadding);

        mFirstDayTimeLabel = initWeatherLabel();
        mSecondDayTimeLabel = initWeatherLabel();
        mThirdDayTimeLabel = initWeatherLabel();
        mFourthDayTimeLabel = initWeatherLabel();

        // Within each vertical column, the temperature label is added before the time label, so it
        // appears above it.
        firstForecastContainer.addView(mFirstTemperatureLabel);
        secondForecastContainer.addView(mSecondTemperatureLabel);
        thirdForecastContainer.addView(mThirdTemperatureLabel);
        fourthForecastContainer.addView(mFourthTemperatureLabel);

        firstForecastContainer.addView(mFirstDayTimeLabel);
        secondForecastContainer.addView(mSecondDayTimeLabel);
        thirdForecastContainer.addView(mThirdDayTimeLabel);
        fourthForecastContainer.addView(mFourthDayTimeLabel);

        // Columns are added left to right in index order. The row is added to the background only
        // after it has been filled.
        mWeatherContainer.addView(firstForecastContainer);
        mWeatherContainer.addView(secondForecastContainer);
        mWeatherContainer.addView(thirdForecastContainer);
        mWeatherContainer.addView(fourthForecastContainer);
        mSkinBackground.addView(mWeatherContainer);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(myDayLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        // The whole column row is registered as one temperature target, rather than each of its
        // eight labels separately.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherContainer, Constants.detectClickSkin.SET_TEMP);
    }
}
