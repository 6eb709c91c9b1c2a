/*
 * Builds a short horizontal weather bar inside the skin background. It shows a colored icon at the
 * left edge, the current temperature to its right, and a vertical city and country block to the
 * right of that. addViews creates these views empty in left-to-right order, displayText fills the
 * temperature, city and country text, and detectOnTouch registers the city and temperature labels.
 * The block is anchored to the temperature label's id, so it can only be built after that label
 * exists.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_5 extends SkinsBase {

    private ImageView mWeatherIcon;
    private TextView mTemperatureLabel;
    private TextView mCityLabel;
    private TextView mCountryLabel;

    public Rainbow_5(RelativeLayout shareView, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int imageWidth, int imageHeight, String themeName, Constants.shareState skinState, boolean isPremium) {
        super(shareView, weatherModel, localizationModel, imageWidth, imageHeight, themeName, skinState, isPremium);

        // The height is 18.75% of mWidthScreen, so a width of 1000 gives 187.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.1875f), R.color.transparent_black_20);
        addViews();
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));

        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
    }

    private void addViews() {

        // The icon box is 18% of mWidthScreen on each side, 180 for a width of 1000, with a 4%
        // (40) left margin, centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.18f), (int) (mWidthScreen * 0.18f));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = (int) (mWidthScreen * 0.04f);

        mWeatherIcon = initSkinWeatherIcon(0.18f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.COLORED, mContext), 0.0f, 0.0f, 0.0f, 0.0f);
        // These params replace the ones initSkinWeatherIcon set, so the icon's size and margin
        // come from the lines above.
        mWeatherIcon.setLayoutParams(params);
        mWeatherIcon.setId(1);
        mSkinBackground.addView(mWeatherIcon);

        RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_2.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
        params_2.addRule(RelativeLayout.CENTER_VERTICAL);

        mTemperatureLabel = initSkinLabel(50.0f, Gravity.CENTER_VERTICAL, FontUtils.getDinProCondBoldTypeface(mContext),
                params_2, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mTemperatureLabel.setId(2);
        mSkinBackground.addView(mTemperatureLabel);

        // This carries no rules, only wrap-content sizes, and the same instance is passed for both
        // labels because they are stacked by the vertical LinearLayout rather than by
        // RelativeLayout rules.
        RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout localizationLayout = initLocalizationLayout();
        // The city text sits at the start and bottom of its box, and the country line under it
        // uses a smaller bold face.
        mCityLabel = initSkinLabel(20.0f, (Gravity.START | Gravity.BOTTOM), FontUtils.getDinProCondBlackTypeface(mContext),
                params_3, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        mCountryLabel = initSkinLabel(18.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext),
                params_3, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        localizationLayout.addView(mCityLabel);
        localizationLayout.addView(mCountryLabel);

        mSkinBackground.addView(localizationLayout);
    }

    private LinearLayout initLocalizationLayout() {
        LinearLayout localizationLayout = new LinearLayout(mContext);
        localizationLayout.setId(3);
        localizationLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams localizationLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This reads mTemperatureLabel's id, so the method must only be called after that label is
        // created and given id 2.
        localizationLayoutParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        localizationLayout.setLayoutParams(localizationLayoutParams);
        // Sides get 4% and the top 3.3% of mWidthScreen, for example 40 and 33 for a width of
        // 1000; because the height matches the bar, the top padding decides where the city line
        // starts.
        localizationLayout.setPadding((int) (mWidthScreen * 0.04f), (int) (mWidthScreen * 0.033f), (int) (mWidthScreen * 0.04f), 0);
        return localizationLayout;
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
    }

}
