/*
 * Builds an animated skin that shows one bottom-centred label made of city, temperature and time
 * over a sequence of SVG frames. The constructor adds the label, sets up the animation through the
 * base class and draws frame 0. displayText fills the label, detectOnTouch reports a touch on it
 * as a city setting, and showFrame maps a frame index to an SVG asset.
 */
package mobi.cylerix.instaweather.skin.animated_1;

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

public class Animated_1_8 extends SkinBaseSVGAnimated {
    /**
     * Created in addViews and filled by displayText, so it stays null until the constructor has
     * run addViews.
     */
    private AutoScaleTextView mCityTempTimeLabel;

    public Animated_1_8(RelativeLayout rlSkin, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String skinSignature, Constants.shareState shareState, boolean isShareOptionSkin) {
        super(rlSkin, weatherModel, localizationModel, widthScreen, heightScreen, skinSignature, shareState, isShareOptionSkin);

        // The label has to exist before displayText or detectOnTouch can use it.
        addViews();

        initAnimation(30, 25, 6);
        showFrame(0);
    }

    @Override
    public void displayText() {
        String time = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
        // Joins the upper-cased city, the SkinsUtils temperature string and the short time with "
        // | ", so a city "Oslo" gives "OSLO | " followed by the temperature, " | " and the time.
        mCityTempTimeLabel.setText(mLocalizationModel.getCity().toUpperCase() + " | " + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + time);
    }

    private void addViews() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Side and bottom margins use mBackgroundMargin and the top margin is 0, which keeps the
        // label clear of the bottom edge.
        rlp.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
        mCityTempTimeLabel = initSkinLabel(20, Gravity.NO_GRAVITY, FontUtils.getDinProCondBlackTypeface(mContext), rlp, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mCityTempTimeLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityTempTimeLabel, Constants.detectClickSkin.SET_CITY);
    }

    @Override
    public void showFrame(int currentFrame) {
        // Adds one to the zero-based frame index before passing it with the file pattern and 12,
        // so frame 0 requests index 1.
        setSVGImageAsset(getSVGImageAssetSequence("animated_1/8/piorun-%d.svg", 1 + currentFrame, 12));
    }
}
