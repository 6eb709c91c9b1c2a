/*
 * Builds a square winter skin with a snow image and a ribbon near the bottom. The ribbon holds the
 * temperature and the city with country on one line, separated by vertical bars. addViews places a
 * full-size child layout carrying the snow image under a horizontal LinearLayout ribbon that holds
 * the two labels. displayText writes both labels, and detectOnTouch registers them as the city and
 * temperature targets.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_5 extends SkinsBase {

    private TextView mLocalizationLabel, mTemperatureLabel;
    /**
     * This full-size child carries the snow image. It is added before the ribbon, so the ribbon is
     * drawn over it.
     */
    private RelativeLayout mSkinDrawableBackground;

    public Winter_2015_5(RelativeLayout rl, WeatherModel wm, LocalizationModel lm, int widthPreview, int dashesSize, String timelapseFilePath, Constants.shareState shareState, boolean factorial_preview) {
        super(rl, wm, lm, widthPreview, dashesSize, timelapseFilePath, shareState, factorial_preview);
        // The snow image is set on mSkinDrawableBackground in addViews, not through this call.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        // Every ", " is replaced with " | ", so "Oslo, Norway" becomes "OSLO | NORWAY".
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry().replace(", ", " | ").toUpperCase());
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(), true) + " | ");
    }

    private void addViews() {
        mSkinDrawableBackground = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams skinLayoutParams = new RelativeLayout.LayoutParams(mWidthScreen,
                mWidthScreen);
        mSkinDrawableBackground.setLayoutParams(skinLayoutParams);
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_winter_snow_bg);
        mSkinBackground.addView(mSkinDrawableBackground);

        // The ribbon's height is fixed at 0.0915 of the width, 91 px for 1000 (91.5 truncated).
        // Its width wraps the two labels.
        RelativeLayout.LayoutParams ribbonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (0.0915f * mWidthScreen));
        ribbonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ribbonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ribbonLayoutParams.bottomMargin = mBackgroundMargin;
        LinearLayout labelLayout = new LinearLayout(mContext);
        labelLayout.setGravity(Gravity.CENTER);
        labelLayout.setLayoutParams(ribbonLayoutParams);
        labelLayout.setBackgroundResource(R.drawable.skin_winter_ribbon);

        RelativeLayout.LayoutParams bottomLabelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLabelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both labels receive the same params object, so any change to it affects both.
        mTemperatureLabel = (TextView) initSkinLabel(30f, 640, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), bottomLabelLayoutParams, false, true, 0f, 0f, 0f, 0f);
        mLocalizationLabel = (TextView) initSkinLabel(30f, 640, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), bottomLabelLayoutParams, false, true, 0f, 0f, 0f, 0f);
        // The city text is capped at three quarters of the width, 750 px for a 1000 px screen.
        mLocalizationLabel.setMaxWidth((int) (0.75f * mWidthScreen));

        // The order of addView calls sets the reading order inside the ribbon: temperature first,
        // then city.
        labelLayout.addView(mTemperatureLabel);
        labelLayout.addView(mLocalizationLabel);
        mSkinBackground.addView(labelLayout);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
