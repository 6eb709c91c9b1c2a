/*
 * Builds a square skin, one screen width on each side, made of four half-transparent upper-case
 * lines stacked from the top: city, date, weather description and temperature. The constructor
 * sizes the background and creates the labels. displayText then fills them from the localization
 * model, the weather model and today's date, so it relies on the labels already existing.
 * detectOnTouch registers the city and temperature lines with the shared touch detector.
 */
package mobi.cylerix.instaweather.skin.atmosphere;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Atmosphere_6 extends SkinsBase {

    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mTemperatureLabel;
    private AutoScaleTextView mWeatherLabel;
    private AutoScaleTextView mCityLabel;

    public Atmosphere_6(RelativeLayout skinBackground,
                        WeatherModel weatherModel,
                        LocalizationModel localizationModel,
                        int widthScreen,
                        int heightScreen,
                        String savesPath,
                        Constants.shareState share,
                        boolean addBranding) {
        super(skinBackground,
                weatherModel,
                localizationModel,
                widthScreen,
                heightScreen,
                savesPath,
                share,
                addBranding);

        // Width and height are both the screen width. 0 is passed where Atmosphere_8 passes a
        // background drawable resource.
        setSkinBackgroundParams((int) mWidthScreen, (int) mWidthScreen, 0);
        addLabelsContainer();
    }

    @Override
    public void displayText() {
        mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());

        // The date is formatted with the "DAY_AND_SHORT_MONTH" pattern key and the current locale,
        // then upper-cased like the other lines.
        String formattedDate = DateUtils.getFormattedDate(getTodayDate(), "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(formattedDate.toUpperCase());

        mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());

        mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
    }

    private void addLabelsContainer() {
        // Fixed height for the date, weather and temperature rows: 160 px each on a 1080 px wide
        // screen (160.38 truncated). The city row keeps a wrap-content height instead.
        int labelHeight = (int) (mWidthScreen * 0.1485f);

        //CITY
        RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        mCityLabel = initSkinLabel(62,
                Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                cityParams,
                false,
                false,
                0.000f,
                -0.035f,
                0.000f,
                0.035f);

        mCityLabel.setTextColor(mContext.getResources().getColor(R.color.transparent_white_50));
        // City names may wrap onto a second line. setLineSpacing with an extra of 0.8 and a
        // multiplier of 0.8 pulls those lines closer than normal spacing.
        mCityLabel.setMaxLines(2);
        mCityLabel.setLineSpacing(0.8f, 0.8f);
        // Ids 1 to 3 form a chain in which each row uses BELOW on the previous row's id. Each id
        // must be set before the next params call getId, or the rule would get View.NO_ID and the
        // rows would not stack.
        mCityLabel.setId(1);

        // LABEL DATE
        RelativeLayout.LayoutParams dateLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, labelHeight);
        dateLabelParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());

        mDateLabel = initSkinLabel(62,
                Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                dateLabelParams,
                false,
                true,
                0.000f,
                -0.035f,
                0.000f,
                -0.035f);

        mDateLabel.setTextColor(mContext.getResources().getColor(R.color.transparent_white_50));
        mDateLabel.setId(2);

        // LABEL WEATHER
        RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, labelHeight);
        weatherLabelParams.addRule(RelativeLayout.BELOW, mDateLabel.getId());

        mWeatherLabel = initSkinLabel(62,
                Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                weatherLabelParams,
                false,
                true,
                0.000f,
                -0.035f,
                0.000f,
                -0.035f);

        mWeatherLabel.setTextColor(mContext.getResources().getColor(R.color.transparent_white_50));
        mWeatherLabel.setId(3);

        // TEMPERATURE
        RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                labelHeight);
        // The temperature row ends the chain, so it is given no id.
        temperatureLabelParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());

        mTemperatureLabel = initSkinLabel(62,
                Gravity.CENTER_VERTICAL,
                FontUtils.getDinProCondBlackTypeface(mContext),
                temperatureLabelParams,
                false,
                true,
                0.000f,
                -0.035f,
                0.000f,
                -0.035f);

        mTemperatureLabel.setTextColor(mContext.getResources().getColor(R.color.transparent_white_50));

        mSkinBackground.addView(mCityLabel);
        mSkinBackground.addView(mDateLabel);
        mSkinBackground.addView(mWeatherLabel);
        mSkinBackground.addView(mTemperatureLabel);
    }

    @Override
    public void detectOnTouch() {
        // Only the city and temperature rows are registered; the date and weather rows get no
        // touch action.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
