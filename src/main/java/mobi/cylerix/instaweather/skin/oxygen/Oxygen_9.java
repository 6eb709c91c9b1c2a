/*
 * Draws a weather overlay: a thermometer icon in the bottom-left corner, with temperature,
 * condition and city stacked up beside it and pressure and precipitation to the right. The
 * constructor sizes the background and calls createSkin, which builds every label and chains them
 * through RelativeLayout rules keyed on view ids. displayText and detectOnTouch rely on those
 * fields, so they only work after the constructor has returned. displayText fills the labels from
 * the weather and localization models, and detectOnTouch maps four of them to tap actions.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_9 extends SkinsBase{

	private ImageView mThermometerIcon;

	private TextView mCityLabel;
	private TextView mWeatherLabel;
	private TextView mTemperatureLabel;
	private TextView mPrecipLabel;
	private TextView mPressureLabel;
		
	public Oxygen_9(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String degree, Constants.shareState deviceType, boolean signatureBuild){
		
		super(skinBackground, weatherModel, localizationModel, widthScreen, heightScreen, degree, deviceType, signatureBuild);

		// Passes the full screen width and half of it, so a 1080-pixel screen gives 1080 and 540,
		// with a translucent black background.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen / 2, R.color.transparent_black_20);
		createSkin();
	}

	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));
		mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));		
	}

	private void createSkin(){
		
		//THERMOMETER ICON
		mThermometerIcon = initThermometerIcon();
		// Each id must be set before a later rule calls getId() on the view, because RELATIVE
		// rules match siblings by id.
		mThermometerIcon.setId(4);
		// The cast is valid because initThermometerIcon has already given the icon RelativeLayout
		// params. Rules are added to those same params.
		RelativeLayout.LayoutParams thermometerIconParams = (RelativeLayout.LayoutParams)mThermometerIcon.getLayoutParams();
		thermometerIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Both margins are 5.6% of width, so 1080 * 0.056 = 60.48, which truncates to 60 px.
		thermometerIconParams.setMargins((int)(mWidthScreen * 0.056f), 0, 0, (int)(mWidthScreen * 0.056f));
		mSkinBackground.addView(mThermometerIcon);
		
		//TEMPERATURE LABEL
		RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureLabelParams.addRule(RelativeLayout.RIGHT_OF, mThermometerIcon.getId());
		temperatureLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM, mThermometerIcon.getId());
		// The negative bottom margin (1080 gives -30 px) pulls the large label below the icon's
		// bottom edge to offset the blank space under the glyphs.
		temperatureLabelParams.setMargins(0, 0, 0, (int)-(mWidthScreen * 0.028f));
		mTemperatureLabel = initSkinLabel(58, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), temperatureLabelParams, false, true, 0f, 0f, 0f, 0f);
		mTemperatureLabel.setId(5);
		// Measures the blank band a line adds above the glyphs, plus 1.25% of text size, as a
		// negative value. For lineHeight 200 and textSize 174: -(26 + 2.175) gives -28.
		int paddingLabelAdjustment = (int)-(mTemperatureLabel.getLineHeight() - mTemperatureLabel.getTextSize() + mTemperatureLabel.getTextSize() * 0.0125f);
		// Integer halving of the adjustment (-28 gives -14) becomes a negative top padding that
		// lifts the text. The left padding of 4% of width separates it from the icon.
		mTemperatureLabel.setPadding((int)(mWidthScreen * 0.04f), (int)(paddingLabelAdjustment / 2), 0, 0);
		mSkinBackground.addView(mTemperatureLabel);
		
		//WEATHER LABEL
		RelativeLayout.LayoutParams weatherLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		weatherLabelParams.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		weatherLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mThermometerIcon.getId());
		mWeatherLabel = initSkinLabel(22, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), weatherLabelParams, false, true, 0f, 0f, 0f, 0f);
		mWeatherLabel.setId(3);
		mSkinBackground.addView(mWeatherLabel);
		
		//CITY LABEL
		RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		cityLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
		// City has no vertical rule, so it sits at the parent's top. Only its left edge is tied to
		// the weather label.
		cityLabelParams.setMargins(0, (int)(mWidthScreen * 0.0125f), (int)(mWidthScreen * 0.055f), 0);
		mCityLabel = initSkinLabel(62, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), cityLabelParams, false, true, 0f, 0f, 0f, 0f);
		mCityLabel.setId(2);
		mSkinBackground.addView(mCityLabel);
		
		//PRESSURE LABEL
		RelativeLayout.LayoutParams pressureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A fixed left margin of 68.75% of width (1080 gives 742) places this column independently
		// of the left-hand group.
		pressureLabelParams.setMargins((int)(mWidthScreen * 0.6875f), 0, 0, 0);
		pressureLabelParams.addRule(RelativeLayout.ALIGN_TOP, mTemperatureLabel.getId());
		mPressureLabel = initWeatherConditionLabel(pressureLabelParams, R.drawable.skin_pressure_icon);
		mPressureLabel.setId(1);
		mSkinBackground.addView(mPressureLabel);
		
		//PRECIP LABEL
		RelativeLayout.LayoutParams precipLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		precipLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
		precipLabelParams.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
		// Precipitation gets no id because no rule refers to it.
		mPrecipLabel = initWeatherConditionLabel(precipLabelParams, R.drawable.skin_precip2_icon);
		mSkinBackground.addView(mPrecipLabel);
		
		
		
	}

	private ImageView initThermometerIcon(){
		
		ImageView thermometerIcon = new ImageView(mContext);
		thermometerIcon.setImageResource(R.drawable.skin_thermometer_icon);
		// The icon is sized from the screen width, 6.75% wide by 14% tall, so it keeps a fixed
		// proportion across screens.
		RelativeLayout.LayoutParams thermometerIconParams = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.0675f), (int)(mWidthScreen * 0.14f));
		thermometerIcon.setLayoutParams(thermometerIconParams);
		thermometerIcon.setPadding(0, 0, 3, 0);
		
		return thermometerIcon;
	}

	private TextView initWeatherConditionLabel(RelativeLayout.LayoutParams params, int drawableId){
			
		TextView weatherConditionLabel = initSkinLabel(24, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), params, false, true, 0f, 0f, 0f, 0f);
		// The left-hand icon is a square of textSize / 1.25 (a 60 px text gives 48 px), with a gap
		// of 2.5% of screen width.
		setDrawableIcons(weatherConditionLabel, drawableId, (int)(weatherConditionLabel.getTextSize() / 1.25f), (int)(weatherConditionLabel.getTextSize() / 1.25f), "left", (int)(mWidthScreen * 0.025f));
			
		return weatherConditionLabel;
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		// Pressure and precipitation both lead to the same unit-setting action, and the weather
		// label has no touch handler.
		mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
	}

}
