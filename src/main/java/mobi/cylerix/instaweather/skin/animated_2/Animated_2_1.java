/*
 * Builds an animated skin with an SVG frame sequence over a reversed horizontal gradient
 * background. Temperature, city and date labels are stacked at the top left, and a fixed text
 * label sits at the bottom centre. RelativeLayout rules tie the stack together through the view
 * ids set in addViews, so their order matters. Touches are reported for the bottom text, the
 * temperature and the city, but not for the date.
 */
package mobi.cylerix.instaweather.skin.animated_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_2_1 extends SkinBaseSVGAnimated {
    /**
     * The city and date labels are anchored through the ids of the labels above them.
     */
    private AutoScaleTextView mRainbowLabel, mTempLabel, mCityLabel, mDateLabel;

    public Animated_2_1(RelativeLayout rlSkin, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinSignature, Constants.shareState shareState, boolean isShareOptionSkin) {
        super(rlSkin, weatherModel, localizationModel, widthScreen, heightScreen, skinSignature, shareState, isShareOptionSkin);

        // Passes the screen width for both dimensions together with the gradient drawable before
        // any label is added to mSkinBackground.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal_reverted);
        addViews();

        initAnimation(8, 5, 10);
        showFrame(0);
    }

    @Override
    public void displayText() {
        mRainbowLabel.setText("SOMEWHERE OVER THE RAINBOW");
        // A trailing space is added after the temperature string.
        mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " ");
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());

        // The date uses the locale's medium format and is upper-cased before display.
        final String date = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(date.toUpperCase());
    }

    private void addViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The temperature label sits at the top left, inset by mBackgroundMargin on both sides; it
        // anchors the stack below it.
        rlp.leftMargin = rlp.topMargin = mBackgroundMargin;
        mTempLabel = initSkinLabel(28, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        // The id is needed because the city label's BELOW and ALIGN_LEFT rules refer to it;
        // without the id those rules cannot find their anchor.
        mTempLabel.setId(1);
        mSkinBackground.addView(mTempLabel);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, mTempLabel.getId());
        rlp.addRule(RelativeLayout.ALIGN_LEFT, mTempLabel.getId());
        // Right margin is one sixteenth of the screen width, so a width of 1080 gives (int) 67.5 =
        // 67.
        rlp.rightMargin = (int) (mWidthScreen * 0.0625f);
        // Same call as the temperature label but with size 22 and -0.02f in the sixth argument.
        mCityLabel = initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, -0.02f, 0, 0);
        // Id 2 lets the date label anchor below the city label. Ids 1 and 2 only have to be unique
        // among siblings.
        mCityLabel.setId(2);
        mSkinBackground.addView(mCityLabel);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        rlp.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
        // The date label gets no id because no rule anchors to it.
        mDateLabel = initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, -0.02f, 0, 0);
        mDateLabel.setLayoutParams(rlp);
        mSkinBackground.addView(mDateLabel);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.bottomMargin = mBackgroundMargin;
        mRainbowLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        // This resource id marks the bottom label, which detectOnTouch reports as SET_TEXT.
        mRainbowLabel.setId(R.id.customText);
        mSkinBackground.addView(mRainbowLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mRainbowLabel, Constants.detectClickSkin.SET_TEXT);
        mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
    }

    @Override
    public void showFrame(int currentFrame) {
        // Frame 0 requests index 1 with a count of 8, which matches the first argument to
        // initAnimation(8, 5, 10).
        setSVGImageAsset(getSVGImageAssetSequence("animated_2/1/somewhere ovr the rainbow-%d.svg", 1 + currentFrame, 8));
    }
}
