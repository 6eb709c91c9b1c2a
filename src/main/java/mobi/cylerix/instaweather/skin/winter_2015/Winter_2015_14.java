/*
 * Builds a square winter skin over a sweater image. Its bottom row shows the day name, the
 * temperature and a daytime string from SkinsUtils, and the weather description sits on a raised
 * line above the left side. All four labels are pinned to the bottom of the background. Each one
 * is placed by left or right margins that are fractions of mWidthScreen, not by rules relative to
 * the other labels. The constructor sets the background and calls addViews, displayText then fills
 * the labels, and only the temperature label is registered for taps.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_14 extends SkinsBase {

    private TextView mDayTimeLabel, mDayNameLabel, mWeatherLabel, mTemperatureLabel;

    public Winter_2015_14(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_winter_sweter_4);
        addViews();
    }

    @Override
    public void displayText() {
        // The pattern and the current skin locale are passed to DateUtils. The result is then
        // upper-cased with the JVM default locale, not the skin locale.
        final String dayNameLabelParam = "EE";
        String dayNameLabel = DateUtils.getFormattedDate(getTodayDate(), dayNameLabelParam,
                SkinsUtils.getCurrentLocale());
        mDayNameLabel.setText(dayNameLabel.toUpperCase());
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(), true));
        mDayTimeLabel.setText(SkinsUtils.getDaytimeNameFullImplFromResource().toUpperCase());
    }

    private void addViews() {
        // Overrides the inherited margin before any layout below uses it. For a 1000 px width,
        // 0.0635 × 1000 gives 63 px, and the weather line later uses twice that, 126 px.
        mBackgroundMargin = (int) (0.0635f * mWidthScreen);
        // Bottom row at a 1000 px width: the day name runs from x 120 to 360, and the temperature
        // from 387 to 497 (387.5 truncated). The daytime box ends 105 px from the right edge, so
        // it covers 515 to 895. The three boxes do not overlap at this width.
        RelativeLayout.LayoutParams dayNameLayoutParams = new RelativeLayout.LayoutParams((int) (0.24f * mWidthScreen),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dayNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dayNameLayoutParams.bottomMargin = mBackgroundMargin;
        dayNameLayoutParams.leftMargin = (int) (0.12f * mWidthScreen);
        mDayNameLabel = (TextView) initSkinLabel(28f, 640, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), dayNameLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mDayNameLabel.setLayoutParams(dayNameLayoutParams);
        mDayNameLabel.setId(2);
        mSkinBackground.addView(mDayNameLabel);

        RelativeLayout.LayoutParams dayTimeLayoutParams = new RelativeLayout.LayoutParams((int) (0.38f * mWidthScreen),
                (int) (0.1185f * mWidthScreen));
        dayTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dayTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dayTimeLayoutParams.bottomMargin = mBackgroundMargin;
        dayTimeLayoutParams.rightMargin = (int) (0.105f * mWidthScreen);
        mDayTimeLabel = (TextView) initSkinLabel(28f, 640, Gravity.CENTER, FontUtils.getFFDinProMediumTypeface(mContext), dayTimeLayoutParams, false, false, 0f, 0f, 0f, 0f);
        // The daytime box has a fixed height of 0.1185 × width, which is 118 px at 1000, and its
        // text is limited to three lines within that box.
        mDayTimeLabel.setMaxLines(3);
        mDayTimeLabel.setLayoutParams(dayTimeLayoutParams);
        mSkinBackground.addView(mDayTimeLabel);

        RelativeLayout.LayoutParams weatherLayoutParams = new RelativeLayout.LayoutParams((int) (0.38f * mWidthScreen),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        weatherLayoutParams.leftMargin = (int) (0.12f * mWidthScreen);
        // Doubling the bottom margin lifts the weather line off the bottom row. It shares the day
        // name's 120 px left margin but is wider, 380 px.
        weatherLayoutParams.bottomMargin = 2 * mBackgroundMargin;
        mWeatherLabel = (TextView) initSkinLabel(28f, 640, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), weatherLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mWeatherLabel.setLayoutParams(weatherLayoutParams);
        mSkinBackground.addView(mWeatherLabel);

        RelativeLayout.LayoutParams temperatureLayoutParams = new RelativeLayout.LayoutParams((int) (0.11f * mWidthScreen),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        temperatureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 0.3875 places the temperature just right of the day name's box, which ends at 0.36 of
        // the width.
        temperatureLayoutParams.leftMargin = (int) (0.3875f * mWidthScreen);
        temperatureLayoutParams.bottomMargin = mBackgroundMargin;
        mTemperatureLabel = (TextView) initSkinLabel(28f, 640, Gravity.CENTER, FontUtils.getFFDinProMediumTypeface(mContext), temperatureLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mTemperatureLabel.setLayoutParams(temperatureLayoutParams);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the temperature label reacts to taps in this skin. The day name, daytime and
        // weather labels are not registered.
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
