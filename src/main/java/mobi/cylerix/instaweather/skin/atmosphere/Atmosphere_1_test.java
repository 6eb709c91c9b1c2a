/*
 * Lays out a screen-wide weather strip. A translucent band is pinned to the bottom of the skin
 * area, and on top of it sit a large city label and a smaller rounded label with temperature and
 * weather text. The constructor must size the skin area and add the band before the labels, so the
 * labels are drawn over it. displayText writes text from the two models and re-centers both
 * labels. detectOnTouch registers the temperature label as SET_TEMP and the city label as
 * SET_CITY. Both rely on the labels made in the constructor.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_1_test extends SkinsBase {

    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mWeatherLabel;

    public Atmosphere_1_test(RelativeLayout root, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String share, Constants.shareState state, boolean watermark) {
    super(root, weatherModel, localizationModel, widthScreen, heightScreen, share, state, watermark);

        // The first argument is the MATCH_PARENT constant (-1) rather than a pixel width; the
        // second is 0.25 of the screen width, for example 270 for a 1080 px screen.
        setSkinBackgroundParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mWidthScreen * 0.25f), 0);

        // The band is added first so the labels added next are drawn above it, since
        // RelativeLayout draws children in insertion order.
        addDrawableBackground();
        addViews();
    }

    @Override
    public void displayText() {
        // The label reads as the degree text, " | ", then the weather in capitals; getWeather must
        // be non-null for toUpperCase.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + mWeatherModel.getWeather().toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());

        // These calls come after setText so they work with the final label text.
        setGravityCenterHorizontal(mWeatherLabel);
        setGravityCenterHorizontal(mLocalizationLabel);
    }

    private void addDrawableBackground() {
        // The band is exactly the screen width wide and 0.2175 of it high (234 px at 1080 wide).
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.2175f));
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Horizontal centering keeps the fixed-width band in the middle when mSkinBackground is
        // wider than the screen width.
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ImageView background = new ImageView(mContext);
        background.setLayoutParams(llp);
        background.setImageResource(R.color.transparent_black_20);

        mSkinBackground.addView(background);
    }

    private void addViews() {
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mLocalizationLabel = initSkinLabel((float) 40, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp, false, true, 0.0625f, 0.03125f, 0.0625f, 0);
        mSkinBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a horizontal rule applies, so the weather label rests at the top of mSkinBackground
        // while the city label sits in its center.
        llp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mWeatherLabel = initSkinLabel((float) 22, Gravity.NO_GRAVITY, FontUtils.getDinProCondMediumTypeface(mContext), llp2, false, true, 0.025f, -0.01f, 0.025f, 0);
        mWeatherLabel.setBackgroundResource(R.drawable.skin_double_rounded_label);
        mSkinBackground.addView(mWeatherLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
    }
}
