/*
 * Builds a square polaroid-style skin that shows city, weather text, month, year, day name,
 * temperature with humidity, and a weather icon. The constructor sets the background with a frame
 * drawable and calls addViews. addViews nests a second RelativeLayout, mBottomWhiteLayout, inside
 * mSkinBackground. The icon, temperature-and-humidity label and month label live in that inner
 * layout, while the year, day name, city and weather labels sit directly in mSkinBackground.
 * RelativeLayout resolves ABOVE and BELOW only among children of the same parent, so each such
 * rule names the id of a sibling. displayText fills the labels from today's date and the two
 * models, and detectOnTouch registers the temperature and city labels.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.os.Build;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Hipster_8 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureAndHumidityLabel;
	private AutoScaleTextView mMonthLabel;
	private AutoScaleTextView mYearLabel;
	private AutoScaleTextView mDayNameLabel;
	private AutoScaleTextView mWeatherLabel;
	/**
	 * Created in addViews as an mWidthScreen-square layout with the same frame drawable as the
	 * skin background, so it spans the whole skin.
	 */
	RelativeLayout mBottomWhiteLayout;
	
	public Hipster_8(RelativeLayout root_view, WeatherModel wm, 
			LocalizationModel lm, int width_screen, int height_screen, 
			String tempUnits, Constants.shareState state, boolean can_show_popup) {
		
		super(root_view, wm, lm, width_screen, height_screen, tempUnits, state, can_show_popup);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_polaroid_frame);
		addViews();
	}

	@Override
	public void displayText() {
		
		Date today_date = getTodayDate();
		
		// The standalone pattern LLLL gives the full month name in the current locale. The name is
		// uppercased, passed through kerningOn, then uppercased again and trimmed, so no leading
		// or trailing whitespace reaches the label.
		String month = DateUtils.getFormattedDate(today_date, "LLLL", SkinsUtils.getCurrentLocale());
		month = StringUtils.kerningOn(month.toUpperCase());
		month = month.toUpperCase().trim();
		mMonthLabel.setText(month);
		
		String year = DateUtils.getFormattedDate(today_date, "y", SkinsUtils.getCurrentLocale());
		mYearLabel.setText(year);		
		
		// The dd pattern gives a two-digit day such as 07, which parseInt turns into 7 for
		// getDayInMonthName; the parse relies on the formatted text holding only digits.
		String day_of_month_string = DateUtils.getFormattedDate(today_date, "dd", SkinsUtils.getCurrentLocale());
		int day_of_month = Integer.parseInt(day_of_month_string);
		String day_name = SkinsUtils.getDayInMonthName(day_of_month);
		mDayNameLabel.setText(day_name);
		// The width passed, a quarter of the screen width, equals the width given to this label's
		// layout params in addViews.
		setGravityRight((int) (mWidthScreen*0.25f), mDayNameLabel);
		
		// The label shows the temperature string, then ", ", then the humidity value exactly as
		// getHumidity returns it, with no unit added here.
		String temperature_and_humidity = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)+", "+mWeatherModel.getHumidity();
		mTemperatureAndHumidityLabel.setText(temperature_and_humidity);
		
		String location = mLocalizationModel.getCity();
		location = StringUtils.kerningOn(location);
		mCityLabel.setText(location.toUpperCase());
		
		String weather = mWeatherModel.getWeather();
		weather = StringUtils.kerningOn(weather);
		mWeatherLabel.setText(weather.toUpperCase());
	}
	
	private void addViews() {
		
		//I. background white
		LayoutParams mBottomWhiteLayoutParams = new LayoutParams(mWidthScreen, mWidthScreen) ;
		mBottomWhiteLayout = new RelativeLayout(mContext);
		// The weather icon is a child of this layout, placed ABOVE the month label (id 4).
		mBottomWhiteLayout.setId(1);
		mBottomWhiteLayout.setLayoutParams(mBottomWhiteLayoutParams);
		mBottomWhiteLayout.setBackgroundResource(R.drawable.skin_polaroid_frame);
		mSkinBackground.addView(mBottomWhiteLayout);
		
		//II. weather icon
		int weather_icon_dimension = (int) (mWidthScreen*0.15f);
		int weather_icon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, this.mContext);
		LayoutParams weatherlIconParams = new LayoutParams(weather_icon_dimension, weather_icon_dimension);
		// For width 1080 the icon is 162 pixels square, with a 13-pixel gap (13.5 cut down) above
		// the month label.
		weatherlIconParams.bottomMargin = (int) (mWidthScreen*0.0125f);
		weatherlIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The literal 4 must stay equal to the id mMonthLabel receives below. The rule works even
		// though the month label is added later, because RelativeLayout looks the id up among
		// mBottomWhiteLayout's children at layout time.
		weatherlIconParams.addRule(RelativeLayout.ABOVE, 4);
		ImageView imageview_weather_icon = initSkinWeatherIcon(-1.0f, weather_icon, 0f, 0f, 0f, 0f);
		imageview_weather_icon.setLayoutParams(weatherlIconParams);
		mBottomWhiteLayout.addView(imageview_weather_icon);
		
		//III. temperature & humidity
		LayoutParams temperatureAndHumidityParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
		// This label anchors the bottom of the inner stack, 22 pixels (1080*0.02125 = 22.95, cut
		// down) above the inner layout's bottom edge for width 1080; the month and icon stack
		// upward from here.
		temperatureAndHumidityParams.bottomMargin = (int) (mWidthScreen*0.02125f);
		temperatureAndHumidityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		temperatureAndHumidityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mTemperatureAndHumidityLabel = initSkinLabel(15f, 0, FontUtils.getGothamBookTypeface(mContext), 
				temperatureAndHumidityParams, false, true, 0f, 0f, 0f, 0f);
		mTemperatureAndHumidityLabel.setTextColor(Color.parseColor("#00D473"));
		mTemperatureAndHumidityLabel.setId(2);
		mBottomWhiteLayout.addView(mTemperatureAndHumidityLabel);
		
		//IV. month
		LayoutParams month_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
		month_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		month_params.addRule(RelativeLayout.ABOVE, mTemperatureAndHumidityLabel.getId());
		mMonthLabel = initSkinLabel(20f, 0, FontUtils.getGothamBookTypeface(mContext), month_params, false, true, 0f, 0f, 0f, 0.011f);
		mMonthLabel.setTextColor(Color.parseColor("#00D473"));
		mMonthLabel.setId(4);
		mBottomWhiteLayout.addView(mMonthLabel);
		
		//V. year
		RelativeLayout.LayoutParams year_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Unlike the three views above, the year label goes into mSkinBackground, so
		// ALIGN_PARENT_BOTTOM and this bottom margin (216 pixels for width 1080) are measured
		// against the skin background.
		year_params.bottomMargin = (int) (mWidthScreen*0.2f);
		year_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		year_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mYearLabel = initSkinLabel(8f, 0, FontUtils.getGothamBookTypeface(mContext), 
				year_params, false, true, 0f, 0f, 0f, 0f);
		mYearLabel.setTextColor(Color.parseColor("#00D473"));
		// View.setRotation exists only from API 11, so older devices fall back to a
		// RotateAnimation. setFillAfter keeps the view at its final -90 degree angle once the
		// animation ends; without it the label would return to horizontal.
		if(Build.VERSION.SDK_INT>10) {
			mYearLabel.setRotation(-90);
		}
		else {
			RotateAnimation mRotation = new RotateAnimation(0, -90);
			mRotation.setFillAfter(true);
			mYearLabel.startAnimation(mRotation);
		}
		mSkinBackground.addView(mYearLabel);
		
		//VI. day name in month
		RelativeLayout.LayoutParams day_name_params = new RelativeLayout.LayoutParams((int)(mWidthScreen*0.25f), (int)(mWidthScreen*0.035f));
		day_name_params.topMargin = (int) (mWidthScreen*0.125f)+mBackgroundMargin;
		// The negative right margin moves the box 118 pixels past the parent's right edge for
		// width 1080, and the -90 degree rotation makes the text run vertically.
		day_name_params.rightMargin = -(int) (mWidthScreen*0.11f);
		day_name_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		day_name_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mDayNameLabel = initSkinLabel(8, 0, FontUtils.getGothamBookTypeface(mContext), 
				day_name_params, false, true, 0f, 0f, 0f, 0f);
		mDayNameLabel.setTextColor(Color.parseColor("#00D473"));
		if(Build.VERSION.SDK_INT>10) {
			mDayNameLabel.setRotation(-90);
		}
		else {
			RotateAnimation rotation = new RotateAnimation(0, -90);
			rotation.setFillAfter(true);
			mDayNameLabel.startAnimation(rotation);	
		}
		mSkinBackground.addView(mDayNameLabel);		

		//VII. city name 
		RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				(int) (mWidthScreen*0.10185f));
		// For width 1080 the label is 109 pixels tall (109.998 cut down) and sits 193 pixels
		// (193.86 cut down) from the top.
		locationParams.topMargin = (int) (mWidthScreen*0.1795f);
		locationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mCityLabel = initSkinLabel(23f, 0, FontUtils.getGothamBoldTypeface(mContext), locationParams, 
				false, true, 0.0625f, 0f, 0.0625f, 0f);
		mCityLabel.setTextColor(Color.WHITE);
		// The weather label's BELOW rule reads id 3 through getId(), so the id must be set before
		// that rule is added.
		mCityLabel.setId(3);
		mSkinBackground.addView(mCityLabel);
		
		//VIII. weather 
		LayoutParams mWeatherLabelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
		mWeatherLabelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mWeatherLabelLayoutParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		mWeatherLabel = initSkinLabel(17f, 0, FontUtils.getGothamBookTypeface(mContext), 
				mWeatherLabelLayoutParams, false, true, 0.0625f, 0f, 0.0625f, 0f);
		mWeatherLabel.setTextColor(Color.WHITE);
		mSkinBackground.addView(mWeatherLabel); 	
	}

	@Override
	public void detectOnTouch() {
		// Only the temperature-and-humidity and city labels respond to touch; the date labels, the
		// weather label and the icon are not registered.
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureAndHumidityLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}

}
