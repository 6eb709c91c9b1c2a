/*
 * Builds a tall card. A drawable panel on the left holds a weather icon, temperature, weather
 * words and precipitation, and city and country labels sit along the bottom of the skin area. The
 * constructor sizes the skin area, creates the panel, and only then fills it, because addViews
 * adds views into the panel. displayText writes the model values and breaks the weather text into
 * one word per line. It then centers four labels using the panel's measured width. detectOnTouch
 * registers city, temperature and precipitation labels with SET_CITY, SET_TEMP and SET_UNITS.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_3 extends SkinsBase {

    /**
     * This panel carries the drawable background and holds the icon, temperature, weather and
     * precipitation views; the city and country labels live in mSkinBackground instead.
     */
    private RelativeLayout mSkinDrawableBackground;
    private ImageView weatherIcon;
    private TextView mTemperatureLabel;
    private TextView mWeatherLabel;
    private AutoScaleTextView mPrecipLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mCountryLabel;

    public Atmosphere_3(RelativeLayout root, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String share, Constants.shareState state, boolean watermark) {
        super(root, weatherModel, localizationModel, widthScreen, heightScreen, share, state, watermark);

        // The first argument equals the panel width, 0.328125 of the screen (354 px at 1080), and
        // the second is the full screen width.
        setSkinBackgroundParams((int) (mWidthScreen * 0.328125f), mWidthScreen, 0);

        // Must precede addViews, which adds children to mSkinDrawableBackground and would hit a
        // null panel otherwise.
        addDrawableSkinBackground();
        addViews();
        mTypeStartPosition = 3;
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
        mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true).toUpperCase());

        // City and country are read separately here, and each must be non-null for toUpperCase.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());

        StringBuilder weather = new StringBuilder(mWeatherModel.getWeather());

        // Put every word on its own line; the label shows at most three lines
        int i = 1;
        // Each pass swaps the first remaining space for a newline, so the loop ends once no spaces
        // remain. For "light rain showers", i goes 1, 2, 3 and the text becomes three lines. Text
        // with no spaces keeps i at 1, and longer text stays clamped at 3.
        while (weather.indexOf(" ") != -1) {
            i++;
            weather.replace(weather.indexOf(" "), weather.indexOf(" ") + 1, "\n");
            if (i >= 3) {
                i = 3;
            }
        }

        // Multi-line mode is enabled so the inserted newlines can show, up to i lines.
        mWeatherLabel.setSingleLine(false);
        mWeatherLabel.setMaxLines(i);

        mWeatherLabel.setText(weather.toString().toUpperCase());

        // The value passed to each centering call is the panel's width, even for the city and
        // country labels that sit in mSkinBackground. Both have the same width per the
        // constructor.
        int gravity = getViewWidth(mSkinDrawableBackground);

        setGravityCenterHorizontal(gravity, mTemperatureLabel);
        setGravityCenterHorizontal(gravity, mCityLabel);
        setGravityCenterHorizontal(gravity, mCountryLabel);
        setGravityCenterHorizontal(gravity, mPrecipLabel);
    }

    private void addDrawableSkinBackground() {
        // The panel is 354 by 642 px on a 1080 px screen: 0.328125 and 0.5953125 of the width,
        // truncated by the cast.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.328125f), (int) (mWidthScreen * 0.5953125));

        llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        llp.addRule(RelativeLayout.CENTER_VERTICAL);

        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(llp);
        mSkinDrawableBackground.setBackgroundResource(R.drawable.originals_9);

        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private void addViews() {


        // The icon is a square 0.17 of the screen width on each side, 183 px at 1080.
        int iconResolution = (int) (mWidthScreen * 0.17f);
        int iconResId=SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED,mContext);

        RelativeLayout.LayoutParams llp0 = new RelativeLayout.LayoutParams(iconResolution, iconResolution);

        llp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llp0.topMargin = (int) (mWidthScreen * 0.015625);

        // The layout params are applied after creation, giving the icon its square size, centering
        // and small top margin.
        weatherIcon = initSkinWeatherIcon(-1f,iconResId, 0, 0, 0, 0);
        weatherIcon.setLayoutParams(llp0);
        // Ids 1 to 3 chain the panel's views with BELOW rules: icon, then temperature, then
        // weather. Each id only needs to be unique inside its own parent.
        weatherIcon.setId(1);
        mSkinDrawableBackground.addView(weatherIcon);

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.BELOW, weatherIcon.getId());
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);


        mTemperatureLabel = initSkinLabel((float) 26, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp, false, true, 0.0625f, 0f, 0.0625f, 0f);
        mTemperatureLabel.setId(2);

        mSkinDrawableBackground.addView(mTemperatureLabel);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp2.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        llp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The gap below the temperature is 0.0425 of the screen width, 45 px at 1080.
        llp2.topMargin = (int) (mWidthScreen * 0.0425f);

        mWeatherLabel = initSkinLabel((float) 20, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), llp2, false, true, 0.0375f, 0, 0.0375f, 0);
        mWeatherLabel.setId(3);
        mWeatherLabel.setTextColor(Color.BLACK);
        // An added 1 px with a 0.85 multiplier packs the stacked weather words closer than normal
        // line height.
        mWeatherLabel.setLineSpacing(1, 0.85f);
        mSkinDrawableBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams llp4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llp4.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        llp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The precipitation label follows the weather label, so its position moves down as the
        // weather text gains lines.
        llp4.topMargin = (int) (mWidthScreen * 0.03215f);


        mPrecipLabel = initSkinLabel((float) 20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp4, false, true, 0.0625f, 0f, 0.0625f, 0f);
        mPrecipLabel.setTextColor(Color.BLACK);

        mSkinDrawableBackground.addView(mPrecipLabel);



        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llp3.bottomMargin = (int) (mWidthScreen * 0.0525f);
        // The country label is pinned to the bottom of mSkinBackground, 0.0525 of the screen width
        // (56 px at 1080) above the edge.
        llp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llp3.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mCountryLabel = initSkinLabel((float)20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp3, false, true, 0.03125f, 0f, 0.03125f, 0f);
        mCountryLabel.setId(4);
        mSkinBackground.addView(mCountryLabel);

        RelativeLayout.LayoutParams llp5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The city label stacks directly above the country label; id 4 exists for this rule within
        // mSkinBackground.
        llp5.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());

        mCityLabel = initSkinLabel((float)20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp5, false, true, 0.03125f, 0f, 0.03125f, 0f);
        mSkinBackground.addView(mCityLabel);

    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
