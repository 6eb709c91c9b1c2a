/*
 * Builds a card half as tall as it is wide, with a fixed heading, the city and four hourly
 * columns, each holding a weather icon, a temperature and an hour from the model's my-day data.
 * The constructor captures the icon codes, sizes the background, then builds the four-column
 * container first, because addDivider and addViews place the divider and the city above it through
 * its id. displayText later fills heading, city, temperatures and hours. Both build and display
 * read positions 0 to 3 of the my-day arrays, so each must hold at least four entries or an
 * ArrayIndexOutOfBoundsException follows.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Rainbow_8 skin
 * My day: four temperatures, icons & hours, with the city.
 *
 */
public class Rainbow_8 extends SkinsBase {

    /**
     * Labels
     */
    private AutoScaleTextView myDayLabel;
    private AutoScaleTextView mCityLabel;
    /**
     * Hour labels, one per column, sit under the temperature label of the same column.
     */
    private TextView mFirstDayTimeLabel;
    private TextView mSecondDayTimeLabel;
    private TextView mThirdDayTimeLabel;
    private TextView mFourthDayTimeLabel;
    /**
     * Temperature labels also carry their column's weather icon, set through setDrawableIcons with
     * position top.
     */
    private TextView mFirstTemperatureLabel;
    private TextView mSecondTemperatureLabel;
    private TextView mThirdTemperatureLabel;
    private TextView mFourthTemperatureLabel;

    /**
     * LinearLayout container
     */
    private LinearLayout mWeatherContainer;

    /**
     * Weather icon codes of my day
     */
    private final String[] mIcons;

