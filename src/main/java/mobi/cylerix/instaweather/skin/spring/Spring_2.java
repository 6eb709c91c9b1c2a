/*
 * Builds a two-band strip at the top of the skin: a city band on translucent black and, below it,
 * a band with the time, date and bracketed temperature in black text on translucent white. The
 * constructor stores the two color resource ids, then sizes the background to the full width and
 * 16% of that width in height. It then calls addViews, which reads those ids, so they must be
 * assigned before that call. displayText composes the text of both bands, and detectOnTouch
 * registers the bands for the city and temperature actions.
 */
package mobi.cylerix.instaweather.skin.spring;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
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
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Spring_2 extends SkinsBase {
	//view colors
	private int mGraphColorBlack;
	private int mGraphColorWhite;

	// labels
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mDateAndTemperatureLabel;

	public Spring_2(RelativeLayout container, WeatherModel weatherModel, LocalizationModel localisationModel, int skinWidthRatio,
					int skinHeightRatio, String phoneOrientation, Constants.shareState intentSharing, boolean isRefacto) {
		super(container, weatherModel, localisationModel, skinWidthRatio, skinHeightRatio, phoneOrientation, intentSharing, isRefacto);
		//setup colors
		mGraphColorBlack      = R.color.transparent_black_50;
		mGraphColorWhite      = R.color.transparent_white_50;
		// At a 1080 px width this is (int)(1080 * 0.16) = 172 px, exactly the height of the two 86
		// px bands added below.
		setSkinBackgroundParams(mWidthScreen, (int)((float)mWidthScreen * 0.16f), 0);
		addViews();
		mTimestampType = 0;
	}
	
	@Override
	public void displayText() {
		// set city
		final String formatedCity = StringUtils.kerningOn(mLocalizationModel.getCity());
		mCityLabel.setText(formatedCity.toUpperCase().trim());
		
		// set date - temperature
		final String formatedTime = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		final String formatedDate = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		final String formatedTemp = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
		// Time, date and temperature are joined with spaces, and the temperature is wrapped in
		// brackets, giving e.g. "10:30 <date> [18°]" before the whole line is upper-cased.
		final String formatedLabel = formatedTime+" "+formatedDate+" ["+formatedTemp+"]";
		mDateAndTemperatureLabel.setText(formatedLabel.toUpperCase());
	}
	
	//add views
	private void addViews() {
		// Each band spans the full width and is 8% of it tall, e.g. (int)(1080 * 0.08) = 86 px.
		final int height = (int) (0.08f * (float)mWidthScreen);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidthScreen, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mCityLabel = initSkinLabel(16, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getFFDinProBoldTypeface(mContext), params, false, true,
				0.03125f, 0f, 0.03125f, 0f);
		mCityLabel.setBackgroundColor(ResourcesUtils.getColor(mGraphColorBlack));
		// Id 1 anchors the second band's BELOW rule.
		mCityLabel.setId(1);
		mSkinBackground.addView(mCityLabel);
		
		params = new RelativeLayout.LayoutParams(mWidthScreen, height);
		params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		mDateAndTemperatureLabel = initSkinLabel(14, Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
				FontUtils.getFFDinProBoldTypeface(mContext), params, false, true, 0.0625f, 0f, 0.0625f, 0f);
		mDateAndTemperatureLabel.setBackgroundColor(ResourcesUtils.getColor(mGraphColorWhite));
		mDateAndTemperatureLabel.setTextColor(Color.BLACK);
		mSkinBackground.addView(mDateAndTemperatureLabel);
	}
	 
	 @Override
	 public void detectOnTouch() {
		 mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		 mDetectTouchSkin.onDetectTouchSkin(mDateAndTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	 }
}
