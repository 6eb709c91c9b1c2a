/*
 * Builds a square skin over a horizontal gradient. A white city label sits at the bottom centre,
 * with a white temperature label stacked above it, and an SVG frame sequence is drawn through the
 * base class. The constructor sizes the background, creates the labels, sets up the animation and
 * shows frame 0. displayText fills the labels from the weather and localization models, and
 * detectOnTouch registers both labels for taps. showFrame folds every frame number above 14 onto
 * the last two images.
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

public class Animated_2_6 extends SkinBaseSVGAnimated {

    private AutoScaleTextView mTempLabel;
    private AutoScaleTextView mCityLabel;

    public Animated_2_6(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int backgroundMargin, String tagImage, Constants.shareState shareState, boolean isTemplatePreviewSample) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, backgroundMargin, tagImage, shareState, isTemplatePreviewSample);
        // The screen width is passed for both dimensions, so the background is a square as wide as
        // the screen.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
        initAnimation(26, 9, 4);
        showFrame(0);
    }

    @Override
    public void displayText() {
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // This is one sixteenth of the width, truncated to int; for example, a 1080 px width gives
        // 67 px for the left, right and bottom margins.
        int textMargin = (int)(mWidthScreen * 0.0625f);
        cityParams.rightMargin = cityParams.leftMargin = cityParams.bottomMargin = textMargin;

        mCityLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), cityParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCityLabel.setTextColor(Color.WHITE);
        // The id must be set before temperatureParams reads it below, or the ABOVE rule would not
        // resolve to this label.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temperatureParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        mTempLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), temperatureParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTempLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mTempLabel);

    }

    @Override
    public void detectOnTouch() {
        // Each label is handed to the touch detector with the action it stands for, city first,
        // then temperature.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
    }

    @Override
    public void showFrame(final int frame) {
        // frames past 14 alternate between the last two images (14, 15)
        int newFrame = frame > 14 ? (frame + 1) % 2 + 13 : frame;
        // newFrame + 1 turns the zero-based frame into the one-based file number. Frame 14 gives
        // parasol-15, frame 15 gives (16 % 2) + 13 = 13 and so parasol-14, frame 16 gives 14 and
        // so parasol-15, and frames below 15 simply load frame + 1.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/6/parasol-%d.svg",
                newFrame + 1, 15));
    }

}
