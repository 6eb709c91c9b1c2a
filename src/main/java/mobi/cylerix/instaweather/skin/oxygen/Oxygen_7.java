/*
 * Builds a compact weather panel. The constructor sizes the outer panel, adds an inner
 * RelativeLayout carrying a frame drawable, and then places a colored condition icon and three
 * stacked text labels inside that inner layout. The order matters: addViews adds every view to
 * mSkinDrawableBackground, which exists only after addDrawableSkinBackground has run. displayText
 * fills the location, the condition, and a combined temperature and feels-like line. detectOnTouch
 * registers the location and feels-like labels for touch handling.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class Oxygen_7 extends SkinsBase {

    private RelativeLayout mSkinDrawableBackground;
    private ImageView mWeatherIcon;
    private TextView mLocalizationLabel, mWeatherLabel, mFeelsLikeLabel;

    /**
     * Constructor
     */
    public Oxygen_7(RelativeLayout skinsBackground, WeatherModel weatherData,
                    LocalizationModel locationData, int width, int height,
                    String imageSaveFile, shareState currentShareState, boolean isWeatherRefreshOnSend) {
        super(skinsBackground, weatherData, locationData, width, height, imageSaveFile,
                currentShareState, isWeatherRefreshOnSend);

        // The outer panel is full width and 0.36 of it tall; for example, 230 px at 640 px.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.36f), 0);
        addDrawableSkinBackground();
        addViews();
    }

    /**
     * Setting weather condition texts.
     */
    @Override
    public void displayText() {

        // Current weather
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());
        mWeatherLabel.setText(mWeatherModel.getWeather());
        double feelsLike = mWeatherModel.getFeelsLike();
        double temp = mWeatherModel.getTemperature();

        // There are three cases. If both values are available, the label joins the temperature,
        // the localized feels_like string and the feels-like value with spaces. If only the
        // temperature is available, it shows just that. Otherwise it shows "-", even when the
        // feels-like value exists but the temperature does not.
        if (!WeatherModel.isValueNotAvailable(temp) && !WeatherModel.isValueNotAvailable(feelsLike)) {
            mFeelsLikeLabel.setText(SkinsUtils.setTemperatureDegree(temp, true) + " " +
                    mContext.getString(R.string.feels_like) + " " + SkinsUtils.setTemperatureDegree(feelsLike, true));
        } else if (!WeatherModel.isValueNotAvailable(temp)) {
            mFeelsLikeLabel.setText(SkinsUtils.setTemperatureDegree(temp, true));
        } else
            mFeelsLikeLabel.setText("-");
    }

    /**
     * Adding drawable background.
     */
    private void addDrawableSkinBackground() {

        mSkinDrawableBackground = new RelativeLayout(mContext);
        // The inner layout matches the outer panel's size, so the frame drawable covers the whole
        // panel.
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(
                mWidthScreen, (int) (mWidthScreen * 0.36f)));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.colorfull_4_frame);

        mSkinBackground.addView(mSkinDrawableBackground);
    }

    /**
     * Adding oxygen 7 skin views.
     */
    private void addViews() {

        // Weather condition icon
        int weatherIconSize = (int) (mWidthScreen * 0.2f);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                weatherIconSize, weatherIconSize);
        // The icon is a square of 0.2 of the width (128 px at 640 px), centered vertically, with a
        // left margin of 0.08 of the width (51 px). setLayoutParams below replaces any params the
        // icon already had.
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLayoutParams.leftMargin = (int) (mWidthScreen * 0.08);
        int weatherIconID = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),
                WeatherIconType.COLORED, mContext);
        mWeatherIcon = initSkinWeatherIcon(0.2f, weatherIconID, 0f, 0f, 0f, 0f);
        mWeatherIcon.setLayoutParams(iconLayoutParams);
        mWeatherIcon.setId(1);
        mSkinDrawableBackground.addView(mWeatherIcon);

        // Weather condition
        RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The condition label is the anchor of the stack: the location goes above it and
        // feels-like below it, so the three lines stay grouped around the panel's vertical middle.
        weatherLayoutParams.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
        weatherLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mWeatherLabel = initSkinLabel(17f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                weatherLayoutParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
        mWeatherLabel.setId(2);
        mSkinDrawableBackground.addView(mWeatherLabel);

        // Location
        RelativeLayout.LayoutParams localizationLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The location label gets no id because no rule refers to it.
        localizationLayoutParams.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
        localizationLayoutParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        mLocalizationLabel = initSkinLabel(17f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                localizationLayoutParams, false, true, 0.0625f, 0f, 0.0625f, 0f);

        mSkinDrawableBackground.addView(mLocalizationLabel);

        // Feels like
        RelativeLayout.LayoutParams feelsLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        feelsLayoutParams.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
        feelsLayoutParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        mFeelsLikeLabel = initSkinLabel(17f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
                feelsLayoutParams, false, true, 0.0625f, 0f, 0.0625f, 0f);

        mSkinDrawableBackground.addView(mFeelsLikeLabel);
    }

    /**
     * Detecting on touch listeners for clickable weather texts.
     */
    @Override
    public void detectOnTouch() {
        // Only the location and feels-like labels respond to touch; the condition label and the
        // icon are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mFeelsLikeLabel, detectClickSkin.SET_TEMP);
    }
}
