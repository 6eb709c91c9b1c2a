/*
 * Builds an animated skin with a two-frame SVG sequence, using the base background without a
 * setSkinBackgroundParams call. The temperature is placed near the upper middle, and a narrow city
 * label of at most two lines sits under it, both in the same colour. showFrame first lets the base
 * class handle the frame and then sets this skin's SVG asset.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_2_3 extends SkinBaseSVGAnimated {
    private AutoScaleTextView mTempLabel, mCityLabel;

    public Animated_2_3(RelativeLayout rlSkin, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, final String skinSignature, Constants.shareState shareState, boolean isShareOptionSkin) {
        super(rlSkin, weatherModel, localizationModel, widthScreen, heightScreen, skinSignature, shareState, isShareOptionSkin);

        // Labels are added before initAnimation and showFrame(0) so displayText and detectOnTouch
        // find them.
        addViews();
        initAnimation(2, 6, 30);
        showFrame(0);
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    }

    private void addViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Top offset is 0.325 of the width, so 1080 gives 351 pixels.
        rlp.topMargin = (int) (mWidthScreen * 0.325f);
        mTempLabel = initSkinLabel(28, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        mTempLabel.setTextColor(Color.parseColor("#f4ab09"));
        // Id 1 is the anchor for the city label's BELOW rule.
        mTempLabel.setId(1);
        mSkinBackground.addView(mTempLabel);

        // The height is fixed at one eighth of the width (135 pixels for 1080), unlike the other
        // labels, which wrap their content.
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.BELOW, mTempLabel.getId());
        // The gap under the temperature is 0.105 of the width, so 1080 gives (int) 113.4 = 113.
        rlp.topMargin = (int) (mWidthScreen * (0.105f));
        mCityLabel = initSkinLabel(16, Gravity.CENTER, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, false, 0, 0, 0, 0);
        mCityLabel.setTextColor(Color.parseColor("#f4ab09"));
        // Together with two lines, the width limit of 0.265 of the screen (286 pixels for 1080)
        // confines long city names to a small box; text is centred by Gravity.CENTER.
        mCityLabel.setMaxWidth((int) (mWidthScreen * (0.265f)));
        mCityLabel.setMaxLines(2);
        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
    }

    @Override
    public void showFrame(int currentFrame) {
        // The base implementation runs before the SVG asset for this frame is set.
        super.showFrame(currentFrame);

        // Frame 0 maps to index 1; the count 2 matches the first initAnimation argument.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/3/slonce ptaki-%d.svg", (1 + currentFrame), 2));
    }
}
