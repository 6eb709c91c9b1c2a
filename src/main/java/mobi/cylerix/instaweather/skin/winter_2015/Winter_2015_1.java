/*
 * Builds a square skin whose first child is a full-size frosty-heart drawable layer. One bold
 * label, pinned to the bottom centre, shows the temperature and the upper-cased city and country.
 * displayText fills that label, and detectOnTouch maps it to the city action.
 */
package mobi.cylerix.instaweather.skin.winter_2015;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Winter_2015_1 extends SkinsBase {

    private RelativeLayout mSkinDrawableBackground;
    private TextView mLocalizationLabel;

    public Winter_2015_1(RelativeLayout skinBackground, WeatherModel weatherModel,
                         LocalizationModel localizationModel, int widthScreen, int mOptionSkin,
                         String skinPack, Constants.shareState shareState, boolean isThumb) {
        super(skinBackground, weatherModel, localizationModel, widthScreen,
                mOptionSkin, skinPack, shareState, isThumb);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
    }

    @Override
    public void displayText() {
        // Joins the temperature and the upper-cased city-and-country text with " | " into the one
        // string this skin shows.
        mLocalizationLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)
                + " | " + mLocalizationModel.getCityAndCountry().toUpperCase());
    }

    private void addViews() {
        // The drawable layer is added first, so the label added after it is drawn on top.
        mSkinDrawableBackground = new RelativeLayout(mContext);
        mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
        mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_winter_frosty_heart);
        mSkinBackground.addView(mSkinDrawableBackground);

        // The label has a fixed height of 0.1275 of the width (137 px at 1080) and wraps its
        // width. Its bottom margin is half of mBackgroundMargin.
        float thickness = 0.1275f;
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * thickness));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.bottomMargin = mBackgroundMargin / 2;
        float dimension = 42f;

        mLocalizationLabel = initSkinLabel(dimension, 1080,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                FontUtils.getFuturaComExtraBoldTypeface(mContext),
                params, false, false, 0.0625f, 0.0f, 0.0625f, 0.0f);
        // Allows up to two lines inside that fixed height, so a long city and country can wrap.
        mLocalizationLabel.setMaxLines(2);
        mSkinBackground.addView(mLocalizationLabel);
    }

    @Override
    public void detectOnTouch() {
        // The whole label, temperature part included, is bound to the city action.
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, detectClickSkin.SET_CITY);
    }

}
