/*
 * Builds a square gradient skin with the same bottom-centred city and temperature labels as
 * Animated_2_6. It adds a black two-line message centred on the image, which starts hidden. The
 * constructor creates the labels before showing frame 0 and calling
 * showFrameAfterSVGRenderComplete(0), which needs the message label to exist already. Each frame
 * loads the matching numbered SVG file. After rendering, the message is shown for frames above 12
 * and hidden otherwise.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_2_8 extends SkinBaseSVGAnimated {

    private AutoScaleTextView mTempLabel;
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mWinterLabel;

    public Animated_2_8(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int backgroundMargin, String tagImage, Constants.shareState shareState, boolean isTemplatePreviewSample) {
        super(skinBackground, weatherModel, localizationModel, widthScreen, backgroundMargin, tagImage, shareState, isTemplatePreviewSample);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
        initAnimation(24, 10, 4);
        showFrame(0);
        // The override has no null check, so this call depends on addViews having run first. With
        // frame 0 it keeps the message hidden.
        showFrameAfterSVGRenderComplete(0);
    }

    @Override
    public void displayText() {
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // The fixed text contains a line break, so the label shows two lines.
        mWinterLabel.setText("WINTER IS\nCOMING");
    }

    private void addViews() {
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int textMargin = (int)(mWidthScreen * 0.0625f);
        // This is one sixteenth of the width, truncated; for example, 1080 px gives 67 px on the
        // sides and bottom of the city label.
        cityParams.rightMargin = cityParams.leftMargin = cityParams.bottomMargin = textMargin;

        mCityLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), cityParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCityLabel.setTextColor(Color.WHITE);
        // The id is set before temperatureParams reads it, so ABOVE places the temperature
        // directly over the city.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temperatureParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        mTempLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), temperatureParams, false,
                true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTempLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mTempLabel);

        RelativeLayout.LayoutParams winterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        winterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Gravity.CENTER centres both text lines inside the label, while CENTER_IN_PARENT centres
        // the label itself on the image.
        mWinterLabel = initSkinLabel(20, Gravity.CENTER, FontUtils.getDinProCondMediumTypeface(mContext), winterParams, false,
                false, 0.0f, 0.0f, 0.0f, 0.0f);
        mWinterLabel.setTextColor(Color.BLACK);
        // The label starts hidden, and from here on only showFrameAfterSVGRenderComplete changes
        // its visibility.
        mWinterLabel.setVisibility(View.INVISIBLE);
        mSkinBackground.addView(mWinterLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only city and temperature are registered, so the message label gets no tap action.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
    }

    @Override
    public void showFrame(final int frame) {
        super.showFrame(frame);
        // frame + 1 gives one-based file names, so frame 0 loads sniezki_ptaki-1.svg and frame 23
        // loads sniezki_ptaki-24.svg.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/8/sniezki_ptaki-%d.svg", frame + 1, 24));
    }

    @Override
    protected void showFrameAfterSVGRenderComplete(int frame) {
        // Frames 0 to 12 hide the message and frames 13 and up show it; frame 12 hides it and
        // frame 13 shows it. Because both branches set visibility, returning to a frame below 13
        // hides it again.
        if (frame > 12) {
            mWinterLabel.setVisibility(View.VISIBLE);
        } else {
            mWinterLabel.setVisibility(View.INVISIBLE);
        }
    }

}
