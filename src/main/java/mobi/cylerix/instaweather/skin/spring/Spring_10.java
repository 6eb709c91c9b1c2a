/*
 * Builds a square skin centred on a bordered daytime word, with the current time above it and a
 * row holding the temperature and city below it. The constructor makes the background a
 * width-by-width square and calls addViews, which creates every label. displayText then fills the
 * labels from the weather and localization models and the current date, and detectOnTouch
 * registers the daytime, temperature and city labels for touch. The time label and the bottom row
 * are positioned against the daytime label's id, so that label must be created and given its id
 * before them.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;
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

public class Spring_10 extends SkinsBase {
	//label
	private AutoScaleTextView mDaytimeLabel;
	private AutoScaleTextView mTimeLabel;
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mCityLabel;

	public Spring_10(RelativeLayout container, WeatherModel weatherModel, LocalizationModel localisationModel, int skinWidthRatio,
					 int skinHeightRatio, String phoneOrientation, Constants.shareState intentSharing, boolean isRefacto) {
		super(container, weatherModel, localisationModel, skinWidthRatio, skinHeightRatio, phoneOrientation, intentSharing, isRefacto);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
	}
	
	@Override
	public void displayText() {
		//If the one of the sun attributes are unknown
		if((WeatherModel.isValueNotAvailable(mWeatherModel.getSunrise()))||(WeatherModel.isValueNotAvailable(mWeatherModel.getSunset()))){
			final Calendar tempCalendar = Calendar.getInstance();
			Date actualDate = getTodayDate();
			tempCalendar.setTime(actualDate);
			mDaytimeLabel.setText(SkinsUtils.getDaytimeName(true));	
		} else{
			final String formatedDaytime = StringUtils.kerningOn(SkinsUtils.getSunPosition(mWeatherModel.getSunrise(), mWeatherModel.getSunset()));
			mDaytimeLabel.setText(formatedDaytime.toUpperCase().trim());
		}
		
		// set temperature
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false)+"  ");
		
		// set city
		mCityLabel.setText(mLocalizationModel.getCity());
		
		// set time
		final String formatedCurrentTime = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		mTimeLabel.setText(formatedCurrentTime+" ");
	}
	
	//add views
	private void addViews() {
		RelativeLayout.LayoutParams paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
																				  ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsLabel.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDaytimeLabel = initSkinLabel(24, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getFFDinProBoldTypeface(mContext),
				paramsLabel, false, true,
				0.06125f, 0.0125f, 0.06125f, 0.0125f);
		mDaytimeLabel.setBackgroundResource(R.drawable.textview_white_border);
		// This id is the anchor that the time label's ABOVE rule and the bottom row's BELOW rule
		// refer to.
		mDaytimeLabel.setId(R.id.customText);
		mSkinBackground.addView(mDaytimeLabel);
		

		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsLabel.addRule(RelativeLayout.ABOVE, mDaytimeLabel.getId());
		paramsLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The gap between the time and the daytime word is 3.125% of the width, e.g. (int)(1080 *
		// 0.03125) = 33 px. The bottom row uses the same gap below the daytime word.
		paramsLabel.bottomMargin = (int) ((float)mWidthScreen * 0.03125f);
		mTimeLabel = initSkinLabel(18, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getHeuristicaItalicTypeface(mContext),
				paramsLabel, false, true,
				0.0625f, 0f, 0.0625f, 0f);
		mSkinBackground.addView(mTimeLabel);
		
		// A LinearLayout, which is horizontal by default, keeps the temperature and city side by
		// side, and the whole row is centred under the daytime label.
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setGravity(Gravity.CENTER);
		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsLabel.topMargin = (int) ((float)mWidthScreen * 0.03125f);
		paramsLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsLabel.addRule(RelativeLayout.BELOW, mDaytimeLabel.getId());
		linearLayout.setLayoutParams(paramsLabel);
		
		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mTemperatureLabel = initSkinLabel(18, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getHeuristicaItalicTypeface(mContext), paramsLabel, false,
				true, 0f, 0f, 0f, 0f);
		linearLayout.addView(mTemperatureLabel);
		
		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mCityLabel = initSkinLabel(18, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getHeuristicaItalicTypeface(mContext),
				paramsLabel, false, true,
				0f, 0f, 0f, 0f);
		linearLayout.addView(mCityLabel);
		
		mSkinBackground.addView(linearLayout);
	}
	
	 
	 @Override
	 public void detectOnTouch() {
		 mDetectTouchSkin.onDetectTouchSkin(mDaytimeLabel, Constants.detectClickSkin.SET_KERNING_TEXT);
		 mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		 mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	 }
}
