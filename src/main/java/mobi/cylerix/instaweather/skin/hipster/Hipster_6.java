/*
 * Builds a card with a weather text label and underline at the top and a glasses image lower down.
 * The glasses image holds the HIPSTER weather icon on its left and the temperature on its right,
 * and a script-font city label overlaps its top edge. The constructor runs addViews, which assigns
 * the three label fields that displayText fills from the weather and localization models and that
 * detectOnTouch registers for touch. All sizes derive from mWidthScreen.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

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

public class Hipster_6 extends SkinsBase {
    private AutoScaleTextView mWeatherLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mTemperatureLabel;

    public Hipster_6(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int widthPixel, int heightPixel, String shareSource, shareState shareState, boolean forceMetricUnit) {
        super(skinBackground, weatherModel, localizationModel, widthPixel, heightPixel, shareSource, shareState, forceMetricUnit);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.cylerix.instaweather.skin.SkinsBase#displayText()
	 */
	@Override
	public void displayText() {
        // The weather text comes from the model's getWeather, is letter-spaced by kerningOn and
        // then uppercased.
        String weather = StringUtils.kerningOn(mWeatherModel.getWeather());
		mWeatherLabel.setText(weather.toUpperCase());

		// The city name gets one space on each side before it reaches the label.
		mCityLabel.setText(" " + mLocalizationModel.getCity() + " ");

		double temperature = mWeatherModel.getTemperature();
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature, false));
	}

    private void addViews() {
        LayoutParams weatherLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        weatherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // At 1080 the weather label sits 76 px below the top.
        weatherLayoutParams.topMargin = (int) (mWidthScreen * 0.07125f);
        mWeatherLabel = initSkinLabel(20, 0, FontUtils.getGothamBookTypeface(mContext),
                weatherLayoutParams, true, true, 0, 0, 0, 0);
        // Id 1 is set before the underline's BELOW rule reads it; both views are children of
        // mSkinBackground.
        mWeatherLabel.setId(1);
        mSkinBackground.addView(mWeatherLabel);

        // At 1080 the underline is 494 x 21 px, centred directly beneath the weather label.
        LayoutParams backLayoutParams = new LayoutParams((int) (mWidthScreen * 0.458f),
                (int) (mWidthScreen * 0.02f));
        backLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backLayoutParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        ImageView ivBack = new ImageView(mContext);
        ivBack.setLayoutParams(backLayoutParams);
        ivBack.setImageResource(R.drawable.skin_hipster_underline);
        mSkinBackground.addView(ivBack);

        // At 1080 the glasses image is 901 x 309 px, 432 px above the bottom and centred
        // horizontally.
        LayoutParams rlGlassesLayoutParams = new LayoutParams((int) (mWidthScreen * 0.835f),
                (int) (mWidthScreen * 0.287f));
        rlGlassesLayoutParams.bottomMargin = (int) (mWidthScreen * 0.4f);
        rlGlassesLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlGlassesLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout rlGlasses = new RelativeLayout(mContext);
        // Id 2 is set before the city label's ABOVE rule reads it.
        rlGlasses.setId(2);
        rlGlasses.setLayoutParams(rlGlassesLayoutParams);
        rlGlasses.setBackgroundResource(R.drawable.skin_hipster_glasses);
        mSkinBackground.addView(rlGlasses);

        LayoutParams cityLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (mWidthScreen * 0.275f));
        cityLayoutParams.addRule(RelativeLayout.ABOVE, rlGlasses.getId());
        cityLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The negative bottom margin pulls the city label down into the glasses image: at 1080 it
        // is -(int)(124.2) = -124 px, truncated before negation. The city label is added after the
        // glasses, so it draws over them.
        cityLayoutParams.setMargins(mBackgroundMargin, 0, mBackgroundMargin, -(int) (mWidthScreen * 0.115f));
        mCityLabel = initSkinLabel(54, 0, FontUtils.getHipsterScriptProTypeface(mContext),
                cityLayoutParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCityLabel);

        LayoutParams temperatureLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Inside the glasses the temperature is vertically centred, 170 px in from the right edge
        // at 1080; below, the icon takes the opposite side, 148 px in from the left.
        temperatureLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        temperatureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        temperatureLayoutParams.rightMargin = (int) (mWidthScreen * 0.1575f);
        mTemperatureLabel = initSkinLabel(22, 0, FontUtils.getGothamBookTypeface(mContext),
                temperatureLayoutParams, false, true, 0, 0, 0, 0);
        rlGlasses.addView(mTemperatureLabel);

        // At 1080 the icon is 162 px square.
        int weatherIconSize = (int) (mWidthScreen * 0.15f);
        int icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        LayoutParams backWeatherParams = new LayoutParams(weatherIconSize, weatherIconSize);
        backWeatherParams.leftMargin = (int) (mWidthScreen * 0.1375f);
        backWeatherParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backWeatherParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        ImageView ivWeatherBack = initSkinWeatherIcon(-1, icon, 0, 0, 0, 0);
        ivWeatherBack.setLayoutParams(backWeatherParams);
        rlGlasses.addView(ivWeatherBack);
    }

    @Override
    public void detectOnTouch() {
        // The city label is registered as SET_CITY and the temperature label as SET_TEMP; the
        // weather label is not registered.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }
}
