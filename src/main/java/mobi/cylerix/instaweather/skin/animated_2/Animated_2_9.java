/*
 * Builds a square skin on the reversed horizontal gradient. A white city label sits at the bottom
 * centre with a white temperature label above it, and a caption label is placed a fixed fraction
 * of the width down from the top. displayText sets a fixed caption, the temperature followed by a
 * space, and the upper-cased city. detectOnTouch registers all three labels, the caption with
 * SET_TEXT. showFrame maps each frame straight to a numbered SVG file, with no remapping or colour
 * changes.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_2_9 extends SkinBaseSVGAnimated {

    private AutoScaleTextView mTempLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mRainbowLabel;

    public Animated_2_9(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int backgroundMargin, String tagImage, Constants.shareState shareState, boolean isTemplatePreviewSample) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, backgroundMargin, tagImage, shareState, isTemplatePreviewSample);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal_reverted);
        addViews();
        initAnimation(8 , 5, 10);
        showFrame(0);
    }

    @Override
    public void displayText() {
        // The fixed caption is the label registered for SET_TEXT in detectOnTouch.
        mRainbowLabel.setText("SOMEWHERE OVER THE RAINBOW");
        // A single space is appended after the degree text before it is set.
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " ");
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This is one sixteenth of the width, truncated; for example, 1080 px gives 67 px on the
        // sides and bottom.
        int textMargin = (int)(mWidthScreen * 0.0625f);
        cityParams.rightMargin = cityParams.leftMargin = cityParams.bottomMargin = textMargin;
        mCityLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), cityParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCityLabel.setTextColor(Color.WHITE);
        // The id is set before temperatureParams reads it, so ABOVE stacks the temperature over
        // the city.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temperatureParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        mTempLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), temperatureParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTempLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mTempLabel);


        RelativeLayout.LayoutParams rainbowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rainbowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The top margin is 53.65% of the width, truncated; a 1080 px width gives 579 px. No
        // vertical rule is added, so this margin alone sets the caption's height.
        rainbowParams.topMargin = (int)(mWidthScreen * 0.5365f);
        mRainbowLabel = initSkinLabel(18, 0, FontUtils.getDinProCondMediumTypeface(mContext), rainbowParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        // It takes a resource id rather than the literal 1, so it differs from the city label's
        // id.
        mRainbowLabel.setId(R.id.customText);
        // This reapplies the same params object already passed to initSkinLabel.
        mRainbowLabel.setLayoutParams(rainbowParams);
        mSkinBackground.addView(mRainbowLabel);

    }

    @Override
    public void detectOnTouch() {
        // The caption maps to SET_TEXT, the temperature to SET_TEMP and the city to SET_CITY.
        mDetectTouchSkin.onDetectTouchSkin(mRainbowLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }

    @Override
    public void showFrame(final int frame) {
        // frame + 1 gives one-based file names, so frame 0 loads TECZA-05-1.svg and frame 7 loads
        // TECZA-05-8.svg.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/9/TECZA-05-%d.svg", frame + 1, 8));
    }
}
