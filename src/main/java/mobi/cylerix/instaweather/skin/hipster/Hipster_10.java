/*
 * Builds a square skin made of a left-aligned column: city, a thin divider, the weather
 * description, the temperature and the weather icon. Each view is placed below the one before it
 * by chaining RelativeLayout ids. The constructor sizes the background and calls addViews, which
 * creates the views; displayText then fills the three labels, and detectOnTouch registers the city
 * and temperature for taps. Sizes are fractions of mWidthScreen.
 */
package mobi.cylerix.instaweather.skin.hipster;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Hipster_10 extends SkinsBase {

    /**
     * Null until addViews runs in the constructor; displayText and detectOnTouch rely on that.
     */
    private AutoScaleTextView mCityLabel, mTemperatureLabel, mWeatherLabel;

    public Hipster_10(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                      int widthScreen, int bitmapStroke, String customText, shareState shareSkinElements, boolean isActive) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, bitmapStroke, customText, shareSkinElements, isActive);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

        addViews();
    }

    @Override
    public void displayText() {

        // Each string goes through StringUtils.kerningOn first, then trim removes any leading and
        // trailing whitespace from the result; weather and city are also upper-cased, while the
        // temperature keeps its case.
        String weatherString = StringUtils.kerningOn(mWeatherModel.getWeather());
        mWeatherLabel.setText(weatherString.toUpperCase().trim());

        String cityString = StringUtils.kerningOn(mLocalizationModel.getCity());
        mCityLabel.setText(cityString.toUpperCase().trim());

        // Passes true as the second argument, where Hipster_1 and Hipster_2 pass false.
        String temperatureString = StringUtils.kerningOn(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mTemperatureLabel.setText(temperatureString.trim());
    }

    /**
     * The column is chained city (id 1), divider (id 2), weather (id 3), temperature (id 4), then
     * the icon. Each id is set before the next view's params read it, and each view anchors only
     * to the one above it, so removing a view leaves the view below it without its anchor.
     */
    private void addViews() {
        /* CITY */
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.0875f));
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // With mWidthScreen = 1080 the city starts (int)220.05 = 220 px from the left and
        // (int)95.58 = 95 px from the top, and is (int)94.5 = 94 px tall.
        cityParams.setMargins(
                (int) (mWidthScreen * 0.20375f), (int) (mWidthScreen * 0.0885f),
                (int) (mWidthScreen * 0.20375f), 0);

        mCityLabel = initSkinLabel(16, 0, FontUtils.getGothamBoldTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        /* DIVIDER */
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.5825f), (int) (mWidthScreen * 0.005f));

        // At 1080 wide the divider is (int)629.1 = 629 px long and (int)5.4 = 5 px thick, and its
        // left edge lines up with the city label's left edge.
        dividerParams.bottomMargin = (int) (mWidthScreen * 0.0195f);
        dividerParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        dividerParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());

        // The same width and thickness are passed here; the layout params set two lines below are
        // what place the view in mSkinBackground.
        View dividerView = skinDivider((int) (mWidthScreen * 0.5825f), 0, 0, 0,
                0, 0, (int) (mWidthScreen * 0.005f), false);
        dividerView.setId(2);
        dividerView.setLayoutParams(dividerParams);
        mSkinBackground.addView(dividerView);

        /* WEATHER */
        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.075f));
        weatherParams.addRule(RelativeLayout.BELOW, dividerView.getId());
        weatherParams.addRule(RelativeLayout.ALIGN_LEFT, dividerView.getId());

        mWeatherLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), weatherParams, false, true, 0, 0, 0, 0);
        mWeatherLabel.setId(3);
        mSkinBackground.addView(mWeatherLabel);

        /* TEMPERATURE */
        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.075f));
        temperatureParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        temperatureParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());

        mTemperatureLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), temperatureParams, false, true, 0, 0.0135f, 0, 0);
        mTemperatureLabel.setId(4);
        mSkinBackground.addView(mTemperatureLabel);

        /* WEATHER ICON */
        int weatherIconSize = (int) (mWidthScreen * 0.15f);
        int weatherIcon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(weatherIconSize, weatherIconSize);
        // The icon has no ALIGN_LEFT rule, so its margin counts from the parent's left edge: 190
        // px at 1080 wide against the column's 220 px, which puts it about 30 px left of the text.
        iconParams.leftMargin = (int) (mWidthScreen * 0.176f);
        iconParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());

        ImageView weatherIconImageView = initSkinWeatherIcon(-1.0f, weatherIcon, 0, 0, 0, 0);
        weatherIconImageView.setLayoutParams(iconParams);
        mSkinBackground.addView(weatherIconImageView);
    }

    @Override
    public void detectOnTouch(){
        // Only the city and temperature are registered; the weather label, divider and icon get no
        // touch handler here.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
