/*
 * Builds a panel the width of the screen with a large temperature on the left, a weather icon on
 * the right, and the city name at the bottom just right of the temperature. addViews, called from
 * the constructor, creates all three views. The icon image is chosen only at that point from the
 * model's icon value, while displayText refreshes only the temperature and city text. Both labels
 * are registered in detectOnTouch.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_11 extends SkinsBase {

    private TextView mCityLabel;
    private TextView mTemperatureLabel;

    public Oxygen_11(RelativeLayout baseLayout, WeatherModel weatherModel,
                     LocalizationModel mLocalizationModel, int skinNumber, int skinVariant,
                     String instaSearcherSearchingLabel, Constants.shareState share, boolean detectTouch) {
        super(baseLayout, weatherModel, mLocalizationModel, skinNumber, skinVariant,
                instaSearcherSearchingLabel, share, detectTouch);

        // The height argument is 0.40625 of the width, or 438 px at 1080.
        setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.40625f), R.color.transparent_black_20);
        addViews();
    }

    @Override
    public void displayText() {

        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(),false));
        mCityLabel.setText(mLocalizationModel.getCity());
    }

    private void addViews() {

        // The icon is a square of a quarter of the screen width, 270 px at 1080, inset half of
        // mBackgroundMargin from the right.
        RelativeLayout.LayoutParams relativeParamsWeatherIcon = new RelativeLayout.LayoutParams(
                (int) (mWidthScreen * 0.25f), (int) (mWidthScreen * 0.25f));
        relativeParamsWeatherIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParamsWeatherIcon.rightMargin = mBackgroundMargin / 2;
        ImageView weatherIcon = initSkinWeatherIcon(-1.0f, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),
                SkinsUtils.WeatherIconType.UNCOLORED, mContext), 0.0f, 0.0f, 0.0f, 0.0f);
        weatherIcon.setLayoutParams(relativeParamsWeatherIcon);

        mSkinBackground.addView(weatherIcon);

        //TEMPERATURE LABEL
        RelativeLayout.LayoutParams relativeParamsTemperatureLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParamsTemperatureLabel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParamsTemperatureLabel.leftMargin = mBackgroundMargin;
        mTemperatureLabel = initSkinLabel(128f, Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondMediumTypeface(mContext), relativeParamsTemperatureLabel, false, true, 0.0f, -0.04275f, 0.0f, 0.0f);
        // The id must be set before the city label's RIGHT_OF rule below reads it.
        mTemperatureLabel.setId(1);
        mSkinBackground.addView(mTemperatureLabel);

        //LOCATION LABEL
        RelativeLayout.LayoutParams relativeParamsLocationLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
        relativeParamsLocationLabel.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
        relativeParamsLocationLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The negative left margin, -89 px at 1080, lets the city label start under the
        // temperature's right side instead of after it.
        relativeParamsLocationLabel.setMargins(-(int)(mWidthScreen * 0.0825f), 0, mBackgroundMargin, mBackgroundMargin);
        mCityLabel = initSkinLabel(32f, Gravity.BOTTOM,
                FontUtils.getDinProCondMediumTypeface(mContext), relativeParamsLocationLabel, false, true, 0.0f, 0.0f, 0.0f, 0.0f);

        mSkinBackground.addView(mCityLabel);
    }

    @Override
    public void detectOnTouch() {

        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
