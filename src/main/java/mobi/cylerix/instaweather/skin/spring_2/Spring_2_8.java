/*
 * Builds a full-width skin over a gradient background, with an arrow picture pinned to the top.
 * Pinned to the bottom is one horizontal row of temperature, weekday and city labels, in that
 * order. The constructor sizes the background and creates the views through addViews, which stores
 * the three labels in fields. displayText fills all three, and detectOnTouch registers only the
 * city and temperature labels.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_8 extends SkinsBase {

    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mWeekdayLabel;

    public Spring_2_8(RelativeLayout root, WeatherModel weatherModel,
                      LocalizationModel localizationModel, int theme, int id, String locale,
                      Constants.shareState type, boolean skin) {
        super(root, weatherModel, localizationModel, theme, id, locale, type, skin);

        // Full screen width with a height of 0.4 of it, 432 px on a 1080 px screen.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.4f), R.drawable.skin_bg_gradient_horizontal_center_reverted);
        addViews();
    }

    @Override
    public void displayText() {
        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " ");
        // Today's date is formatted with the pattern EEEE in the current skin locale and
        // upper-cased; the trailing space separates it from the city that follows.
        mWeekdayLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "EEEE", SkinsUtils.getCurrentLocale()).toUpperCase() + " ");
        // getCity() must not return null here, since toUpperCase is called on its result directly,
        // and toUpperCase without an argument uses the default locale.
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
    }

    private void addViews() {

        RelativeLayout.LayoutParams params;
        int margin = mBackgroundMargin;

        // add arrow
        params = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.745f), (int) (mWidthScreen * 0.1875f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = margin;
        ImageView clouds = new ImageView(mContext);
        clouds.setImageResource(R.drawable.skin_spring_arrow);
        clouds.setLayoutParams(params);
        mSkinBackground.addView(clouds);

        // add texts
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        LinearLayout textLayout = new LinearLayout(mContext);
        // No orientation is set, so the LinearLayout keeps its default horizontal orientation and
        // places the labels side by side.
        textLayout.setGravity(Gravity.CENTER);
        textLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTemperatureLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
        textLayout.addView(mTemperatureLabel);

        labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWeekdayLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
        textLayout.addView(mWeekdayLabel);

        labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCityLabel = initSkinLabel(16, Gravity.NO_GRAVITY, FontUtils.getFFDinProBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
        // Limits how wide a long city name can make the row, to about 486 px on a 1080 px screen.
        mCityLabel.setMaxWidth((int) (mWidthScreen * 0.45f));
        textLayout.addView(mCityLabel);

        mSkinBackground.addView(textLayout);
    }

    @Override
    public void detectOnTouch() {

        // The weekday label is not registered here, so touching it gets no handling from this
        // method.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
