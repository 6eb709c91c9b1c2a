/*
 * Builds a tall vertical banner skin. The constructor sizes the skin area, then addViews stacks a
 * green banner, a max-temperature caption and value, a weather icon, a day.month date and a city
 * name down the centre. Each of these is placed by a top margin that is a fraction of the screen
 * width. displayText fills the labels from the weather and localization models, and detectOnTouch
 * hands the temperature value and city label to the touch detector. Both read fields that only
 * addViews assigns, so they depend on the constructor having run it.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_5 extends SkinsBase {

	private AutoScaleTextView mTemperatureText;
	private AutoScaleTextView mTemperatureValue;
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mDateLabel;
	private RelativeLayout mSkinDrawableBackground;

	public Spring_2_5(RelativeLayout skinBackground, WeatherModel weatherModel,
			LocalizationModel localizationModel, int setWidthScreen,
			int setHeightScreen, String setTemperatureUnit,
			shareState sstate, boolean setVisibilityNavigationBar) {
		super(skinBackground, weatherModel, localizationModel, setWidthScreen,
				setHeightScreen, setTemperatureUnit, sstate,
				setVisibilityNavigationBar);

		// The skin area is 0.3125 of the screen width wide and the full screen width tall: 200 by
		// 640 for a 640 px width. The int cast truncates, so 0.3125 × 641 = 200.31 gives 200.
		setSkinBackgroundParams((int) ((float) mWidthScreen * 0.3125f),
				mWidthScreen, 0);

		// addViews reads mWidthScreen and mContext, so it has to run after super(...) rather than
		// before.
		addViews();

		// These two base-class fields are assigned after addViews has run, so nothing built there
		// sees these values at build time.
		mTimestampType = 0;
		mTypeStartPosition = 3;
	}

	@Override
	public void displayText() {

		// The caption is a fixed English string; only the value below comes from the model.
		mTemperatureText.setText("MAX TEMP.");
		mTemperatureValue.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));

		// Day and month are formatted separately and joined with a dot, so the label reads like
		// 05.04. Each of the two calls fetches getTodayDate() on its own.
		String day = DateUtils.getFormattedDate(getTodayDate(), "dd",
				SkinsUtils.getCurrentLocale());
		String month = DateUtils.getFormattedDate(getTodayDate(), "MM",
				SkinsUtils.getCurrentLocale());
		mDateLabel.setText(day + "." + month);

		// multi-word city names are split onto two lines
		String locality = mLocalizationModel.getCity();
		// replace swaps every space, so "New York" becomes "NEW\nYORK". The label is then centred
		// and set to two lines, while a single-word name stays on one line anchored to the top.
		if (locality.contains(" ")) {
			locality = locality.replace(" ", "\n");
			mCityLabel.setGravity(Gravity.CENTER);
			mCityLabel.setLines(2);
		} else {
			mCityLabel.setGravity(Gravity.TOP);
			mCityLabel.setLines(1);
		}
		// Upper-casing happens after the split, so the line break inserted above is kept.
		mCityLabel.setText(locality.toUpperCase());
	}

	private void addViews() {
		// The banner drawable gets its own RelativeLayout sized like the skin area, 0.3125 × width
		// by width. It is added first, so the labels and icon added later draw over it.
		mSkinDrawableBackground = new RelativeLayout(mContext);
		mSkinDrawableBackground
				.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) ((float) mWidthScreen * 0.3125f), mWidthScreen));
		mSkinDrawableBackground
				.setBackgroundResource(R.drawable.skin_spring_green_banner);
		mSkinBackground.addView(mSkinDrawableBackground);

		LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		temperatureLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Top margins grow down the banner: 0.3125, 0.365, 0.49, 0.675 and 0.805 of the width,
		// which is 200, 233, 313, 432 and 515 px at 640. These values alone set the vertical order
		// of the views.
		temperatureLabelParams.topMargin = (int) ((float) mWidthScreen * 0.3125f);
		mTemperatureText = initSkinLabel(22.0f,
				0, FontUtils.getDinProCondMediumTypeface(mContext),
				temperatureLabelParams, false, true,
				0.03125f, 0,
				0.03125f, 0);
		mTemperatureText.setTextColor(Color.WHITE);
		mSkinBackground.addView(mTemperatureText);

		LayoutParams temperatureValueParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		temperatureValueParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		temperatureValueParams.topMargin = (int) ((float) mWidthScreen * 0.365f);
		mTemperatureValue = initSkinLabel(46.0f,
				0, FontUtils.getDinProCondBoldTypeface(mContext),
				temperatureValueParams, false, true,
				0.03125f, 0,
				0.03125f, 0);
		mTemperatureValue.setTextColor(Color.WHITE);
		mSkinBackground.addView(mTemperatureValue);

		LayoutParams weatherIconParams = new RelativeLayout.LayoutParams(
				(int) ((float) mWidthScreen * 0.2f),
				(int) ((float) mWidthScreen * 0.2f));
		weatherIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		weatherIconParams.topMargin = (int) ((float) mWidthScreen * 0.49f);
		// The helper's layout is replaced right after this call. The square 0.2 × width box (128
		// px at 640) with its 0.49 top margin is what actually places the icon.
		ImageView mWeatherIcon = initSkinWeatherIcon(0.2f,
				SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(),SkinsUtils.WeatherIconType.HIPSTER, mContext),0.0f, 
				0.0f,0.0f, 0.0f);
		mWeatherIcon.setLayoutParams(weatherIconParams);
		mSkinBackground.addView(mWeatherIcon);

		LayoutParams dateLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateLabelParams.topMargin = (int) ((float) mWidthScreen * 0.675f);
		mDateLabel = initSkinLabel(44.0f,
				0, FontUtils.getDinProCondMediumTypeface(mContext),
				dateLabelParams, false, true, 0.03125f, 
				0, 0.03125f, 0);
		mDateLabel.setTextColor(Color.WHITE);
		mSkinBackground.addView(mDateLabel);

		LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int)((float) mWidthScreen * 0.1715f));
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cityLabelParams.topMargin = (int) ((float) mWidthScreen * 0.805f);
		       
		mCityLabel = initSkinLabel(28.0f, Gravity.CENTER,
				FontUtils.getDinProCondMediumTypeface(mContext),
				cityLabelParams, false, false, 0.03125f, 0,
				0.03125f, 0);	
		mCityLabel.setTextColor(Color.WHITE);
		// Two lines at most matches the split done in displayText. The 0.8 multiplier plus 0.8 px
		// of added spacing pulls those two lines closer together.
		mCityLabel.setMaxLines(2);
		mCityLabel.setLineSpacing(0.8f, 0.8f);
		mSkinBackground.addView(mCityLabel);
	}
	
	@Override
	public void detectOnTouch() {
		// Only the city label and the temperature value are registered, with SET_CITY and
		// SET_TEMP. The caption, icon and date get no touch handling here.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);		
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureValue, Constants.detectClickSkin.SET_TEMP);
	}
	
	
}
