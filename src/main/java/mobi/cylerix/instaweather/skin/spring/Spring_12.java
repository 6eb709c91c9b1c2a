/*
 * Builds a square skin holding a single left-aligned column of eight short lines: date, weekday,
 * city, temperature, a wind caption, wind speed, a humidity caption and the humidity value. The
 * constructor sizes the background to a width-by-width square and calls addLabels. addLabels
 * creates each line through initLabel and chains it BELOW and ALIGN_LEFT of the line before, using
 * ids 1 to 7. displayText fills every line from the current date, the weather and localization
 * models and string resources, and detectOnTouch registers the city, temperature and wind speed
 * lines.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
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

public class Spring_12 extends SkinsBase {
	//labels
	private TextView mDateLabel;
	private TextView mWeekdayLabel;
	private TextView mTemperatureLabel;
	private TextView mLocalizationLabel;
	private TextView mHumidityLabel;
	private TextView mWindSpeedLabel;
	
	private TextView mWind;
	private TextView mHumidity;
	
	public Spring_12(RelativeLayout container, WeatherModel weatherModel, LocalizationModel localisationModel, int skinWidthRatio,
					 int skinHeightRatio, String phoneOrientation, Constants.shareState intentSharing, boolean isRefacto) {
		super(container, weatherModel, localisationModel, skinWidthRatio, skinHeightRatio, phoneOrientation, intentSharing, isRefacto);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addLabels();
	}
	
	@Override
	public void displayText() {
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		
		Date actualDate = getTodayDate();
		// Both date lines format the same Date object, so the day-and-month line and the weekday
		// line show the same day.
		final String formatedCurrentDate = DateUtils.getFormattedDate(actualDate, "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(formatedCurrentDate.toUpperCase());
		
		final String formatedCurrentWeekday = DateUtils.getFormattedDate(actualDate, "EEEE", SkinsUtils.getCurrentLocale());
		mWeekdayLabel.setText(formatedCurrentWeekday.toUpperCase());
		
		mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true).toUpperCase());
		
		// Humidity is shown exactly as the model returns it, with no unit formatting or
		// upper-casing, unlike the wind speed above.
		mHumidityLabel.setText(mWeatherModel.getHumidity());
		
		mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());
		
		// The caption lines come from string resources, so they follow the app's language, and are
		// upper-cased to match the data lines.
		mWind.setText(mContext.getResources().getString(R.string.wind).toUpperCase());
		mHumidity.setText(mContext.getResources().getString(R.string.humidity).toUpperCase());
	}
	
	//init a label
	private AutoScaleTextView initLabel(int size, RelativeLayout.LayoutParams params) {
		AutoScaleTextView temp = initSkinLabel(size, Gravity.CENTER_VERTICAL,
				FontUtils.getFFDinProLightTypeface(mContext), params, false,
				true, 0f, 0f, 0f, 0f);
		// The negative top padding of 1.25% of the width, e.g. -(int)(0.0125 * 1080) = -13 px,
		// pulls each line's text upward so the stacked lines sit closer together.
		temp.setPadding(0, -(int)(0.0125f * (float)mWidthScreen), 0, 0);
		return temp;
	}
	
	//add labels
	private void addLabels() {
		// Every line is 8.75% of the width tall, e.g. (int)(1080 * 0.0875) = 94 px. The eight
		// lines therefore take 752 px of the 1080 px square, plus the top margin.
		final int height = (int) (0.0875f * (float)mWidthScreen);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Only the first line carries margins. The other lines take their left edge from
		// ALIGN_LEFT and their vertical position from BELOW.
		params.leftMargin = params.topMargin = mBackgroundMargin;
		mDateLabel = initLabel(28, params);
		// Each id is set before the next line's BELOW and ALIGN_LEFT rules read it through getId.
		mDateLabel.setId(1);
		mSkinBackground.addView(mDateLabel);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mDateLabel.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mDateLabel.getId());
		mWeekdayLabel = initLabel(28, params);
		mWeekdayLabel.setId(2);
		mSkinBackground.addView(mWeekdayLabel);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mWeekdayLabel.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mWeekdayLabel.getId());
		mLocalizationLabel = initLabel(28, params);
		mLocalizationLabel.setId(3);
		mSkinBackground.addView(mLocalizationLabel);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mLocalizationLabel.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mLocalizationLabel.getId());
		mTemperatureLabel = initLabel(28, params);
		mTemperatureLabel.setId(4);
		mSkinBackground.addView(mTemperatureLabel);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
		mWind = initLabel(28, params);
		mWind.setId(5);
		mSkinBackground.addView(mWind);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mWind.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mWind.getId());
		mWindSpeedLabel = initLabel(28, params);
		mWindSpeedLabel.setId(6);
		mSkinBackground.addView(mWindSpeedLabel);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mWindSpeedLabel.getId());
		mHumidity = initLabel(28, params);
		mHumidity.setId(7);
		mSkinBackground.addView(mHumidity);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		params.addRule(RelativeLayout.BELOW, mHumidity.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, mHumidity.getId());
		mHumidityLabel = initLabel(28, params);
		// The last line gets no id because no other view is positioned against it.
		mSkinBackground.addView(mHumidityLabel);
	}
	 
	 @Override
	 public void detectOnTouch() {
		 mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
		 mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		 mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
	 }
}
