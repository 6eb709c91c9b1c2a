/*
 * Builds a square skin over a vertical gradient, with a left-aligned column of labels that grows
 * upward from the bottom-left corner. The column holds country, city, and large values with small
 * upper-case captions for humidity, wind, temperature and feels-like. Each label after the first
 * is placed ABOVE and ALIGN_LEFT of the previous one by id, so the ids and the creation order in
 * addLabels define the column. The caption texts are set once in the constructor from string
 * resources, while displayText refreshes the values from the weather and localization models.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_8 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private TextView mCountryLabel;
    private TextView mTemperatureLabel;
    private TextView mFeelLikeTemperatureLabel;
    private TextView mWindSpeedLabel;
    private TextView mHumidityLabel;
    private TextView mFeelLike;
    private TextView mWind;
    private TextView mHumidity;

    public Atmosphere_8(RelativeLayout skinBackground,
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

        // Atmosphere_5 to 7 pass 0 as the third argument; this skin passes the vertical gradient
        // drawable.
        setSkinBackgroundParams((int) mWidthScreen, (int) mWidthScreen, R.drawable.skin_bg_gradient_vertical);
        // addLabels must run before the caption texts are set, because it is what creates
        // mFeelLike, mWind and mHumidity.
        addLabels();

        mFeelLike.setText(mContext.getResources().getString(R.string.feels_like).toUpperCase());
        mWind.setText(mContext.getResources().getString(R.string.wind).toUpperCase());
        mHumidity.setText(mContext.getResources().getString(R.string.humidity).toUpperCase());
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mFeelLikeTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getFeelsLike(), true));
        mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
        mHumidityLabel.setText(mWeatherModel.getHumidity());
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
    }

    /**
     * Shared factory for every label of this skin. Typeface, start gravity and half-transparent
     * white are fixed, and only size, layout params and vertical padding vary per call.
     */
    private AutoScaleTextView initLabel(int fontSize,
                                        RelativeLayout.LayoutParams lp,
                                        float paddingTopPercent,
                                        float paddingBottomPercent) {

        AutoScaleTextView tv = initSkinLabel(fontSize, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), lp, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        // setPadding replaces all four padding values, so left and right become 0. Top and bottom
        // come from fractions of the width: -0.0215 on a 1080 px screen gives -23 px, since -23.22
        // is truncated.
        tv.setPadding(0, (int) (mWidthScreen * paddingTopPercent), 0, (int) (mWidthScreen * paddingBottomPercent));
        tv.setTextColor(Color.parseColor("#80FFFFFF"));
        return tv;
    }

    private void addLabels() {
        RelativeLayout.LayoutParams lp;

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The column starts at the bottom-left corner, inset by mBackgroundMargin on both the left
        // and the bottom.
        lp.leftMargin = lp.bottomMargin = (int) mBackgroundMargin;

        mCountryLabel = initLabel(18, lp, 0.0f, 0.0f);
        mCountryLabel.setId(1);
        mSkinBackground.addView(mCountryLabel);

        // A fresh LayoutParams is built for each label; reusing one object would make every label
        // share the same rules and margins.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mCountryLabel.getId());

        mCityLabel = initLabel(18, lp, 0.0f, 0.0f);
        mCityLabel.setId(2);
        mSkinBackground.addView(mCityLabel);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());

        // Value rows use size 42 with negative vertical padding, which draws their neighbours
        // closer. Caption rows use size 18 and no padding.
        mHumidityLabel = initLabel(42, lp, -0.0215f, -0.0215f);
        mHumidityLabel.setId(3);
        mSkinBackground.addView(mHumidityLabel);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mHumidityLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mHumidityLabel.getId());

        mHumidity = initLabel(18, lp, 0.0f, 0.0f);
        mHumidity.setId(4);
        mSkinBackground.addView(mHumidity);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mHumidity.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mHumidity.getId());

        mWindSpeedLabel = initLabel(42, lp, -0.0215f, -0.0215f);
        mWindSpeedLabel.setId(5);
        mSkinBackground.addView(mWindSpeedLabel);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mWindSpeedLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());

        mWind = initLabel(18, lp, 0.0f, 0.0f);
        mWind.setId(6);
        mSkinBackground.addView(mWind);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mWind.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mWind.getId());

        mTemperatureLabel = initLabel(42, lp, -0.0215f, -0.0215f);
        // Ids 1 to 8 are each set before the next params call getId, so every ABOVE and ALIGN_LEFT
        // rule finds its anchor instead of View.NO_ID.
        mTemperatureLabel.setId(7);
        mSkinBackground.addView(mTemperatureLabel);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());

        mFeelLike = initLabel(18, lp, 0.0f, 0.0f);
        mFeelLike.setId(8);
        mSkinBackground.addView(mFeelLike);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, mFeelLike.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, mFeelLike.getId());

        // Top of the column. Reading downward, the order is: feels-like value, feels-like caption,
        // temperature, wind caption, wind speed, humidity caption, humidity, city, country. This
        // label has no id because nothing is placed above it.
        mFeelLikeTemperatureLabel = initLabel(42, lp, -0.0215f, -0.0215f);
        mSkinBackground.addView(mFeelLikeTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        // Both temperature values map to SET_TEMP and wind speed maps to SET_UNITS. Humidity,
        // country and the captions get no touch action.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mFeelLikeTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
