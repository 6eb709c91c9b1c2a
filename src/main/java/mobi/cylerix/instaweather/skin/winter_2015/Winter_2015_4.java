/*
 * Builds a square winter skin on a horizontal gradient, with a full-width sweater strip along the
 * bottom. Above the strip, a column of city, weather and temperature grows upward. Each view is
 * stacked with an ABOVE rule on the id of the view added just before it. The ids 1, 2 and 3 and
 * the order of creation therefore hold the column together. displayText fills the three labels,
 * and the city and temperature labels are registered for taps.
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
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_4 extends SkinsBase {

    private TextView mLocalizationLabel, mWeatherLabel, mTemperatureLabel;

    public Winter_2015_4(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
    }

    @Override
    public void displayText() {
        mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
    }

    private void addViews() {
        // The sweater strip spans the full width and is 0.26 of it tall, which is 1000 by 260 px
        // for a 1000 px width.
        RelativeLayout.LayoutParams sweterParams = new RelativeLayout.LayoutParams(mWidthScreen, (int) (0.26f * mWidthScreen));
        sweterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView sweterIcon = new ImageView(mContext);
        sweterIcon.setLayoutParams(sweterParams);
        sweterIcon.setImageResource(R.drawable.skin_winter_sweter_1);
        sweterIcon.setId(1);
        mSkinBackground.addView(sweterIcon);

        RelativeLayout.LayoutParams mTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No horizontal rule is set, so this label and the two stacked above it line up at the
        // left edge of the background.
        mTextLayoutParams.addRule(RelativeLayout.ABOVE, sweterIcon.getId());
        mLocalizationLabel = (TextView) initSkinLabel(27f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), mTextLayoutParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mLocalizationLabel.setLayoutParams(mTextLayoutParams);
        // These ids must differ among the siblings, because the weather label points at 2 and the
        // temperature label at 3.
        mLocalizationLabel.setId(2);
        mSkinBackground.addView(mLocalizationLabel);

        mTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextLayoutParams.addRule(RelativeLayout.ABOVE, mLocalizationLabel.getId());
        mWeatherLabel = (TextView) initSkinLabel(27f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), mTextLayoutParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mWeatherLabel.setId(3);
        mWeatherLabel.setLayoutParams(mTextLayoutParams);
        mSkinBackground.addView(mWeatherLabel);

        mTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The temperature label is last in the chain, so it sits at the top of the column,
        // directly above the weather line.
        mTextLayoutParams.addRule(RelativeLayout.ABOVE, mWeatherLabel.getId());
        mTemperatureLabel = (TextView) initSkinLabel(37f, 640, Gravity.NO_GRAVITY, FontUtils.getNexaSlabHeavyTypeface(mContext), mTextLayoutParams, false, true, (1f / 16f), 0f, (1f / 16f), 0f);
        mTemperatureLabel.setLayoutParams(mTextLayoutParams);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        // The weather label is not registered, so only the city and the temperature at the top of
        // the column react to taps.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
