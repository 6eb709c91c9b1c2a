/*
 * Builds a weather card on a translucent background that is half as tall as it is wide. The card
 * shows the city name, the current temperature and the condition text between two full-width
 * dividers, above a grid of three columns by two rows. The grid holds maximum and minimum
 * temperature, pressure, precipitation, wind speed and wind direction. The constructor sizes the
 * background and then builds every view in createSkin, chaining RelativeLayout rules outward from
 * a vertically centred temperature label, so each anchor view gets its id before any rule refers
 * to it. displayText later fills the labels from the weather and localization models, and
 * detectOnTouch hands the labels to the touch handler grouped as city, temperature or unit
 * settings.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_12 extends SkinsBase {
	
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mWeatherLabel;
	private TextView mTemperatureMiddayLabel;
	private TextView mTemperatureMidnightLabel;
	private TextView mPressureLabel;
	private TextView mPrecipLabel;
	private TextView mWindSpeedLabel;
	private AutoScaleTextView mWindDirLabel;
	
	public Oxygen_12(RelativeLayout skinContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int cornerRadius, String skinBackgroundPath, shareState shareSkin, boolean adapt) {
		
		super(skinContainer, weatherModel, localizationModel, widthScreen, cornerRadius, skinBackgroundPath, shareSkin, adapt);
		
		// The background spans the full width and half of it in height, so a 640 px width gives a
		// 640 x 320 px background.
		setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.5f), R.color.transparent_black_20);
		
		createSkin();
	}
	
	@Override
	public void displayText() {
		
		mCityLabel.setText(mLocalizationModel.getCity());
		
		// The trailing " / " separates the temperature from the condition text, which createSkin
		// places directly to the right of this label, aligned to its top.
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " / ");
		
		mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase()); 
		
		// The label with the midday icon shows the maximum temperature and the one with the
		// midnight icon shows the minimum.
		mTemperatureMiddayLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true)); 
		mTemperatureMidnightLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMin(), true)); 
		mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));	
		mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));
		mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
		mWindDirLabel.setText(mWeatherModel.getWindDir());
	}
	
	private void createSkin() {
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left margin is 0.0578125 of the width, 37 px at 640. The city label and the first
		// grid column reach this same left edge through their ALIGN_LEFT rules.
		params.setMargins((int)(0.0578125f * mWidthScreen) , 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTemperatureLabel = initSkinLabel(44.0f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
		// The id has to be set before the rules below call getId(). Ids 1 to 9 are all different,
		// so each sibling rule resolves to exactly one view.
		mTemperatureLabel.setId(1);
		mSkinBackground.addView(mTemperatureLabel);

		// White divider above the temperature row
		int padding = (int)(0.0328125f * mWidthScreen);
		// The same inset, 0.0328125 of the width (21 px at 640), is passed for both sides. The
		// negative offset is -(int)(0.02 * width), which is -12 px at 640 because the product is
		// truncated before it is negated.
		View divider = skinDivider(-1, 1, padding, -(int)(0.02f * mWidthScreen), padding, 0, 2, true);
		divider.setId(9);
		((RelativeLayout.LayoutParams)divider.getLayoutParams()).addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		
		mSkinBackground.addView(divider);
		

		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, (int)(0.0578125f * mWidthScreen), 0);
		params.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());
		params.addRule(RelativeLayout.ABOVE, divider.getId());
		// The city sits above the upper divider, aligned to the temperature's left edge and given
		// the same margin on its right, so the stack grows upward from the centred temperature
		// row.
		mCityLabel = initSkinLabel(62.0f, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), params, false, true, 0.0f, -0.03f, 0.0f, 0.02f);
		mCityLabel.setId(8);
		mSkinBackground.addView(mCityLabel);
		
		
		// This label gets no id because no rule anchors to it.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, mTemperatureLabel.getId());
		mWeatherLabel = initSkinLabel(44.0f, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), params, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
		mSkinBackground.addView(mWeatherLabel);

		// White divider below the temperature row
		View secondDivider = skinDivider(-1, 1, padding, 0, padding, 0, 2, true);
		secondDivider.setId(2);
		((RelativeLayout.LayoutParams)secondDivider.getLayoutParams()).addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		
		mSkinBackground.addView(secondDivider);
		
		
		
		// The grid starts 0.01 of the width (6 px at 640) below the lower divider, aligned left
		// with the temperature. Each later cell is placed RIGHT_OF or BELOW an earlier cell, which
		// gives three columns of two rows.
		RelativeLayout.LayoutParams conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.topMargin = (int)(0.01f * mWidthScreen);
		conditionParams.addRule(RelativeLayout.BELOW, secondDivider.getId());
		conditionParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureLabel.getId());		
		
		mTemperatureMiddayLabel = initWeatherConditionLabel(R.drawable.skin_middaytemp_icon, conditionParams);
		mTemperatureMiddayLabel.setId(3);
		mSkinBackground.addView(mTemperatureMiddayLabel);
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.BELOW, mTemperatureMiddayLabel.getId());
		conditionParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());
		
		mTemperatureMidnightLabel = initWeatherConditionLabel(R.drawable.skin_midnighttemp_icon, conditionParams);
		mTemperatureMidnightLabel.setId(4);
		mSkinBackground.addView(mTemperatureMidnightLabel);
		
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureMiddayLabel.getId());
		conditionParams.addRule(RelativeLayout.ALIGN_TOP, mTemperatureMiddayLabel.getId());
		// mBackgroundMargin is the gap between one column and the next.
		conditionParams.leftMargin = mBackgroundMargin;
		
		mPressureLabel = initWeatherConditionLabel(R.drawable.skin_pressure_icon, conditionParams);
		mPressureLabel.setId(5);
		mSkinBackground.addView(mPressureLabel);
		
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
		conditionParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
		
		mPrecipLabel = initWeatherConditionLabel(R.drawable.skin_precip2_icon, conditionParams);
		mPrecipLabel.setId(6);
		mSkinBackground.addView(mPrecipLabel);
		
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.RIGHT_OF, mPressureLabel.getId());
		conditionParams.addRule(RelativeLayout.ALIGN_TOP, mPressureLabel.getId());
		conditionParams.leftMargin = mBackgroundMargin;
		
		mWindSpeedLabel = initWeatherConditionLabel(R.drawable.skin_windspeed_icon, conditionParams);
		mWindSpeedLabel.setId(7);
		mSkinBackground.addView(mWindSpeedLabel);
		

		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
		// The wind direction is right-aligned under the wind speed, while the other second-row
		// cells are left-aligned under their column.
		conditionParams.addRule(RelativeLayout.ALIGN_RIGHT, mWindSpeedLabel.getId());
		
		mWindDirLabel = initWeatherConditionLabel(0, conditionParams);
		mSkinBackground.addView(mWindDirLabel);
	}
	
	/**
	 * Creates a bold label of size 20 with the given layout params. When an icon is set, it is
	 * drawn on the left as a square the size of the label's text, with a gap of 0.025 of the width
	 * (16 px at 640).
	 */
	private AutoScaleTextView initWeatherConditionLabel(int iconID, RelativeLayout.LayoutParams conditionParams) {
		
		AutoScaleTextView label = initSkinLabel(20.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), conditionParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
		
		// An icon id of 0 means a label without an icon
		if(iconID != 0) {
			
			setDrawableIcons(label, iconID, (int)label.getTextSize(), (int)label.getTextSize(), "left", (int) (0.025f * mWidthScreen));
		}
		
		return label;
	}
	
	@Override
	public void detectOnTouch() {
		
		// Each label is registered with the setting it belongs to: the city, the temperature
		// (current, maximum and minimum) or the units (wind speed, precipitation, pressure and
		// direction). The condition text label is not registered.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureMiddayLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureMidnightLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mWindDirLabel, detectClickSkin.SET_UNITS);
	}
}
