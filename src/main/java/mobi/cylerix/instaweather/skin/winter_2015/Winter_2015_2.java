/*
 * Builds a half-height winter skin: a gradient background as wide as the screen and half as tall,
 * with a deer image centred on its bottom edge. Four centred labels show temperature, weather,
 * weekday and city, stacked by fixed top margins. Each label's vertical position depends only on
 * its own top margin, so changing one does not move the others. The constructor sets the
 * background and calls addViews. displayText then fills the labels, and detectOnTouch registers
 * the city and temperature labels for taps.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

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
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_2 extends SkinsBase {

    private TextView mWeatherLabel, mWeekdayLabel, mTemperatureLabel, mLocalizationLabel;

    public Winter_2015_2(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        // Integer division sets the height, so an odd width such as 1001 gives a height of 500.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen / 2, R.drawable.skin_bg_gradient_horizontal_center);
        addViews();
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(), true));
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        // This four-letter pattern goes to DateUtils together with the current skin locale, and
        // the result is upper-cased before display.
        final String weekdayLabelParam = "EEEE";
        String weekdayLabel = DateUtils.getFormattedDate(getTodayDate(), weekdayLabelParam,
                SkinsUtils.getCurrentLocale());
        mWeekdayLabel.setText(weekdayLabel.toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {
        // The deer box is 265 by 437 px for a 1000 px width, centred and flush with the bottom of
        // the 500 px tall background, so it spans y 63 to 500. It is added first, so every label
        // added after it is drawn over it.
        RelativeLayout.LayoutParams deersParams = new RelativeLayout.LayoutParams((int) (0.265f * mWidthScreen),
                (int) (0.4375f * mWidthScreen));
        deersParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        deersParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView deersIcon = new ImageView(mContext);
        deersIcon.setLayoutParams(deersParams);
        deersIcon.setImageResource(R.drawable.skin_winter_deers);
        mSkinBackground.addView(deersIcon);

        RelativeLayout.LayoutParams tempLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top margins at a 1000 px width: temperature 52, weather 125, weekday 335 and city 422
        // (422.5 truncated). The order of these values, not any rule between the labels, keeps
        // them from overlapping.
        tempLabelParams.topMargin = (int) (0.0525f * mWidthScreen);
        mTemperatureLabel = (TextView) initSkinLabel(36f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), tempLabelParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mTemperatureLabel.setLayoutParams(tempLabelParams);
        mSkinBackground.addView(mTemperatureLabel);


        RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherLabelParams.topMargin = (int) (0.125f * mWidthScreen);
        mWeatherLabel = (TextView) initSkinLabel(24f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), weatherLabelParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mWeatherLabel.setLayoutParams(weatherLabelParams);
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams weekdayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        weekdayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weekdayParams.topMargin = (int) (0.335f * mWidthScreen);
        mWeekdayLabel = (TextView) initSkinLabel(24f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), weekdayParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mWeekdayLabel.setLayoutParams(weekdayParams);
        mSkinBackground.addView(mWeekdayLabel);

        RelativeLayout.LayoutParams localizationLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        localizationLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The city is the lowest label. At 422 px in a 500 px tall background it sits over the
        // lower part of the deer image.
        localizationLabelParams.topMargin = (int) (0.4225f * mWidthScreen);
        mLocalizationLabel = (TextView) initSkinLabel(24f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), localizationLabelParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mLocalizationLabel.setLayoutParams(localizationLabelParams);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the city and temperature labels are registered. The weather and weekday labels do
        // not react to taps.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
