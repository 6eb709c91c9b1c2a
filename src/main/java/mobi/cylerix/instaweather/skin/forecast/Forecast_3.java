/*
 * Builds a square seven-day forecast card inside the base skin background. A city and country
 * heading sits in the top-left corner, followed by seven rows, one per day. Each row shows an
 * uppercased day name on the left, a weather icon in the centre and a high/low temperature pair on
 * the right. The constructor creates every view, and its call order matters because later views
 * are positioned by the ids of views built earlier. Day names and icons are fixed at construction,
 * while displayText re-reads the city, country and temperatures from the models on each call.
 */
package mobi.cylerix.instaweather.skin.forecast;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Forecast_3 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mCountryLabel;
    /**
     * Row labels holding the high/low text. Their view ids run from 1 for the seventh up to 7 for
     * the first, and the dividers, day names and icons all anchor to those ids.
     */
    private AutoScaleTextView mMaxMinFirstTemperature;
    private AutoScaleTextView mMaxMinSecondTemperature;
    private AutoScaleTextView mMaxMinThirdTemperature;
    private AutoScaleTextView mMaxMinFourthTemperature;
    private AutoScaleTextView mMaxMinFifthTemperature;
    private AutoScaleTextView mMaxMinSixthTemperature;
    private AutoScaleTextView mMaxMinSeventhTemperature;

    /**
     * Captured once in the constructor and indexed 0 to 6 by row. displayText never refreshes
     * them, so a forecast that changes after construction updates the temperatures but not the day
     * names or icons.
     */
    private final String[] mDays, mIcons;

    public Forecast_3(RelativeLayout skinLayout, WeatherModel mWeatherModel,
                      LocalizationModel mLocalizationModel, int mRequestedWidth,
                      int mRequestedHeight, String mSource, Constants.shareState mShareState,
                      boolean mSkinCelsiusFahrenheit) {

        super(skinLayout, mWeatherModel, mLocalizationModel, mRequestedWidth, mRequestedHeight,
                mSource, mShareState, mSkinCelsiusFahrenheit);

        // Must run before the add calls below, because initWeekDayLabel and initWeatherIcon index
        // these arrays up to 6. Either array needs at least seven entries, or building the last
        // row throws ArrayIndexOutOfBoundsException.
        Forecast7DayVO forecast7DayVO = mWeatherModel.getForecast7Day();
        mDays = forecast7DayVO.getDays();
        mIcons = forecast7DayVO.getIcons();

        // Both dimensions use the screen width, so the card is as tall as it is wide.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.color.transparent_black_20);
        // The order is required: the temperature labels must exist before the dividers, day names
        // and icons read their ids. The city label must also exist before the day names align to
        // it.
        addLocalizationLabels();
        addTemperatureLabels();
        addDivider();
        addWeekDayLabel();
        addWeatherIcon();

        mTimestampType = 0;
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity());
        mCountryLabel.setText(mLocalizationModel.getCountry());

        // Temperatures are read fresh on every call, and both arrays need at least seven entries.
        // Each row shows the high, then a slash, then the low, each formatted by
        // SkinsUtils.setTemperatureDegree. For example, a high of 21.0 and a low of 12.0 on row 0
        // give the formatted 21.0, "/", then the formatted 12.0 in the topmost label.
        Forecast7DayVO forecast7DayVO = mWeatherModel.getForecast7Day();
        double[] highTemperature = forecast7DayVO.getHighTemperature();
        double[] lowTemperature = forecast7DayVO.getLowTemperature();

        mMaxMinFirstTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[0], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[0], true));
        mMaxMinSecondTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[1], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[1], true));
        mMaxMinThirdTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[2], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[2], true));
        mMaxMinFourthTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[3], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[3], true));
        mMaxMinFifthTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[4], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[4], true));
        mMaxMinSixthTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[5], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[5], true));
        mMaxMinSeventhTemperature.setText(SkinsUtils.setTemperatureDegree(highTemperature[6], true) + "/" +
                SkinsUtils.setTemperatureDegree(lowTemperature[6], true));
    }

    /**
     * The city goes in the top-left corner, inset by mBackgroundMargin from both the left and the
     * top. The country sits directly under it with the same left edge.
     */
    private void addLocalizationLabels() {
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cityParams.leftMargin = cityParams.topMargin = mBackgroundMargin;

        mCityLabel = initSkinLabel(38, Gravity.BOTTOM | Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext),
                cityParams, false, true, 0, 0, 0, 0);
        // Id 8 keeps the city label distinct from the temperature ids 1 to 7 in the same
        // RelativeLayout. The country label and all seven day names align to it through this id.
        mCityLabel.setId(8);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams countryParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        countryParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        countryParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());

        mCountryLabel = initSkinLabel(25, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext),
                countryParams, false, true, 0, -0.015625F, 0, 0);
        mSkinBackground.addView(mCountryLabel);
    }

    /**
     * Builds the params that replace the ones skinDivider gave the view. The result is a
     * 2-pixel-high line inset on both sides by 3.215% of the width, centred and placed directly
     * above the label with the given id. At a width of 1080, each side margin is (int) 34.722 = 34
     * pixels.
     */
    private RelativeLayout.LayoutParams getDividerParams(int divierId) {
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(mWidthScreen, 2);
        dividerParams.leftMargin = dividerParams.rightMargin = (int) (mWidthScreen * 0.03215F);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.addRule(RelativeLayout.ABOVE, divierId);

        return dividerParams;
    }

    /**
     * Six dividers are anchored above the second through seventh rows. One line therefore
     * separates each adjacent pair of rows, and none is drawn above the first row.
     */
    private void addDivider() {
        View divider_5 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider_5.setLayoutParams(getDividerParams(mMaxMinSecondTemperature.getId()));
        mSkinBackground.addView(divider_5);

        View divider_4 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider_4.setLayoutParams(getDividerParams(mMaxMinThirdTemperature.getId()));
        mSkinBackground.addView(divider_4);

        View divider_3 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider_3.setLayoutParams(getDividerParams(mMaxMinFourthTemperature.getId()));
        mSkinBackground.addView(divider_3);

        View divider_2 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider_2.setLayoutParams(getDividerParams(mMaxMinFifthTemperature.getId()));
        mSkinBackground.addView(divider_2);

        View divider_1 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider_1.setLayoutParams(getDividerParams(mMaxMinSixthTemperature.getId()));
        mSkinBackground.addView(divider_1);

        View divider = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
        divider.setLayoutParams(getDividerParams(mMaxMinSeventhTemperature.getId()));
        mSkinBackground.addView(divider);
    }

    /**
     * Shares its left edge with the city label and its top edge with the given row's temperature
     * label, which lines it up with that row. A null day name leaves the label empty instead of
     * throwing; any other name is shown uppercased.
     */
    private AutoScaleTextView initWeekDayLabel(int weekDayIndex, int aboveWeatherIcon) {
        RelativeLayout.LayoutParams weekDayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        weekDayParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
        weekDayParams.addRule(RelativeLayout.ALIGN_TOP, aboveWeatherIcon);
        AutoScaleTextView weekDayLabel = initSkinLabel(21, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext),
                weekDayParams, false, true, 0, 0.0078125F, 0, 0);
        if (mDays[weekDayIndex] != null) {
            weekDayLabel.setText(mDays[weekDayIndex].toUpperCase());
        }

        return weekDayLabel;
    }

    /**
     * Index i of mDays goes to the row anchored on the (i+1)th temperature label, so index 0 is
     * the topmost row.
     */
    private void addWeekDayLabel() {
        AutoScaleTextView firstWeekDay = initWeekDayLabel(0, mMaxMinFirstTemperature.getId());
        mSkinBackground.addView(firstWeekDay);
        AutoScaleTextView secondWeekDay = initWeekDayLabel(1, mMaxMinSecondTemperature.getId());
        mSkinBackground.addView(secondWeekDay);
        AutoScaleTextView thirdWeekDay = initWeekDayLabel(2, mMaxMinThirdTemperature.getId());
        mSkinBackground.addView(thirdWeekDay);
        AutoScaleTextView fourthWeekDay = initWeekDayLabel(3, mMaxMinFourthTemperature.getId());
        mSkinBackground.addView(fourthWeekDay);
        AutoScaleTextView fifthWeekDay = initWeekDayLabel(4, mMaxMinFifthTemperature.getId());
        mSkinBackground.addView(fifthWeekDay);
        AutoScaleTextView sixthWeekDay = initWeekDayLabel(5, mMaxMinSixthTemperature.getId());
        mSkinBackground.addView(sixthWeekDay);
        AutoScaleTextView seventhWeekDay = initWeekDayLabel(6, mMaxMinSeventhTemperature.getId());
        mSkinBackground.addView(seventhWeekDay);
    }

    /**
     * Builds a square icon, 11% of the screen width, centred across the card and top-aligned with
     * the given row's temperature label. At a width of 1080, the side is (int) 118.8 = 118 pixels.
     * The top padding is -(int) 16.875 = -16, because the cast truncates before the negation.
     */
    private ImageView initWeatherIcon(int weatherIconIndex, int aboveWeatherIcon) {
        RelativeLayout.LayoutParams nextDayWeatherIconParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.11F),
                (int) (mWidthScreen * 0.11F));
        nextDayWeatherIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nextDayWeatherIconParams.addRule(RelativeLayout.ALIGN_TOP, aboveWeatherIcon);
        ImageView moreIcon = initSkinWeatherIcon(0.11F, SkinsUtils.setWeatherIcon(
                mIcons[weatherIconIndex], SkinsUtils.WeatherIconType.UNCOLORED, mContext), 0, 0, 0, 0);
        // Overrides the layout params set by initSkinWeatherIcon, so the size and position built
        // above are the ones used.
        moreIcon.setLayoutParams(nextDayWeatherIconParams);
        moreIcon.setPadding(0, -(int) (mWidthScreen * 0.015625F), 0, 0);

        return moreIcon;
    }

    /**
     * Index i of mIcons is drawn uncoloured on row i, in the same top-to-bottom order as the day
     * names.
     */
    private void addWeatherIcon() {
        ImageView firstDayIcon = initWeatherIcon(0, mMaxMinFirstTemperature.getId());
        mSkinBackground.addView(firstDayIcon);
        ImageView secondDayIcon = initWeatherIcon(1, mMaxMinSecondTemperature.getId());
        mSkinBackground.addView(secondDayIcon);
        ImageView thirdDayIcon = initWeatherIcon(2, mMaxMinThirdTemperature.getId());
        mSkinBackground.addView(thirdDayIcon);
        ImageView fourthDayIcon = initWeatherIcon(3, mMaxMinFourthTemperature.getId());
        mSkinBackground.addView(fourthDayIcon);
        ImageView fifthDayIcon = initWeatherIcon(4, mMaxMinFifthTemperature.getId());
        mSkinBackground.addView(fifthDayIcon);
        ImageView sixthDayIcon = initWeatherIcon(5, mMaxMinSixthTemperature.getId());
        mSkinBackground.addView(sixthDayIcon);
        ImageView seventhDayIcon = initWeatherIcon(6, mMaxMinSeventhTemperature.getId());
        mSkinBackground.addView(seventhDayIcon);
    }

    /**
     * Places the new label directly above the label with id aboveX and gives it the same right
     * edge, so every row lines up on the right with the bottom row. The caller supplies the new
     * label's id, which the next row, the dividers, the day names and the icons refer to.
     */
    private AutoScaleTextView initTemperatureLabel(int labelId, int aboveX) {
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.ABOVE, aboveX);
        temperatureParams.addRule(RelativeLayout.ALIGN_RIGHT, aboveX);

        AutoScaleTextView temperatureLabel = initSkinLabel(25, Gravity.END,
                FontUtils.getDinProCondBoldTypeface(mContext), temperatureParams, false, true, 0, 0.007125F, 0, 0);
        temperatureLabel.setId(labelId);

        return temperatureLabel;
    }

    private void addTemperatureLabels() {
        // The last day sits at the bottom; the earlier days are stacked above it.
        RelativeLayout.LayoutParams pastTemperatureParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the bottom row is pinned to the parent, in the bottom-right corner inset by
        // mBackgroundMargin. Every other row hangs off it, so moving this one moves the whole
        // stack.
        pastTemperatureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pastTemperatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pastTemperatureParams.rightMargin = pastTemperatureParams.bottomMargin = mBackgroundMargin;

        mMaxMinSeventhTemperature = initSkinLabel(25, Gravity.END, FontUtils.getDinProCondBoldTypeface(mContext),
                pastTemperatureParams, false, true, 0, 0, 0, 0);
        mMaxMinSeventhTemperature.setId(1);
        mSkinBackground.addView(mMaxMinSeventhTemperature);

        // The ids rise from 2 to 7 as the chain climbs, and each label anchors to the one built
        // just before it. The first day therefore ends up highest, with id 7.
        mMaxMinSixthTemperature = initTemperatureLabel(2, mMaxMinSeventhTemperature.getId());
        mSkinBackground.addView(mMaxMinSixthTemperature);
        mMaxMinFifthTemperature = initTemperatureLabel(3, mMaxMinSixthTemperature.getId());
        mSkinBackground.addView(mMaxMinFifthTemperature);
        mMaxMinFourthTemperature = initTemperatureLabel(4, mMaxMinFifthTemperature.getId());
        mSkinBackground.addView(mMaxMinFourthTemperature);
        mMaxMinThirdTemperature = initTemperatureLabel(5, mMaxMinFourthTemperature.getId());
        mSkinBackground.addView(mMaxMinThirdTemperature);
        mMaxMinSecondTemperature = initTemperatureLabel(6, mMaxMinThirdTemperature.getId());
        mSkinBackground.addView(mMaxMinSecondTemperature);
        mMaxMinFirstTemperature = initTemperatureLabel(7, mMaxMinSecondTemperature.getId());
        mSkinBackground.addView(mMaxMinFirstTemperature);
    }

    @Override
    public void detectOnTouch() {
        // Only the city label and the seven temperature labels are registered. The country label,
        // day names and icons are not.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinFirstTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinSecondTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinThirdTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinFourthTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinFifthTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinSixthTemperature, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mMaxMinSeventhTemperature, Constants.detectClickSkin.SET_TEMP);
    }
}
