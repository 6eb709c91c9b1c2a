/*
 * Builds a square skin dominated by a large, centered, uncolored weather icon. A half-transparent
 * line along the bottom shows the temperature, a " | " separator, and the city with country code.
 * That line is two labels, with the location placed right of the temperature by id. displayText
 * fills both labels, and detectOnTouch registers them for the temperature and city actions.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_7 extends SkinsBase {

    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mLocalizationLabel;

    public Atmosphere_7(RelativeLayout skinBackground,
                        WeatherModel weatherModel,
                        LocalizationModel localizationModel,
                        int widthScreen,
                        int heightScreen,
                        String savesPath,
                        Constants.shareState share,
                        boolean addBranding) {
        super(skinBackground,
                weatherModel,
                localizationModel,
                widthScreen,
                heightScreen,
                savesPath,
                share,
                addBranding);

        setSkinBackgroundParams((int) mWidthScreen, (int) mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        // The separator is appended to the temperature text, so the location label, placed right
        // of it on the same bottom row, reads as the continuation of one line.
        String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)
                + " | ";
        mTemperatureLabel.setText(temperature);
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
    }

    private void addViews() {
        // The icon box is 0.75 of the width on each side, 810 x 810 px on a 1080 px screen,
        // centered in the square background.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.75f),
                (int) (mWidthScreen * 0.75f));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView weatherIcon = initSkinWeatherIcon(0.75f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext),
                0.0f, 0.0f, 0.0f, 0.0f);
        // Alpha 0.925 leaves the icon slightly see-through over the background.
        weatherIcon.setAlpha(0.925f);
        weatherIcon.setLayoutParams(lp);
        mSkinBackground.addView(weatherIcon);

        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE. Both labels align to the parent's bottom, so they share the
        // bottom edge.
        temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        mTemperatureLabel = initSkinLabel(22,
                Gravity.START | Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                temperatureParams,
                false,
                true,
                0.0625f,
                0.0f,
                0.0f,
                0.0f);

        // Must be set before locationParams calls getId below; otherwise the RIGHT_OF rule would
        // receive View.NO_ID.
        mTemperatureLabel.setId(1);
        // ARGB color with alpha 0x80, which is white at roughly half opacity. The location label
        // uses the same color.
        mTemperatureLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mSkinBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        locationParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        mLocalizationLabel = initSkinLabel(22,
                Gravity.START | Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                locationParams,
                false,
                true,
                0.0f,
                0.0f,
                0.0f,
                0.0f);

        mLocalizationLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