    /**
     * Rainbow_8 constructor
     * @param skinBackground RelativeLayout pointer
     * @param weatherModel WeatherModel pointer
     * @param localizationModel LocalizationModel pointer
     * @param widthScreen int screen width
     * @param heightScreen int screen height
     * @param settingsFont String font setting
     * @param shareState Constants.shareState share mode
     * @param isPreview boolean preview flag
     */
    public Rainbow_8(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen,
                     String settingsFont, Constants.shareState shareState, boolean isPreview) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, settingsFont, shareState, isPreview);
        // Icon codes are read once here, before addWeatherContainer uses them; later displayText
        // calls refresh temperatures and hours but not icons.
        mIcons = mWeatherModel.getMyDay().getIcon();

        int width = mWidthScreen;
        // Integer division, so an odd width rounds down: 1081 / 2 = 540.
        int height = mWidthScreen / 2;

        setSkinBackgroundParams(width, height, R.color.transparent_black_20);
        // Order matters: addDivider and addViews both call mWeatherContainer.getId(), which throws
        // NullPointerException unless the container was built first.
        addWeatherContainer();
        addDivider();
        addViews();
    }

    /**
     * Displays skin dynamic build text
     */
    @Override
    public void displayText() {
        // The heading is a fixed string resource, not model data; detectOnTouch registers it as
        // SET_TEXT.
        myDayLabel.setText(R.string.my_day);

        final String city = mLocalizationModel.getCity();
        mCityLabel.setText(city);

        MyDayVO myDay = mWeatherModel.getMyDay();
        // Both arrays are read at indices 0 to 3, matching the four columns from left to right.
        int[] temperature = myDay.getTemperature();
        String[] hour = myDay.getHour();

        final boolean ifSpaceNeeded = true;
        mFirstTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature[0], ifSpaceNeeded));
        mSecondTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature[1], ifSpaceNeeded));
        mThirdTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature[2], ifSpaceNeeded));
        mFourthTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature[3], ifSpaceNeeded));


        mFirstDayTimeLabel.setText(hour[0]);
        mSecondDayTimeLabel.setText(hour[1]);
        mThirdDayTimeLabel.setText(hour[2]);
        mFourthDayTimeLabel.setText(hour[3]);
    }

    /**
     * Adds views & images dynamically
     */
    private void addViews() {
        // Heading box 0.065 of the width tall (70 px at 1080), centered horizontally and left at
        // the top of the card since no vertical rule is added.
        RelativeLayout.LayoutParams myDayLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.065f));
        myDayLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myDayLabel = initSkinLabel(18, Gravity.TOP | Gravity.CENTER_HORIZONTAL, FontUtils.getDinProCondBoldTypeface(mContext), myDayLabelParams, false, true,
                0.03125f, 0f, 0.03125f, 0f);
        myDayLabel.setBackgroundResource(R.drawable.skin_double_rounded_label);
        myDayLabel.setId(R.id.customText);

        mSkinBackground.addView(myDayLabel);

        RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cityLabelParams.leftMargin = cityLabelParams.rightMargin = mBackgroundMargin;
        // The city sits directly above the weather container, inset by the background margin on
        // both sides; no rule ties it to the heading.
        cityLabelParams.addRule(RelativeLayout.ABOVE, mWeatherContainer.getId());
        mCityLabel = initSkinLabel(44, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), cityLabelParams, false, true,
                0f, 0f, 0f, 0f);

        mSkinBackground.addView(mCityLabel);
    }

    /**
     * Adds divider
     */
    private void addDivider() {
        final int DIVIDER_HEIGHT = 2;
        final int MARGIN = mBackgroundMargin;

        // These params stretch the 2-pixel line across the parent directly above the weather
        // container.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT);
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.addRule(RelativeLayout.ABOVE, mWeatherContainer.getId());

        View weatherDivider = skinDivider(LayoutParams.MATCH_PARENT, DIVIDER_HEIGHT, MARGIN, 0, MARGIN, -(int) (mWidthScreen * (1 / 128f)), 2, true);
        // setLayoutParams replaces whatever params skinDivider attached, so the divider's position
        // and size come from dividerParams.
        weatherDivider.setLayoutParams(dividerParams);

        mSkinBackground.addView(weatherDivider);
    }

    /**
     * Initiates weather container
     * @return LinearLayout pointer
     */
    private LinearLayout initWeatherContainer(){
        LinearLayout weatherContainer = new LinearLayout(mContext);
        // Id 1 is what the ABOVE rules in addDivider and addViews read, so both the divider and
        // the city end up stacked on this container.
        weatherContainer.setId(1);
        weatherContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0.88 of the screen (950 px at 1080), centered and resting on the bottom margin.
        RelativeLayout.LayoutParams weatherContainerParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.88f), LayoutParams.WRAP_CONTENT);
        weatherContainerParams.bottomMargin = mBackgroundMargin;
        weatherContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weatherContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherContainer.setLayoutParams(weatherContainerParams);

        return weatherContainer;
    }

    /**
     * Initiates inner weather container
     * @return LinearLayout pointer
     */
    private LinearLayout initInnerWeatherContainer(){
        LinearLayout innerWeatherContainer = new LinearLayout(mContext);
        innerWeatherContainer.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the horizontal parent split its width evenly among the
        // four columns: 950 / 4 = 237.5 px each at a 1080 screen.
        LinearLayout.LayoutParams innerWeatherContainerParams =
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        innerWeatherContainerParams.weight = 1;
        innerWeatherContainer.setLayoutParams(innerWeatherContainerParams);

        return innerWeatherContainer;
    }

    /**
     * Create custom label
     * @return TextView pointer
     */
    private TextView initWeatherLabel(){
        RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Size 18 centered text; the same factory makes temperature and hour labels, so they
        // differ only by the icon added later.
        return initSkinLabel(18, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), weatherLabelParams, false, true,
                0f, 0f, 0f, 0f);
    }

    /**
     * Adds weather container to skin background
     */
    private void addWeatherContainer(){
        mWeatherContainer = initWeatherContainer();
        LinearLayout firstInnerWeatherContainer = initInnerWeatherContainer();
        LinearLayout secondInnerWeatherContainer = initInnerWeatherContainer();
        LinearLayout thirdInnerWeatherContainer = initInnerWeatherContainer();
        LinearLayout fourthInnerWeatherContainer = initInnerWeatherContainer();

        mFirstTemperatureLabel = initWeatherLabel();
        mSecondTemperatureLabel = initWeatherLabel();
        mThirdTemperatureLabel = initWeatherLabel();
        mFourthTemperatureLabel = initWeatherLabel();

        // Icon square of 0.14 of the width, 151 px at 1080.
        final int FORECAST_ICON_SIZE = (int) (mWidthScreen * 0.14f);
        final String FORECAST_ICON_POSITION = "top";

        // The last argument is negative, -(int)(1080 * 11 / 400) = -(int)29.7 = -29 px, and passed
        // as the spacing between icon and text.
        setDrawableIcons(mFirstTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[0], WeatherIconType.COLORED, mContext),
                FORECAST_ICON_SIZE, FORECAST_ICON_SIZE, FORECAST_ICON_POSITION, -(int) (mWidthScreen * (11 / 400f)));
        setDrawableIcons(mSecondTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[1], WeatherIconType.COLORED, mContext),
                FORECAST_ICON_SIZE, FORECAST_ICON_SIZE, FORECAST_ICON_POSITION, -(int) (mWidthScreen * (11 / 400f)));
        setDrawableIcons(mThirdTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[2], WeatherIconType.COLORED, mContext),
                FORECAST_ICON_SIZE, FORECAST_ICON_SIZE, FORECAST_ICON_POSITION, -(int) (mWidthScreen * (11 / 400f)));
        setDrawableIcons(mFourthTemperatureLabel, SkinsUtils.setWeatherIcon(mIcons[3], WeatherIconType.COLORED, mContext),
                FORECAST_ICON_SIZE, FORECAST_ICON_SIZE, FORECAST_ICON_POSITION, -(int) (mWidthScreen * (11 / 400f)));

        mFirstDayTimeLabel = initWeatherLabel();
        mSecondDayTimeLabel = initWeatherLabel();
        mThirdDayTimeLabel = initWeatherLabel();
        mFourthDayTimeLabel = initWeatherLabel();

        // Each vertical column gets its temperature label before its hour label, so the hour
        // appears below; columns are added to mWeatherContainer first to fourth, left to right.
        firstInnerWeatherContainer.addView(mFirstTemperatureLabel);
        secondInnerWeatherContainer.addView(mSecondTemperatureLabel);
        thirdInnerWeatherContainer.addView(mThirdTemperatureLabel);
        fourthInnerWeatherContainer.addView(mFourthTemperatureLabel);
        firstInnerWeatherContainer.addView(mFirstDayTimeLabel);
        secondInnerWeatherContainer.addView(mSecondDayTimeLabel);
        thirdInnerWeatherContainer.addView(mThirdDayTimeLabel);
        fourthInnerWeatherContainer.addView(mFourthDayTimeLabel);

        mWeatherContainer.addView(firstInnerWeatherContainer);
        mWeatherContainer.addView(secondInnerWeatherContainer);
        mWeatherContainer.addView(thirdInnerWeatherContainer);
        mWeatherContainer.addView(fourthInnerWeatherContainer);

        // The container is attached only after all columns are filled, and before addDivider and
        // addViews add the views placed above it.
        mSkinBackground.addView(mWeatherContainer);
    }

    /**
     * Detects touch event on skin views
     */
    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(myDayLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        // The whole container is registered instead of its eight labels, so the four columns share
        // one SET_TEMP registration.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherContainer, Constants.detectClickSkin.SET_TEMP);
    }
}
