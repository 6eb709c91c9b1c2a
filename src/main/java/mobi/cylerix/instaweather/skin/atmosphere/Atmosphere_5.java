/*
 * Builds a banner skin as wide as the screen and 0.36 times as tall. An uncolored weather icon
 * sits on the left, with three text lines stacked to its right: location on top, weather in the
 * middle, and temperature with feels-like below. The constructor sizes the base background, adds
 * an inner layout carrying a line drawable, then places the icon and labels inside that inner
 * layout. displayText later fills the labels from the weather and localization models, and
 * detectOnTouch hands the location and temperature labels to the shared touch detector.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_5 extends SkinsBase {

    /**
     * Inner layout that every view of this skin is added to; it is created by
     * addDrawableSkinBackground and must be non-null when addViews runs.
     */
    private RelativeLayout mSkinDrawableBackground;
    private TextView mWeatherLabel;
    private TextView mLocalizationLabel;
    private TextView mFeelsLikeLabel;

    public Atmosphere_5(RelativeLayout skinBackground,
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

        // Height is 0.36 of the width: a 1080 px wide screen gives a 1080 x 388 strip, since the
        // int cast truncates 388.8.
        setSkinBackgroundParams((int) mWidthScreen, (int) (mWidthScreen * 0.36f), 0);
        // Must come before addViews, which adds every view into the layout created here.
        addDrawableSkinBackground();
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());

        mWeatherLabel.setText(mWeatherModel.getWeather());

        double temperature = mWeatherModel.getTemperature();
        double feelsLike = mWeatherModel.getFeelsLike();

        String temperatureText;
        // There are three cases. If both values are available, the text joins the temperature, the
        // localized feels-like string and the feels-like value with spaces. If only the
        // temperature is available, the feels-like part is dropped. If the temperature is
        // unavailable, a single dash is shown even when feels-like is known.
        if (!WeatherModel.isValueNotAvailable(temperature) && !WeatherModel.isValueNotAvailable(feelsLike))
            temperatureText = SkinsUtils.setTemperatureDegree(temperature, true) + " " + mContext.getString(R.string.feels_like)
            + " " + SkinsUtils.setTemperatureDegree(feelsLike, true);
        else if (!WeatherModel.isValueNotAvailable(temperature))
            temperatureText = SkinsUtils.setTemperatureDegree(temperature, true);
        else
            temperatureText = "-";

        mFeelsLikeLabel.setText(temperatureText);
    }

    private void addDrawableSkinBackground() {
        mSkinDrawableBackground = new RelativeLayout(mContext);
        // Same size as the base background set in the constructor, so the line drawable covers the
        // whole strip.
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams((int) mWidthScreen,
                (int) (mWidthScreen * 0.36f)));

        mSkinDrawableBackground.setBackgroundResource(R.drawable.originals_6_line);
        mSkinBackground.addView(mSkinDrawableBackground);
    }

    private void addViews() {
        // The icon is a square of 0.2 of the width, 216 px on a 1080 px screen, with a left margin
        // of 0.08 of the width (86 px there, 86.4 truncated).
        int iconSize = (int) (mWidthScreen * 0.2f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.leftMargin = (int) (mWidthScreen * 0.08);

        // WEATHER LOGO
        ImageView weatherIcon = initSkinWeatherIcon(0.20f,
                SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext),
                0.0f, 0.0f, 0.0f, 0.0f);

        // setLayoutParams replaces any params the icon already had, so the square size, vertical
        // centering and margin built above apply.
        weatherIcon.setLayoutParams(iconParams);
        // Ids 1 and 2 must be set before the later params call getId, because the RIGHT_OF, ABOVE
        // and BELOW rules look up the icon and weather label by them. Without them, the rules
        // would receive View.NO_ID.
        weatherIcon.setId(1);
        mSkinDrawableBackground.addView(weatherIcon);

        // WEATHER
        RelativeLayout.LayoutParams weatherParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        weatherParams.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());
        // -1 is RelativeLayout.TRUE. Centering the weather label vertically makes it the middle
        // line that the other two labels stack against.
        weatherParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        mWeatherLabel = initSkinLabel(17, Gravity.START,
                FontUtils.getDinProCondMediumTypeface(mContext),
                weatherParams,
                false,
                true,
                0.0625f,
                0.0f,
                0.0f,
                0.0f);

        mWeatherLabel.setId(2);
        mSkinDrawableBackground.addView(mWeatherLabel);

        // LOCALIZATION
        RelativeLayout.LayoutParams positionCityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        positionCityParams.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());
        // Anchored above the weather label, so the location is the top line. It needs no id
        // because no rule refers to it.
        positionCityParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());

        mLocalizationLabel = initSkinLabel(17, Gravity.START,
                FontUtils.getDinProCondMediumTypeface(mContext),
                positionCityParams,
                false,
                true,
                0.0625f,
                0.0f,
                0.0f,
                0.0f);

        mSkinDrawableBackground.addView(mLocalizationLabel);

        // FEELS LIKE
        RelativeLayout.LayoutParams feelsLikeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        feelsLikeParams.addRule(RelativeLayout.RIGHT_OF, weatherIcon.getId());
        // Placed below the weather label, which makes the temperature text the bottom of the three
        // lines.
        feelsLikeParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());

        mFeelsLikeLabel = initSkinLabel(17, Gravity.START,
                FontUtils.getDinProCondMediumTypeface(mContext),
                feelsLikeParams,
                false,
                true,
                0.0625f,
                0.0f,
                0.0f,
                0.0f);

        mSkinDrawableBackground.addView(mFeelsLikeLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the location and temperature labels are registered; the weather label and icon get
        // no touch action.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mFeelsLikeLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
