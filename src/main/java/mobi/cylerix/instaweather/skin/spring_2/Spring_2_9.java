/*
 * Builds a full-width skin over a gradient background: a rainbow picture at the top, a white city
 * label pinned to the bottom, and a white temperature label with a weather icon stacked directly
 * above the city. The temperature label is placed through the city label's id, so the city label
 * has to be created and given its id first. displayText fills both texts and detectOnTouch
 * registers both labels.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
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

public class Spring_2_9 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mTemperatureLabel;

    public Spring_2_9(RelativeLayout root, WeatherModel weatherModel,
                      LocalizationModel localizationModel, int theme, int id, String locale,
                      Constants.shareState type, boolean skin) {
        super(root, weatherModel, localizationModel, theme, id, locale, type, skin);

        // Height is 0.485 of screen width, (int) (1080 * 0.485f) = 523 px on a 1080 px screen.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.485f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        // The temperature carries no trailing space, and the icon set in addViews is not refreshed
        // here.
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    }

    private void addViews() {

        RelativeLayout.LayoutParams params;
        int margin = mBackgroundMargin;

        // add rainbow
        params = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.7f), (int) (mWidthScreen * 0.34375f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = margin;
        ImageView clouds = new ImageView(mContext);
        clouds.setImageResource(R.drawable.skin_spring_rainbow);
        clouds.setLayoutParams(params);
        mSkinBackground.addView(clouds);

        // add city label
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = margin;
        mCityLabel = initSkinLabel(18, Gravity.NO_GRAVITY, FontUtils.getFFDinProMediumTypeface(mContext), params, false, true, 0.0625f, 0, 0.0625f, 0);
        mCityLabel.setTextColor(Color.WHITE);
        // Id 1 is the anchor for the ABOVE rule on the temperature label below; changing it means
        // changing that rule too.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        // add temperature label
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        mTemperatureLabel = initSkinLabel(18, Gravity.CENTER, FontUtils.getFFDinProMediumTypeface(mContext), params, false, true, 0, 0, 0, 0);
        mTemperatureLabel.setTextColor(Color.WHITE);
        // The icon is picked once, during construction, from the weather model's icon value at
        // that moment.
        int resId = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, mContext);
        // A square icon of 0.08 of screen width, 86 px on a 1080 px screen, placed on the left of
        // the temperature text.
        int size = (int) (mWidthScreen * 0.08f);
        setDrawableIcons(mTemperatureLabel, resId, size, size, "left", 0);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {

        // Both labels are registered, the city label with SET_CITY and the temperature label with
        // SET_TEMP; the rainbow is not.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }

}
