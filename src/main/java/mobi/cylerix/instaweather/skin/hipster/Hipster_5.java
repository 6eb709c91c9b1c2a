/*
 * Builds a card with a green square centred on the skin background, holding a full weekday name at
 * its top and the HIPSTER weather icon at its bottom. A script-font city label and a single line
 * combining date, temperature and humidity beneath it are children of the background itself. The
 * constructor runs addViews, which assigns the three label fields that displayText fills and that
 * detectOnTouch registers for touch.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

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

public class Hipster_5 extends SkinsBase {
	private AutoScaleTextView mWeekdayLabel;
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mWeatherConditionsLabel;

	public Hipster_5(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
					 int widthPixel, int heightPixel, String shareSource, shareState shareState, boolean forceMetricUnit) {
        super(skinBackground, weatherModel, localizationModel, widthPixel, heightPixel, shareSource, shareState, forceMetricUnit);
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
        addViews();
        mTimestampType = 0;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public void displayText() {
		Date today = getTodayDate();
        // "EEEE" gives the full weekday name in the current locale, which is then uppercased.
        String dayOfWeek = DateUtils.getFormattedDate(today, "EEEE", SkinsUtils.getCurrentLocale());
		mWeekdayLabel.setText(dayOfWeek.toUpperCase());

		// The city name gets one space on each side before it reaches the label.
		mCityLabel.setText(" " + mLocalizationModel.getCity() + " ");

		// The combined line reads as the uppercased date, a bullet, the temperature, a comma, then
		// the humidity string, for example "<DATE> • <temperature>, <humidity>".
		String date = DateUtils.getFormattedDate(today, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
		// The humidity string is appended as returned by the model; a null would print as "null"
		// through string concatenation.
		String humidity = mWeatherModel.getHumidity();
		mWeatherConditionsLabel.setText(date.toUpperCase() + " \u2022 " + temperature + ", " + humidity);
	}

    private void addViews() {
        // At 1080 the square is 834 px per side (the int cast truncates 834.998), centred in the
        // background.
        int squareLength = (int) (mWidthScreen * 0.77315f);
        LayoutParams rlBackLayoutParams = new LayoutParams(squareLength, squareLength);
        rlBackLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rlBack = new RelativeLayout(mContext);
        rlBack.setLayoutParams(rlBackLayoutParams);
        rlBack.setBackgroundResource(R.drawable.skin_hipster_green_square);
        mSkinBackground.addView(rlBack);

        //inicjalizacji dnia tygodnia, wygląd, rozmiar, etc.
        LayoutParams weekdayLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // At 1080 the weekday label sits 52 px below the square's top, centred horizontally.
        weekdayLayoutParams.topMargin = (int) (mWidthScreen * 0.04885f);
        weekdayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weekdayLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mWeekdayLabel = initSkinLabel(20, 0, FontUtils.getGothamBookTypeface(mContext),
            weekdayLayoutParams, false, true, 0, 0, 0, 0);
        rlBack.addView(mWeekdayLabel);

        //inicjalizacji nazwy miasta, wygląd, rozmiar, etc.
        LayoutParams cityLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            (int) (mWidthScreen * 0.25f));
        cityLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cityLayoutParams.setMargins(mBackgroundMargin, 0, mBackgroundMargin, 0);
        mCityLabel = initSkinLabel(54, 0, FontUtils.getHipsterScriptProTypeface(mContext),
            cityLayoutParams, false, true, 0, 0, 0, 0);
        // Id 1 is set before the conditions label's BELOW rule reads it; both labels are added to
        // mSkinBackground rather than rlBack, since a relative rule only resolves between
        // siblings.
        mCityLabel.setId(1);
        mSkinBackground.addView(mCityLabel);

        //inicjalizacji daty, temperatury i wilgotności, wygląd, rozmiar, etc.
        LayoutParams conditionsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        conditionsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        conditionsLayoutParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
        mWeatherConditionsLabel = initSkinLabel(16, 0, FontUtils.getGothamBookTypeface(mContext),
            conditionsLayoutParams, false, true, 0, 0, 0, 0);
        mSkinBackground.addView(mWeatherConditionsLabel);

        // At 1080 the icon is 162 px square, 33 px above the square's bottom edge.
        int weatherIconSize = (int) (mWidthScreen * 0.15f);
        int icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

        LayoutParams backWeatherParams = new LayoutParams(weatherIconSize, weatherIconSize);
        backWeatherParams.bottomMargin = (int) (mWidthScreen * 0.03125f);
        backWeatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backWeatherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        ImageView ivWeatherBack = initSkinWeatherIcon(-1, icon, 0, 0, 0, 0);
        ivWeatherBack.setLayoutParams(backWeatherParams);
        rlBack.addView(ivWeatherBack);
    }

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		// There is no separate temperature label here, so the combined conditions label is the one
		// registered as SET_TEMP.
		mDetectTouchSkin.onDetectTouchSkin(mWeatherConditionsLabel, detectClickSkin.SET_TEMP);
	}
}
