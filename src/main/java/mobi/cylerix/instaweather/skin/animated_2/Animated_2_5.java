/*
 * Builds an animated skin with an SVG sequence over a horizontal gradient. A white city label sits
 * at the bottom centre with the temperature above it. Unlike the other frame mappings, showFrame
 * clamps the index, so frames past 15 keep showing the last image. The constructor sizes the
 * background, adds the labels, sets up the animation and draws frame 0. Both labels report
 * touches.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import air.byss.mobi.instaweatherfree.R;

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

public class Animated_2_5 extends SkinBaseSVGAnimated {
    /**
     * The temperature label is placed above the city label, so both must be created in that order.
     */
    private AutoScaleTextView mTempLabel, mCityLabel;

    public Animated_2_5(RelativeLayout rlSkin, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, final String skinSignature, Constants.shareState shareState, boolean isShareOptionSkin) {
        super(rlSkin, weatherModel, localizationModel, widthScreen, heightScreen, skinSignature, shareState, isShareOptionSkin);

        // Passes the screen width for both dimensions with the horizontal gradient drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
        addViews();
        initAnimation(24, 10, 4);
        showFrame(0);
    }

    @Override
    public void displayText() {
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.leftMargin = rlp.rightMargin =
        rlp.bottomMargin = (int) (mWidthScreen * 0.0625f);
        mCityLabel = initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        mCityLabel.setTextColor(Color.WHITE);
        // Id 1 is the anchor for the temperature label's ABOVE rule.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        mTempLabel = initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        mTempLabel.setTextColor(Color.WHITE);
        mSkinBackground.addView(mTempLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
    }

    @Override
    public void showFrame(int currentFrame) {
        // Any frame past 15 is held at 15, so frames 16 to 23 of the 24 given to initAnimation
        // repeat one image; for example, frame 20 becomes 15 and requests index 16.
        if (currentFrame > 15) currentFrame = 15;
        // The count of 24 matches the first initAnimation argument, even though at most index 16
        // is requested because of the clamp.
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/5/parasol-%d.svg", (1 + currentFrame), 24));
    }
}
