/*
 * Builds a skin panel as wide as the screen and half as tall, with a horizontal gradient
 * background. The city name sits at the top above a thin divider, the temperature is below it on
 * the left, and the weather and date are stacked on the right. The constructor creates and
 * positions the views, displayText later fills them from the weather and localization models, and
 * detectOnTouch registers the city and temperature labels for taps. Every later position hangs off
 * the city label's id, so that label has to exist before any other view is placed.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_2 extends SkinsBase {


	/**
	 * Field initializers run after the base constructor returns, so this reads the width the base
	 * class has already stored; a 1080 px screen gives 54 px.
	 */
	private int horizontalMargin = (int) (mWidthScreen * 0.05);

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mDateLabel;
	
	public Vacation_2(RelativeLayout skinPackageBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int screenOrientation, String additionalText, Constants.shareState shareState, boolean isChristmasFontEnabled) {
		super(skinPackageBackground, weatherModel, localizationModel, widthScreen, screenOrientation, additionalText, shareState, isChristmasFontEnabled);

		this.setSkinBackgroundParams(mWidthScreen, mWidthScreen / 2, R.drawable.skin_bg_gradient_horizontal);

		// The city label is added first because the divider, temperature and weather layouts all
		// read its id; moving it later would make those calls hit a null mCityLabel.
		addLocalizationLabels();
		addDivider();
		addTemperatureLabel();
		addWeatherAndDateLabel();
		
	    mTimestampType = 0;
		
	}

	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mWeatherLabel.setText(mWeatherModel.getWeather());

		String temp = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		String temp1 = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());

		// Time comes first, then one space, then the medium date, all on a single label.
		mDateLabel.setText(temp + " " + temp1);

		// Right gravity is set after the text, on the two labels that are pinned to the parent's
		// right edge.
		this.setGravityRight(mWeatherLabel);
		this.setGravityRight(mDateLabel);
	}

	private void addDivider(){
		View divider = this.skinDivider((int) (mWidthScreen * 0.9f), 1, horizontalMargin, 0, horizontalMargin, 0, 2, false);

		// The cast relies on skinDivider having given the view RelativeLayout params, and the
		// BELOW rule is added before addView so the divider is laid out under the city label.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		
		mSkinBackground.addView(divider);
	}
	
	private AutoScaleTextView initTemperatureLabel(){
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		// Below the city label and sharing its left edge, so the temperature lines up under the
		// start of the city name.
		params.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());

		return this.initSkinLabel(52.0f, Gravity.START, FontUtils.getHelveticaNeueUltralightTypeface(mContext), params, false, true, 0, 0, 0, 0);
	}

	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

	private void addLocalizationLabels() {
		// The city box is 29.25% of the screen width tall (315 px at 1080 after the int cast), and
		// bottom gravity pushes the name down toward the divider beneath it.
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.2925f));
		params.setMargins(horizontalMargin, horizontalMargin / 2, horizontalMargin, 0);
		mCityLabel = initSkinLabel(85.0f, Gravity.BOTTOM, FontUtils.getRobotoThinTypeface(mContext), params, false, true, 0, 0, 0, 0);
		// Ids 1, 2 and 3 are the anchors for the RelativeLayout rules; in this class only the city
		// id (1) and the weather id (3) are read back.
		mCityLabel.setId(1);
		mSkinBackground.addView(mCityLabel);
	}

	private void addTemperatureLabel(){
		mTemperatureLabel = initTemperatureLabel();
		mTemperatureLabel.setId(2);
		mSkinBackground.addView(mTemperatureLabel);
	}

	

	private void addWeatherAndDateLabel(){
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(horizontalMargin, (int) (mWidthScreen * 0.02), horizontalMargin, 0);

		// Aligned to the parent's right edge and placed under the city label, so it shares the
		// temperature label's row on the opposite side.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		
		mWeatherLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY, FontUtils.getRobotoThinTypeface(mContext), params, false, true, 0, 0, 0, 0);
		// This replaces the typeface initSkinLabel applied, and the width cap is half the screen
		// (540 px at 1080).
		mWeatherLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
		mWeatherLabel.setMaxWidth(mWidthScreen / 2);
		mWeatherLabel.setId(3);

		mSkinBackground.addView(mWeatherLabel);

		//DATE TEXT VIEW
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(horizontalMargin, 0, horizontalMargin, 0);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The date goes under the weather label through id 3, which is why mWeatherLabel's id is
		// set before this rule is built.
		params.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
		mDateLabel = initSkinLabel(20.0f, Gravity.NO_GRAVITY, FontUtils.getRobotoThinTypeface(mContext), params, false, true, 0, 0, 0, 0);
		mDateLabel.setTypeface(FontUtils.getHelveticaLightTypeface(mContext));
		mDateLabel.setMaxWidth(mWidthScreen / 2);

		mSkinBackground.addView(mDateLabel);
	}

	
	
}
