/*
 * Builds a card with a padded table image near the top and a lines image near the bottom. The
 * table holds the city across its top, with the date and temperature side by side along its bottom
 * edge; the HIPSTER weather icon is drawn over the lines image. The constructor runs addViews,
 * which assigns the three label fields; displayText fills them from the localization and weather
 * models and today's date, and detectOnTouch registers the city and temperature labels. All sizes
 * derive from mWidthScreen.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Hipster_4 extends SkinsBase {
    private AutoScaleTextView mCityLabel;
    private AutoScaleTextView mDateLabel;
    private AutoScaleTextView mTempertatureLabel;

    public Hipster_4(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
                     int widthPixel, int heightPixel, String shareSource, shareState shareState, boolean forceMetricUnit) {
        super(skinBackground, weatherModel, localizationModel, widthPixel, heightPixel, shareSource, shareState, forceMetricUnit);

        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
        mTimestampType = 0;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.cylerix.instaweather.skin.SkinsBase#displayText()
	 */
	@Override
	public void displayText() {
        // The city name is letter-spaced by kerningOn before it is uppercased.
        String city = StringUtils.kerningOn(mLocalizationModel.getCity());
		mCityLabel.setText(city.toUpperCase());

		Date today = getTodayDate();
        // The format string is handed to DateUtils as is, and the result is uppercased.
        String date = DateUtils.getFormattedDate(today, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
        mDateLabel.setText(date.toUpperCase());

		double temperature = mWeatherModel.getTemperature();
		mTempertatureLabel.setText(SkinsUtils.setTemperatureDegree(temperature, true));
	}

	private void addViews() {

        // At 1080 the padding is 9 px on every side, which leaves an inner width of 720 - 18 = 702
        // px for the labels.
        int tablePadding = (int) (mWidthScreen * 0.00925f);
        // At 1080 the table is 720 x 270 px, placed 135 px below the top and centred horizontally.
        LayoutParams tableParams = new LayoutParams((int) (mWidthScreen * 0.6675f),
                (int) (mWidthScreen * 0.25f));
        tableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tableParams.topMargin = (int) (mWidthScreen * 0.125f);

        RelativeLayout rlTop = new RelativeLayout(mContext);
        rlTop.setPadding(tablePadding, tablePadding, tablePadding, tablePadding);
        rlTop.setLayoutParams(tableParams);
        rlTop.setBackgroundResource(R.drawable.skin_hipster_table);
        mSkinBackground.addView(rlTop);

        //inicjalizacja nazwy miasta, wygląd, rozmiar, etc.
        LayoutParams cityLayoutParams = new LayoutParams((int) (mWidthScreen * 0.65f),
                (int) (mWidthScreen * 0.115f));
        cityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cityLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The city label uses the bold face at 24; the two labels beneath it use the book face at
        // 16.
        mCityLabel = initSkinLabel(24, Gravity.CENTER, FontUtils.getGothamBoldTypeface(mContext), cityLayoutParams, false, true, 0, 0, 0, 0);
        rlTop.addView(mCityLabel);

        //inicjalizacja daty miesiąca, wygląd, rozmiar, etc.
        LayoutParams dayLayoutParams = new LayoutParams((int) (mWidthScreen * 0.45f),
                (int) (mWidthScreen * 0.115f));
        dayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mDateLabel = initSkinLabel(16, Gravity.CENTER, FontUtils.getGothamBookTypeface(mContext), dayLayoutParams, false, true, 0, 0, 0, 0);
        rlTop.addView(mDateLabel);

        //inicjalizacja temperatury, wygląd, rozmiar, etc.
        LayoutParams temperatureLayoutParams = new LayoutParams((int) (mWidthScreen * 0.199f),
                (int) (mWidthScreen * 0.115f));
        temperatureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        temperatureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTempertatureLabel = initSkinLabel(16, Gravity.CENTER, FontUtils.getGothamBookTypeface(mContext), temperatureLayoutParams, false, true, 0, 0, 0, 0);
        rlTop.addView(mTempertatureLabel);

        //tło z liniami pod ikoną pogody
        LayoutParams backLayoutParams = new LayoutParams((int) (mWidthScreen * 0.426f), (int) (mWidthScreen * 0.2f));
        backLayoutParams.bottomMargin = (int) (mWidthScreen * 0.1095f);
        backLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageView ivTopDown = new ImageView(mContext);
        // Id 1 is set before the icon's ALIGN_BOTTOM rule reads it; both views are children of
        // mSkinBackground, so the rule resolves.
        ivTopDown.setId(1);
        ivTopDown.setLayoutParams(backLayoutParams);
        ivTopDown.setImageResource(R.drawable.skin_hipster_lines);
        mSkinBackground.addView(ivTopDown);

        int weatherIconSize = (int) (mWidthScreen * 0.2f);
        int icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        // At 1080 the icon is 216 px square, the same height as the lines image; with matching
        // bottom edges they cover the same vertical band, and because the icon is added later it
        // draws on top.
        LayoutParams backWeatherParams = new LayoutParams(weatherIconSize, weatherIconSize);
        backWeatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backWeatherParams.addRule(RelativeLayout.ALIGN_BOTTOM, ivTopDown.getId());
        ImageView ivWeatherBack = initSkinWeatherIcon(-1, icon, 0, 0, 0, 0);
        ivWeatherBack.setLayoutParams(backWeatherParams);
        mSkinBackground.addView(ivWeatherBack);
    }

    @Override
    public void detectOnTouch() {
        // The city label is registered as SET_CITY and the temperature label as SET_TEMP; the date
        // label is left out.
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTempertatureLabel, detectClickSkin.SET_TEMP);
    }
}
