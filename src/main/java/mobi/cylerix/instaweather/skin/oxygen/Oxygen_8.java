/*
 * Builds a slim one-row weather bar: an uncolored condition icon at the left, the current
 * temperature to its right, and a vertical pair of city and country labels after that. Views are
 * placed through RelativeLayout rules on ids 1 to 3. addViews must therefore create the icon
 * first, then the temperature label, and only then call initLocalizationLayout, which reads the
 * temperature label's id. displayText fills the temperature and the upper-cased place names, and
 * detectOnTouch registers the city and temperature labels.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_8 extends SkinsBase {

    private TextView mTemperatureLabel, mCityLabel, mCountryLabel;

    /**
     * Constructor
     */
    public Oxygen_8(RelativeLayout skinsBackground, WeatherModel weatherData,
                    LocalizationModel locationData, int width, int height,
                    String imageSaveFile, shareState currentShareState, boolean isWeatherRefreshOnSend) {
        super(skinsBackground, weatherData, locationData, width, height, imageSaveFile,
                currentShareState, isWeatherRefreshOnSend);

        // The bar's height is 0.1875 of the width; for example, 120 px at 640 px.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.1875f),
                R.color.transparent_black_20);

        addViews();
    }

    /**
     * Setting weather condition texts.
     */
    @Override
    public void displayText() {

        // Current weather
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        // toUpperCase() with no argument uses the device's default locale for casing.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
    }

    /**
     *  Adding oxygen 8 skin views.
     */
    private void addViews() {

        // Weather condition icon
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.18f), (int) (mWidthScreen * 0.18f));
        // The icon is a square of 0.18 of the width (115 px at 640 px), centered vertically, with
        // a left margin of 0.04 of the width (25 px).
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.leftMargin = (int) (mWidthScreen * 0.04f);
        int weatherIconID = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),
                WeatherIconType.UNCOLORED, mContext);
        ImageView weatherIcon = initSkinWeatherIcon(0.18f, weatherIconID, 0f, 0f, 0f, 0f);
        weatherIcon.setLayoutParams(iconLayoutParams);
        weatherIcon.setId(1);
        mSkinBackground.addView(weatherIcon);

        // Temperature
        RelativeLayout.LayoutParams temperatureLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        temperatureLayoutParams.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());
        // The temperature label sits vertically centered right of the icon. Its id 2 is what the
        // localization container anchors to.
        mTemperatureLabel = initSkinLabel(50f, Gravity.CENTER_VERTICAL, FontUtils.getDinProCondBoldTypeface(mContext),
                temperatureLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mTemperatureLabel.setId(2);
        mSkinBackground.addView(mTemperatureLabel);

        // Localization
        RelativeLayout.LayoutParams localizationLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout localizationContainer = initLocalizationLayout();
        // Both labels receive the same localizationLayoutParams object. Their order in the
        // container comes from the addView calls, city first and country below.
        mCityLabel = initSkinLabel(20f, Gravity.START|Gravity.BOTTOM, FontUtils.getDinProCondBlackTypeface(mContext),
                localizationLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mCountryLabel = initSkinLabel(18f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext),
                localizationLayoutParams, false, true, 0f, 0f, 0f, 0f);
        localizationContainer.addView(mCityLabel);
        localizationContainer.addView(mCountryLabel);

        mSkinBackground.addView(localizationContainer);
    }

    /**
     * Init localization layout.
     */
    private LinearLayout initLocalizationLayout() {
        LinearLayout localizationLayout = new LinearLayout(mContext);
        localizationLayout.setId(3);
        // Vertical orientation stacks city over country. MATCH_PARENT height makes the container
        // as tall as the bar. The padding of 0.033 of the width at the top (21 px at 640 px) and
        // 0.04 at the sides (25 px) sets where the text starts inside it.
        localizationLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Reads mTemperatureLabel's id, so this must be called only after addViews has created and
        // numbered the temperature label. Before that, the field is null.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        localizationLayout.setLayoutParams(layoutParams);
        localizationLayout.setPadding((int) (mWidthScreen * 0.04f),
                (int) (mWidthScreen * 0.033f), (int) (mWidthScreen * 0.04f), 0);

        return localizationLayout;
    }

    /**
     * Detecting on touch listeners for clickable weather texts.
     */
    @Override
    public void detectOnTouch() {
        // Only the city and temperature labels respond to touch; the country label and the icon
        // are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
