/*
 * Builds a square winter skin over a frosty text image, with two centred labels near the bottom.
 * The first label combines temperature and weather description, and the second, beneath it, shows
 * the city with country. The second label is placed by a BELOW rule on the first label's id, so
 * the first must get its id and be added before it. Both labels respond to taps, and the combined
 * line counts as the temperature target.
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
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_3 extends SkinsBase {

    private TextView mWeatherLabel, mLocalizationLabel;

    public Winter_2015_3(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_winter_frosty_text);
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry().toUpperCase());
        // Only the weather part is upper-cased. If the temperature string were -3° and the weather
        // Snow, the label would read "-3°, SNOW".
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(), true) + ", " + mWeatherModel.getWeather()
                .toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams mTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The combined line starts at 0.815 of the width, 815 px in a 1000 px square, which leaves
        // the lowest part of the square for the city line.
        mTextLayoutParams.topMargin = (int) (0.815f * mWidthScreen);
        mWeatherLabel = (TextView) initSkinLabel(62f, 1080, Gravity.NO_GRAVITY, FontUtils.getDinProCondBlackTypeface(mContext), mTextLayoutParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        // The BELOW rule for the localization label refers to this id 1.
        mWeatherLabel.setId(1);
        mSkinBackground.addView(mWeatherLabel);

        mTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextLayoutParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
        mLocalizationLabel = (TextView) initSkinLabel(42f, 1080, Gravity.NO_GRAVITY, FontUtils.getDinProCondBlackTypeface(mContext), mTextLayoutParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        // The combined line carries the temperature, so a tap on it is reported as SET_TEMP.
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
