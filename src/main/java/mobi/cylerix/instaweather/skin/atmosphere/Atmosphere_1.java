/*
 * Builds a weather overlay strip as wide as the screen. It has a translucent band fixed to the
 * bottom of the skin area, a large centered city label, and a smaller rounded label with
 * temperature and weather text. The constructor sizes the skin area, then adds the band, then the
 * labels. displayText fills both labels from the weather and localization models and centers them.
 * detectOnTouch maps the temperature label to SET_TEMP and the city label to SET_CITY. Both of
 * these later calls need the labels the constructor creates.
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

public class Atmosphere_1 extends SkinsBase {

    private AutoScaleTextView mLocalizationLabel;
    private AutoScaleTextView mWeatherLabel;

    public Atmosphere_1(RelativeLayout root, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String share, Constants.shareState state, boolean watermark) {
        super(root, weatherModel, localizationModel, widthScreen, heightScreen, share, state, watermark);

        // The second argument is a quarter of the screen width, so a 1080 px wide screen passes
        // 1080 and 270; the int cast drops any fraction.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.25f), 0);

        // Must run before addViews, because RelativeLayout draws children in the order they were
        // added; this keeps the band under the labels.
        addDrawableBackground();
        addViews();
    }

    @Override
    public void displayText() {
        // Produces the degree string, a " | " separator and the upper-cased weather text in one
        // label; a null weather string would throw at toUpperCase.
        mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " | " + mWeatherModel.getWeather().toUpperCase());
        mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());

        // Centering runs after setText, so it acts on the text the labels now hold.
        setGravityCenterHorizontal(mWeatherLabel);
        setGravityCenterHorizontal(mLocalizationLabel);
    }

    private void addDrawableBackground() {
        // The band is 0.2175 of the screen width high (234 px for 1080) and pinned to the bottom
        // of mSkinBackground.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(mWidthScreen, (int) (mWidthScreen * 0.2175f));
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView background = new ImageView(mContext);
        background.setLayoutParams(llp);
        background.setImageResource(R.color.transparent_black_20);

        mSkinBackground.addView(background);
    }

    private void addViews() {
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The city label is centered both ways inside mSkinBackground.
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mLocalizationLabel = initSkinLabel((float) 40, Gravity.NO_GRAVITY, FontUtils.getDinProCondBoldTypeface(mContext), llp, false, true, 0.0625f, 0.03125f, 0.0625f, 0);
        mSkinBackground.addView(mLocalizationLabel);

        RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With only a horizontal rule, the weather label sits at the top edge of mSkinBackground,
        // above the centered city label.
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
