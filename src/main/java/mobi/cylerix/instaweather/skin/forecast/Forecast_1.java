/*
 * Builds a forecast skin whose background is as wide as the screen and half as tall, with four
 * text labels stacked upward from the bottom-left corner. The constructor creates the labels in
 * addLabels. displayText then fills them with location, weather plus maximum temperature, a wind
 * speed-to-gust range and wind direction, composing each line from localized resource strings and
 * model values. Each label above the bottom one is placed with ABOVE and ALIGN_LEFT against the id
 * of the label created just before it, so creation order and ids form one chain. detectOnTouch
 * registers three of the labels with the inherited touch helper.
 */
package mobi.cylerix.instaweather.skin.forecast;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

// big labels with weather info
public class Forecast_1 extends SkinsBase {

    private AutoScaleTextView mWindDirLabel,
                              mWindSpeedLabel,
                              mWeatherLabel,
                              mLocalizationLabel;

    public Forecast_1(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                       int widthScreen, int heightScreen, String pathToDir, Constants.shareState shareState, boolean png){

        super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, pathToDir, shareState, png);

        // The second argument is half the width, e.g. 1080 px gives 540 px; the (int) cast
        // truncates odd widths, so 1081 also gives 540.
        setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.5f), 0);
        addLabels();
    }

    @Override
    public void displayText(){
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode().toUpperCase());

        // weather
        String weather = mWeatherModel.getWeather().toUpperCase() + ". "
                + mContext.getResources().getString(R.string.max_temp) +": "
                + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true);
        // The line joins the upper-cased weather, a period, the localized max_temp string, a colon
        // and the maximum temperature; only the weather part is upper-cased.
        mWeatherLabel.setText(weather);

        // wind speed
        String windValues = SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), false)
                + "-" + SkinsUtils.setSpeedUnit(mWeatherModel.getWindGust(), true);
        // windValues puts the speed and the gust on either side of a hyphen, the gust call passing
        // true where the speed call passes false, and the whole range is upper-cased before the
        // localized wind_speed prefix is added.
        String windSpeed = mContext.getResources().getString(R.string.wind_speed) +": " + windValues.toUpperCase();
        mWindSpeedLabel.setText(windSpeed);

        // wind direction
        String windDir = mContext.getResources().getString(R.string.wind_direction) + ": " + mWeatherModel.getWindDir().toUpperCase();
        // Direction from the model is upper-cased and follows the localized wind_direction string
        // and a colon.
        mWindDirLabel.setText(windDir);
    }

    private void addLabels(){
        // Wind direction anchors the stack, pinned to the parent bottom with mBackgroundMargin on
        // its left and bottom; its id 1 is what the wind speed rules look up.
        RelativeLayout.LayoutParams windDirParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        windDirParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        windDirParams.leftMargin = windDirParams.bottomMargin = mBackgroundMargin;
        mWindDirLabel = initSkinLabel(24, Gravity.BOTTOM, FontUtils.getDinProCondBlackTypeface(mContext), windDirParams,
                false, true, 0f, -0.01575f, 1/16f, 0f);
        mWindDirLabel.setId(1);
        mSkinBackground.addView(mWindDirLabel);

        RelativeLayout.LayoutParams windSpeedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        windSpeedParams.addRule(RelativeLayout.ABOVE, mWindDirLabel.getId());
        windSpeedParams.addRule(RelativeLayout.ALIGN_LEFT, mWindDirLabel.getId());
        // Each label uses size 24 and the same typeface and sits directly above the previous one
        // with a shared left edge; ids 1 to 3 must stay distinct because the next label's rules
        // look them up.
        mWindSpeedLabel = initSkinLabel(24, Gravity.BOTTOM, FontUtils.getDinProCondBlackTypeface(mContext), windSpeedParams,
                false, true, 0f, -0.01575f, 1/16f, 0f);
        mWindSpeedLabel.setId(2);
        mSkinBackground.addView(mWindSpeedLabel);

        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.ABOVE, mWindSpeedLabel.getId());
        weatherParams.addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());
        mWeatherLabel = initSkinLabel(24, Gravity.BOTTOM, FontUtils.getDinProCondBlackTypeface(mContext), weatherParams,
                false, true, 0f, -0.01575f, 1/16f, 0f);
        mWeatherLabel.setId(3);
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams localizationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localizationParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        localizationParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
        // Location tops the stack and gets no id since no rule refers to it; unlike the three
        // below, it passes 0 rather than -0.01575 for the second float argument.
        mLocalizationLabel = initSkinLabel(24, Gravity.BOTTOM, FontUtils.getDinProCondBlackTypeface(mContext), localizationParams,
                false, true, 0f, 0f, 1/16f, 0f);
        mSkinBackground.addView(mLocalizationLabel);
    }

    // run through labels with possible touch detection
    @Override
    public void detectOnTouch(){
        // Location is registered with SET_CITY, weather with SET_TEMP and wind speed with
        // SET_UNITS; wind direction is not registered.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
