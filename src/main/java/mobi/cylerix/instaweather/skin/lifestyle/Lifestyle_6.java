/*
 * Builds a square skin with the date, time and city at the top-left and a translucent dark strip
 * along the bottom. The strip holds a large temperature and, to its right, a column with the
 * weather text, wind and precipitation. The constructor builds the top labels first, then the
 * strip. displayText later fills every label from the weather and localization models, and
 * detectOnTouch registers the city, temperature, wind and precipitation labels.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Lifestyle_6 extends SkinsBase {

	/**
	 * Bottom strip that owns the temperature label and the info column.
	 */
	private	RelativeLayout 		mBlackBackground;	
	
	private TextView 	mDateLabel,
						mTemperatureLabel;

	private AutoScaleTextView	mCityLabel,
								mWeatherLabel,
								mWindLabel,
								mPrecipLabel;
	
	public Lifestyle_6(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int bottomMargin, String songTitle, Constants.shareState currentShareState, boolean isBorderEnabled) {
		super(skinBackground, weatherModel, localizationModel, widthScreen, bottomMargin, songTitle, currentShareState, isBorderEnabled);

		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addLabel();
		addBlackBackground();
		
		mTimestampType = 0;
	}

	@Override
	public void displayText()
	{
		// Date and time are both formatted from this single Date, so they cannot disagree.
		Date todayDate = getTodayDate();
		String dateFormatted = DateUtils.getFormattedDate(todayDate, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		String timeFormatted = DateUtils.getFormattedDate(todayDate, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		
		// Only the date part is upper-cased; the time is shown as formatted, after a " | "
		// separator.
		mDateLabel.setText(dateFormatted.toUpperCase() + " | " + timeFormatted);
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
		mWeatherLabel.setText(mWeatherModel.getWeather());
		// Wind speed with its unit, then a space, then the direction text.
		mWindLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true) + " " + mWeatherModel.getWindDir());
		mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));
	}
	
	/**
	 * Right and bottom margins are always 0; every label gets Futura Condensed Extra Bold, and
	 * several callers swap it for another face.
	 */
	private AutoScaleTextView initLabel(int textSize, int layoutWidth, int layoutHeight, int leftMargin, int topMargin, int gravity) {
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		labelParams.setMargins(leftMargin, topMargin, 0, 0);

		return initSkinLabel(textSize, gravity, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), labelParams, false, true, 0, 0, 0, 0);
	}

	private RelativeLayout initBlackBackground() {		
		RelativeLayout blackBackground = new RelativeLayout(mContext);
		// Full width and 0.3125 × width tall (640 → 200 px), anchored to the bottom.
		RelativeLayout.LayoutParams blackBackgroundParams = new RelativeLayout.LayoutParams(mWidthScreen, (int)(mWidthScreen * 0.3125f));
		blackBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		blackBackground.setLayoutParams(blackBackgroundParams);
		blackBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black_20));
		return blackBackground;
	}

	private void addLabel() {
		//init above black background for the mDateLabel & mCityLabel
		int topMargin = (int)(mWidthScreen * 0.05465f);
		mDateLabel = initLabel(20, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, mBackgroundMargin, topMargin, Gravity.START);
		// The city label's BELOW and ALIGN_LEFT rules resolve against this id.
		mDateLabel.setId(1);
		mSkinBackground.addView(mDateLabel);
		
		RelativeLayout.LayoutParams mCityLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCityLabelParams.addRule(RelativeLayout.BELOW, mDateLabel.getId());
		// Aligning to the date's left edge gives the city the same indent without a margin of its
		// own.
		mCityLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mDateLabel.getId());
		
		mCityLabel = initSkinLabel(20, Gravity.START, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), mCityLabelParams, false, true, 0, 0, 0, 0);		
		mSkinBackground.addView(mCityLabel);
	}

	private void addBlackBackground() {
		//init black background for the weatherInfo (temperature, weather, wind, precipitation)
		mBlackBackground = initBlackBackground();
				
		RelativeLayout.LayoutParams infoLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Temperature indent is 0.109375 × width (640 → 70 px).
		infoLabelParams.setMargins((int)(mWidthScreen * 0.109375f), 0, 0, 0);
		infoLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);

		mTemperatureLabel = initSkinLabel(86, Gravity.START, FontUtils.getFuturaCondensedExtraBoldTypeface(mContext), infoLabelParams, false, true, 0, 0, 0, 0);
		// Overrides the Futura face that initSkinLabel set.
		mTemperatureLabel.setTypeface(FontUtils.getHelveticaNeueUltralightTypeface(mContext));
		// Id 2 is what the info column's RIGHT_OF rule uses; both views are children of
		// mBlackBackground.
		mTemperatureLabel.setId(2);

		mBlackBackground.addView(mTemperatureLabel);
		
		LinearLayout weatherInfo = new LinearLayout(mContext);
		weatherInfo.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams weatherInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The column starts 0.14 × width (640 → 89 px) to the right of the temperature.
		weatherInfoParams.setMargins((int)(mWidthScreen * 0.14f), 0, 0, 0);
		weatherInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		weatherInfoParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
		weatherInfo.setLayoutParams(weatherInfoParams);
		
		//set weatherLabels
		mWeatherLabel = initLabel(18, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, Gravity.START);
		mWeatherLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
		
		//set wind
		mWindLabel = initLabel(18, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, Gravity.START);
		mWindLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
		// The wind and umbrella icons are square at 0.065 × width (640 → 41 px), sit left of the
		// text, and have a 0.015625 × width gap (640 → 10 px).
		int widthHeightIcon = (int) (0.065f * mWidthScreen);
		setDrawableIcons(mWindLabel, R.drawable.skin_windblow_icon, widthHeightIcon, widthHeightIcon, "left", (int) (0.015625f * mWidthScreen));
		
		mPrecipLabel = initLabel(18, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, Gravity.START);
		mPrecipLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
		setDrawableIcons(mPrecipLabel, R.drawable.skin_umbrella_icon, widthHeightIcon, widthHeightIcon, "left", (int) (0.015625f * mWidthScreen));
		
		// Stacked top to bottom: weather text, wind, precipitation.
		weatherInfo.addView(mWeatherLabel);
		weatherInfo.addView(mWindLabel);
		weatherInfo.addView(mPrecipLabel);
				
		mBlackBackground.addView(weatherInfo);
		mSkinBackground.addView(mBlackBackground);
	}
	
	@Override
	public void detectOnTouch() {
		// The weather text label is not registered; wind and precipitation both map to SET_UNITS.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mWindLabel, Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
	}

}
