/*
 * Builds a screen-wide card 0.40625 of the width tall, with a large current temperature on the
 * left, the city beside it along the bottom and a colored weather icon on the right. The
 * constructor sizes the background and calls addViews to create the views; displayText then writes
 * temperature and city into them, and detectOnTouch links each label to its setting. The icon is
 * picked from the model only while building, so displayText never changes it.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Rainbow_7 skin
 * Current temperature, weather icon & city.
 *
 */
public class Rainbow_7 extends SkinsBase {

    /**
     * Labels
     */
    private TextView mTemperatureLabel;
    private TextView mCityLabel;

    /**
     * Weather icon
     */
    private ImageView mWeatherIcon;

    /**
     * Rainbow_7 constructor
     * @param skinBackground RelativeLayout pointer
     * @param weatherModel WeatherModel pointer
     * @param localizationModel LocalizationModel pointer
     * @param widthScreen int screen width
     * @param heightScreen int screen height
     * @param settingsFont String font setting
     * @param shareState Constants.shareState share mode
     * @param isPreview boolean preview flag
     */
    public Rainbow_7(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen,
                     String settingsFont, Constants.shareState shareState, boolean isPreview) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, settingsFont, shareState, isPreview);

        int width = mWidthScreen;
        // Height follows the width, not heightScreen: (int)(1080 * 0.40625) = (int)438.75 = 438
        // px.
        int height = (int) (mWidthScreen * 0.40625f);

        setSkinBackgroundParams(width, height, R.color.transparent_black_20);
        addViews();
    }

    /**
     * Displays skin dynamic build text
     */
    @Override
    public void displayText() {
        // The second argument is false here, while the temperature labels of the other two skins
        // in this package pass true.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));

        final String city = mLocalizationModel.getCity();
        mCityLabel.setText(city);
    }

    /**
     * Adds views & images dynamically
     */
    private void addViews(){
        // Square icon of a quarter of the width (270 px at 1080), pinned to the right edge with
        // half the background margin.
        RelativeLayout.LayoutParams weatherIconParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.25f), (int) (mWidthScreen * 0.25f));
        weatherIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        weatherIconParams.rightMargin = mBackgroundMargin / 2;
        // The setLayoutParams call below replaces any params initSkinWeatherIcon attached, so the
        // icon's size and position come from weatherIconParams.
        mWeatherIcon = initSkinWeatherIcon(-1, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED, mContext), 0f, 0f, 0f, 0f);
        mWeatherIcon.setLayoutParams(weatherIconParams);

        mSkinBackground.addView(mWeatherIcon);

        RelativeLayout.LayoutParams tempLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tempLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tempLabelParams.leftMargin = mBackgroundMargin;
        mTemperatureLabel = initSkinLabel(128, Gravity.CENTER_VERTICAL, FontUtils.getDinProCondMediumTypeface(mContext), tempLabelParams, false, true,
                0f, -0.04275f, 0f, 0f);
        // Id 1 is read by the city label's RIGHT_OF rule below, so it has to be set before that
        // rule is added.
        mTemperatureLabel.setId(1);

        mSkinBackground.addView(mTemperatureLabel);

        // A fixed height of 0.125 of the width (135 px at 1080) with bottom gravity keeps the city
        // text on the card's bottom margin line.
        RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
        cityLabelParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        cityLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Negative left margin, -(int)(1080 * 0.0825) = -89 px, pulls the city left into the
        // temperature label's box; right and bottom keep the background margin.
        cityLabelParams.setMargins(-(int) (mWidthScreen * 0.0825f), 0, mBackgroundMargin, mBackgroundMargin);
        mCityLabel = initSkinLabel(32, Gravity.BOTTOM, FontUtils.getDinProCondMediumTypeface(mContext), cityLabelParams, false, true,
                0f, 0f, 0f, 0f);

        mSkinBackground.addView(mCityLabel);
    }

    /**
     * Detects touch event on skin views
     */
    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
