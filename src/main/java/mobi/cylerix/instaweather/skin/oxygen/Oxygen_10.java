/*
 * Builds a half-screen-wide panel with a vertical gradient, holding a column of semi-transparent
 * white labels stacked from the bottom-left corner upward. The column runs from country, city and
 * humidity value up through the wind and feels-like entries. addLabels, called from the
 * constructor, creates each label through initLabel and anchors it above the previous one by id.
 * displayText then fills in the weather values, the location and the upper-cased caption strings.
 * detectOnTouch registers the city, both temperatures and the wind speed for touch handling.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_10 extends SkinsBase {

    private TextView mHumidity;
    private TextView mWind;
    private TextView mFeelLike;
    private TextView mCountryLabel;
    private AutoScaleTextView mCityLabel;
    private TextView mFeelLikeTemperatureLabel;
    private TextView mTemperatureLabel;
    private TextView mWindSpeedLabel;
    private TextView mHumidityLabel;

    public Oxygen_10(RelativeLayout baseLayout, WeatherModel weatherModel,
                     LocalizationModel mLocalizationModel, int skinNumber, int skinVariant,
                     String instaSearcherSearchingLabel, Constants.shareState share, boolean detectTouch) {
        super(baseLayout, weatherModel, mLocalizationModel, skinNumber, skinVariant,
                instaSearcherSearchingLabel, share, detectTouch);

        // The arguments are half the screen width, the full width, and a gradient drawable.
        setSkinBackgroundParams(mWidthScreen / 2, mWidthScreen, R.drawable.skin_bg_gradient_vertical);
        addLabels();
    }

    @Override
    public void displayText() {

        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getTemperature(),true));

        mFeelLikeTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(
                mWeatherModel.getFeelsLike(),true));

        mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(
                mWeatherModel.getWindSpeed(),true));

        // Humidity is shown as the model returns it, with no unit formatting as the other values
        // get.
        mHumidityLabel.setText(mWeatherModel.getHumidity());

        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
        mCountryLabel.setText(mLocalizationModel.getCountry().toUpperCase());
        // The captions come from string resources and are upper-cased here rather than when the
        // views are built. Until displayText runs, they stay empty.
        mFeelLike.setText(mContext.getResources().getString(R.string.feels_like).toUpperCase());
        mWind.setText(mContext.getResources().getString(R.string.wind).toUpperCase());
        mHumidity.setText(mContext.getResources().getString(R.string.humidity).toUpperCase());
    }

    /**
     * Every label in the column shares the same black condensed typeface, start gravity and
     * colour. Only the size and vertical padding differ.
     */
    private AutoScaleTextView initLabel(int textSize, RelativeLayout.LayoutParams labelParam, float marginTop, float marginBottom) {

        AutoScaleTextView label = initSkinLabel(textSize, Gravity.START,
                FontUtils.getDinProCondBlackTypeface(mContext), labelParam, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
        // Padding is a fraction of the screen width. The value rows pass -0.0215, which at 1080 is
        // -23 px at the top and bottom. This trims the height of the 42-size lines so the column
        // stays tight.
        label.setPadding(0, (int) (mWidthScreen * marginTop), 0, (int) (mWidthScreen * marginBottom));
        // In #80FFFFFF the 0x80 alpha is about 50% opacity, which lets the gradient show through
        // the white text.
        label.setTextColor(Color.parseColor("#80FFFFFF"));

        return label;
    }

    private void addLabels() {

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The country label is the anchor for the whole column. It is pinned to the bottom-left
        // inside mBackgroundMargin.
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelParams.leftMargin = labelParams.bottomMargin = mBackgroundMargin;
        mCountryLabel = initLabel(18, labelParams, 0f, 0f);
        mCountryLabel.setId(1);
        mSkinBackground.addView(mCountryLabel);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each following label is placed ABOVE and ALIGN_LEFT of the one just added, so its id
        // must already be set. Reordering these blocks changes the stacking order.
        labelParams.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mCountryLabel.getId());
        mCityLabel = initLabel(18, labelParams,0f, 0f);
        mCityLabel.setId(2);
        mSkinBackground.addView(mCityLabel);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
        mHumidityLabel = initLabel(42, labelParams, -0.0215f, -0.0215f);
        mHumidityLabel.setId(3);
        mSkinBackground.addView(mHumidityLabel);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mHumidityLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mHumidityLabel.getId());
        mHumidity = initLabel(18, labelParams,0f, 0f);
        mHumidity.setId(4);
        mSkinBackground.addView(mHumidity);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mHumidity.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mHumidity.getId());
        mWindSpeedLabel = initLabel(42, labelParams,-0.0215f, -0.0215f);
        mWindSpeedLabel.setId(5);
        mSkinBackground.addView(mWindSpeedLabel);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mWindSpeedLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());
        mWind = initLabel(18, labelParams,0f, 0f);
        mWind.setId(6);
        mSkinBackground.addView(mWind);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mWind.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mWind.getId());
        mTemperatureLabel = initLabel(42, labelParams,-0.0215f, -0.0215f);
        mTemperatureLabel.setId(7);
        mSkinBackground.addView(mTemperatureLabel);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
        mFeelLike = initLabel(18, labelParams,0f, 0f);
        mFeelLike.setId(8);
        mSkinBackground.addView(mFeelLike);

        labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ABOVE, mFeelLike.getId());
        labelParams.addRule(RelativeLayout.ALIGN_LEFT, mFeelLike.getId());
        // This label is the top of the stack and nothing refers to it, so it gets no id.
        mFeelLikeTemperatureLabel = initLabel(42, labelParams,-0.0215f, -0.0215f);
        mSkinBackground.addView(mFeelLikeTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        // Both the temperature and the feels-like value open the same temperature setting. The
        // wind speed opens the unit setting.
        mDetectTouchSkin.onDetectTouchSkin(mFeelLikeTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
        mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
    }
}
