/*
 * Builds a square skin with a large, slightly transparent weather icon centered in it and one
 * bottom line showing the temperature and then the city in half-transparent white. The constructor
 * sizes the background and creates the views, displayText fills the two labels, and detectOnTouch
 * maps each label to its touch action.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_2 extends SkinsBase {

    private ImageView mWeatherIcon;
    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mTemperatureLabel;

    public Rainbow_2(RelativeLayout root,
                     WeatherModel weather,
                     LocalizationModel city, int widthScreen, int heightScreen, String shareURL, Constants.shareState shareVisibility,
                     boolean forceRefresh) {
        super(root, weather, city, widthScreen, heightScreen, shareURL, shareVisibility, forceRefresh);
        // The background is a square with the screen width as its side; 0 is passed where other
        // skins pass a background resource.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        // The trailing " | " separates the temperature from the city label placed to its right, so
        // both read as one line.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | ");
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
    }

    private void addViews() {
        //////////////////////////////////////////////////
        // Weather icon - centered
        //////////////////////////////////////////////////
        RelativeLayout.LayoutParams weatherIconParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.75f), (int) (mWidthScreen * 0.75f));
        weatherIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mWeatherIcon = initSkinWeatherIcon(0.75f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext),
                0, 0, 0, 0);

        mWeatherIcon.setAlpha(0.925f);

        // These params replace any set by initSkinWeatherIcon, so the size and centering rule
        // given here are what apply.
        mWeatherIcon.setLayoutParams(weatherIconParams);
        mSkinBackground.addView(mWeatherIcon);

        //Temperature label
        RelativeLayout.LayoutParams tempLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tempLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mTemperatureLabel = initSkinLabel(22.0f, Gravity.START|Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext), tempLabelParams, false, true, 0.0625f, 0, 0, 0);

        mTemperatureLabel.setId(1);
        // ARGB color with alpha 0x80, which is white at about half opacity; the city label uses
        // the same color.
        mTemperatureLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mSkinBackground.addView(mTemperatureLabel);

        //Localization label
        RelativeLayout.LayoutParams localizationLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Placed to the right of the temperature label through its id 1, with both labels pinned
        // to the bottom.
        localizationLabelParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        localizationLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLocalizationLabel = initSkinLabel(22.0f, Gravity.START|Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext), localizationLabelParams, false, true, 0, 0, 0, 0);

        mLocalizationLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mSkinBackground.addView(mLocalizationLabel);
        //////////////////////////////////////////////////
        
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }

}
