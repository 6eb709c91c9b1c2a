/*
 * Draws a vertical thermometer skin: a tube filled to a level that follows the current
 * temperature, a pointer with Celsius and Fahrenheit labels beside that level, and a weather icon
 * with the city and country along the bottom. Every size is a fraction of mWidthScreen. The
 * constructor's call order is required: addThermometerImage computes the shared thermometerScale
 * that the pointer and labels read, the labels align to the pointer's id, and the location label
 * sits to the right of the icon's id.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_9 extends SkinsBase {

	/**
	 * These initializers run after the SkinsBase constructor returns, so they read mWidthScreen as
	 * that constructor set it. With a 1000 px width the tube is 93 x 835 px at offset (78, 89).
	 */
	private int thermometerLeftMargin = (int) (mWidthScreen * 0.078f);
	private int thermometerTopMargin = (int) (mWidthScreen * 0.089f);
	private int thermometerWidth = (int) (mWidthScreen * 0.093f);
	private int thermometerHeight = (int) (mWidthScreen * 0.835f);
	/**
	 * This is the tube's vertical midpoint, from which temperature offsets are measured; at width
	 * 1000 it is 89 + 417.5 = 506.5.
	 */
	private double thermometerStartPoint = thermometerTopMargin + (thermometerHeight * 0.5f);
	
	private RelativeLayout mThermometerMask;
	private ImageView mThermometerOutline;
	private ImageView mThermometerFill;
	private ImageView mTemperaturePointer;
	private AutoScaleTextView mTemperatureCLabel;
	private AutoScaleTextView mTemperatureFLabel;
	private AutoScaleTextView mLocalizationLabel;
	private ImageView mWeatherIcon;
	
	/**
	 * This is the pixel offset from thermometerStartPoint, where a negative value means higher on
	 * screen. It is shared by the mask, the pointer and the labels.
	 */
	private double thermometerScale;

	public Vacation_9(RelativeLayout imageFrame, WeatherModel weatherModel,
			LocalizationModel localizationModel, int withScreen, int heightScreen,
			String timeStamp, Constants.shareState editorType, boolean isPackAvail) {
		super(imageFrame, weatherModel, localizationModel, withScreen, heightScreen,
				timeStamp, editorType, isPackAvail);
		
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addThermometerImage();
		addTemperaturePointer();
		addTemperatureLabel();
		addWeatherIcon();
		addLocalizationLabel();
		
		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		mLocalizationLabel.setText(mLocalizationModel.getCityAndCountry());
		double temperature = mWeatherModel.getTemperature();
		
		// An unavailable reading shows dashes in both units instead of numbers.
		if (WeatherModel.isValueNotAvailable(temperature)) {
			mTemperatureCLabel.setText("-\u00B0C");
			mTemperatureFLabel.setText("-\u00B0F");
		} else {
			// The code treats the model value as already being in the selected unit, so only the
			// other unit is converted.
			if (Settings.isTemperatureUnitsMetric()) {
				mTemperatureCLabel.setText(Math.round(temperature) + "\u00B0C");
				mTemperatureFLabel.setText(Math.round(WeatherModel.toFahrenheit(temperature)) + "\u00B0F");
			} else {
				mTemperatureCLabel.setText(Math.round(WeatherModel.toCelsius((float) temperature)) + "\u00B0C");
				mTemperatureFLabel.setText(Math.round(temperature) + "\u00B0F");
			}
		}
	}
	
	private RelativeLayout initTheremometerMask() {
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(thermometerWidth, thermometerHeight);
		lp.setMargins(thermometerLeftMargin, thermometerTopMargin, 0, 0);
		rl.setLayoutParams(lp);
		return rl;
	}
	
	private ImageView initThermometerImage(int resId, int width, int height, int leftMargin,
			int topMargin) {
		
		ImageView img = new ImageView(mContext);
		img.setImageResource(resId);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
		ll.setMargins(leftMargin, topMargin, 0, 0);
		img.setLayoutParams(ll);
		
		return img;
	}
	
	private ImageView initTemperaturePointer(double temperaturePosition) {
		ImageView img = new ImageView(mContext);
		img.setImageResource(R.drawable.thermometer_pointer);
		int height = (int) (mWidthScreen * 0.0265625f);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				(int)(mWidthScreen * 0.16875f),
				height);
		// Subtracting half the pointer height centres it vertically on temperaturePosition; at
		// width 1000 the height is 26, so the top is the position minus 13.
		ll.setMargins(
				(int) (mWidthScreen * 0.14375f),	// left margin
				(int) (temperaturePosition - (height / 2)),	// top margin
				0,
				0);
		img.setLayoutParams(ll);
		
		return img;
	}
	
	private void addTemperaturePointer() {
		double temperaturePosition = thermometerStartPoint + thermometerScale;
		
		// The level is clamped to the range from thermometerTopMargin to thermometerHeight -
		// thermometerTopMargin, which is 89 to 746 at width 1000. addTemperatureLabel repeats the
		// same clamp, so the labels and the pointer agree.
		if (temperaturePosition < thermometerTopMargin) {
			temperaturePosition = thermometerTopMargin;
		} else if (temperaturePosition > thermometerHeight - thermometerTopMargin) {
			temperaturePosition = thermometerHeight - thermometerTopMargin;
		}
		
		mTemperaturePointer = initTemperaturePointer(temperaturePosition);
		mTemperaturePointer.setId(2);
		mSkinBackground.addView(mTemperaturePointer);
	}

	private void addThermometerImage() {
		thermometerScale = setTemperatureScale();
		
		mThermometerMask = initTheremometerMask();
		// These params replace those set by initTheremometerMask. The mask's top moves to
		// startPoint + scale and its height shrinks by the same amount, so its bottom stays near
		// the tube's bottom. With a scale of -100 at width 1000, the top is 406 and the height is
		// 517.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(thermometerWidth,
				(int) (thermometerStartPoint - thermometerScale - thermometerTopMargin));
		int maskTopMargin = (int)(thermometerStartPoint + thermometerScale);
		lp.setMargins(thermometerLeftMargin, maskTopMargin, 0, 0);
		mThermometerMask.setLayoutParams(lp);
		int temperatureFillHeight;
		
		// The fill height depends on the sign of the offset. With a scale of -100 at width 1000,
		// the else branch gives 506.5 + 100 + 89 = 695 px.
		if (thermometerScale > 0) {
			temperatureFillHeight = (int)(thermometerStartPoint + thermometerScale - thermometerTopMargin);
			mThermometerFill = initThermometerImage(R.drawable.skin_thermometer_fill,
					thermometerWidth, temperatureFillHeight, 0, 0);
		} else {
			temperatureFillHeight = (int)(thermometerStartPoint - thermometerScale + thermometerTopMargin);
			mThermometerFill = initThermometerImage(R.drawable.skin_thermometer_fill,
					thermometerWidth, temperatureFillHeight, 0, 0);
		}
		// The negative top padding shifts the fill drawable up by the mask's top offset minus the
		// tube margin, -406 + 89 = -317 in that example, so the drawable stays in line with the
		// tube.
		mThermometerFill.setPadding(0, - (int)(thermometerStartPoint + thermometerScale) + thermometerTopMargin, 0, 0);
		
		mThermometerMask.addView(mThermometerFill);
		
		mSkinBackground.addView(mThermometerMask);
		
		// The outline is added after the mask, so it is drawn over the fill.
		mThermometerOutline = initThermometerImage(R.drawable.skin_thermometer_outline,
				thermometerWidth, thermometerHeight, thermometerLeftMargin, thermometerTopMargin);
		mSkinBackground.addView(mThermometerOutline);
	}
	
	private void addWeatherIcon() {
		mWeatherIcon = initSkinWeatherIcon(0.2F,
				SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext),
				0.025f, 0f, 0f, 0.025f);
		mWeatherIcon.setId(1);
		// The rule is added to the params object the icon already holds, so setLayoutParams is not
		// called again.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWeatherIcon.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSkinBackground.addView(mWeatherIcon);
	}
	
	private void addLocalizationLabel() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = mBackgroundMargin;
		lp.addRule(RelativeLayout.RIGHT_OF, mWeatherIcon.getId());
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLocalizationLabel = initSkinLabel(28, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), 
				lp, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mLocalizationLabel);
	}
	
	private void addTemperatureLabel() {
		double temperaturePosition = thermometerStartPoint + thermometerScale;
		if (temperaturePosition < thermometerTopMargin) {
			temperaturePosition = thermometerTopMargin;
		} else if (temperaturePosition > thermometerHeight - thermometerTopMargin) {
			temperaturePosition = thermometerHeight - thermometerTopMargin;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, mTemperaturePointer.getId());
		// The Celsius label sits 10% of the width above the level and the Fahrenheit label sits at
		// the level; both are right-aligned with the pointer. At width 1000 and a position of
		// 406.5, their tops are 306 and 406.
		lp.setMargins(0, (int) (temperaturePosition) - (int)(mWidthScreen * 0.1f), 0, 0);
		mTemperatureCLabel = initSkinLabel(28, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
				lp, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mTemperatureCLabel);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_RIGHT, mTemperaturePointer.getId());
		lp1.setMargins(0, (int) temperaturePosition, 0, 0);
		mTemperatureFLabel = initSkinLabel(28, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext),
				lp1, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mTemperatureFLabel);
	}
	
	private double setTemperatureScale() {
		double temperature = mWeatherModel.getTemperature();
		double temperatureScale;
		
		// At or above zero, the offset is -(temperature / MAX_THERMOMETER_TEMP) * 0.85 times the
		// start point. A reading equal to the maximum gives -0.85 * 506.5 = -430.5 at width 1000,
		// a level near 76 that the clamp raises to 89. Below zero, the reading is divided by
		// MIN_THERMOMETER_TEMP doubled by the shift.
		if (temperature >= 0){ 
			temperatureScale = -((temperature / SkinsUtils.MAX_THERMOMETER_TEMP) * 0.85f);
		} else {	
			temperatureScale = temperature / (SkinsUtils.MIN_THERMOMETER_TEMP << 1);
		}
		
		temperatureScale *= thermometerStartPoint;
		
		return temperatureScale;
	}

	@Override
	public void detectOnTouch() {
		// Only the location label is registered for taps in this skin.
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
	}
}
