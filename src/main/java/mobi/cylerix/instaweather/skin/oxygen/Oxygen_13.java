/*
 * Builds a wind-focused weather card on a translucent background that is 0.375 of the width tall.
 * The upper-cased city sits at the top left, the wind arrow and direction on the left, a large
 * wind speed at centre-left, and a column of temperature, pressure and precipitation on the right.
 * The constructor sizes the background and then adds the city views, the wind views and the
 * condition views, in that order. displayText fills the labels, shrinks the speed unit and sets
 * the arrow's angle at once. animations turns the arrow to that angle over 500 ms, and
 * resetAnimations returns it to 0 degrees.
 */
package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Oxygen_13 extends SkinsBase {

	/**
	 * Field initializers run after the superclass constructor returns, so this reads mWidthScreen
	 * as it stands at that point. The value is 30 px at 640 and serves as the shared left inset
	 * for the city, the arrow box and the direction label.
	 */
	private final int margin = (int)(0.046875f * mWidthScreen);
	private AutoScaleTextView mCityLabel;
	private TextView mTemperatureLabel;
	private TextView mPressureLabel;
	private TextView mPrecipLabel;
	
	private ImageView mWindArrow;
	private TextView mWindDirLabel;
	private AutoScaleTextView mWindSpeedLabel;
	
	public Oxygen_13(RelativeLayout skinContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int cornerRadius, String skinBackgroundPath, shareState shareSkin, boolean adapt) {
		
		super(skinContainer, weatherModel, localizationModel, widthScreen, cornerRadius, skinBackgroundPath, shareSkin, adapt);
		
		// A 640 px width gives a 240 px tall background.
		setSkinBackgroundParams(mWidthScreen, (int)(mWidthScreen * 0.375), R.color.transparent_black_20);
		
		addCityLabel();
		addWindLabels();
		addWeatherConditionsLabel();
	}
	
	@Override
	public void displayText() {
		
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		mWindDirLabel.setText(mWeatherModel.getWindDir());
		mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
		
		// The formatted speed is wrapped in a span so that part of it can be resized.
		SpannableString spanString = SpannableString.valueOf(mWindSpeedLabel.getText());
		
		// Shrink the unit part after the last space
		if(spanString.toString().indexOf(" ") != -1) {
			
			// The span runs from the last space to the end at 0.5625 of the text size, so for "12
			// km/h" only " km/h" shrinks.
			spanString.setSpan(new RelativeSizeSpan(0.5625f), spanString.toString().lastIndexOf(" "), spanString.length(), 0);
			
			mWindSpeedLabel.setText(spanString);
			
		}
		else {
			
			// When the formatted speed contains no space, the label is cleared instead of keeping
			// the unshrunk text.
			mWindSpeedLabel.setText("");
			
		}
		
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)); 
		mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));
		mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));

		
		int windDegrees = mWeatherModel.getWindDegrees();
		
		// When the model marks the direction as not available, the arrow is hidden but keeps its
		// place in the layout.
		if(WeatherModel.isValueNotAvailable(windDegrees)) {
			
			mWindArrow.setVisibility(View.INVISIBLE);
			
		}
		else {
			
			mWindArrow.setVisibility(View.VISIBLE);
			
			// The pivot is just past the centre of the arrow's own size. At a 640 px width the
			// arrow is 50 x 89 px, so the pivot is (26, 45).
			int pivotX = (mWindArrow.getLayoutParams().width / 2) + 1;
			int pivotY = (mWindArrow.getLayoutParams().height / 2) + 1;
			
			// Views have no rotation property below API 11, so the angle is held by a zero-length
			// RotateAnimation whose fillAfter keeps the end state.
			if (Build.VERSION.SDK_INT < 11) {
				
				final RotateAnimation animation = new RotateAnimation(0, windDegrees, pivotX, pivotY);
	            animation.setFillAfter(true);
	            mWindArrow.startAnimation(animation);
	            
			}
			else {
				
				// A 0-to-0 animation replaces any running or filled rotation animation. The
				// rotation property then carries the angle, so it persists without an animation.
				RotateAnimation animation = new RotateAnimation(0, 0, pivotX, pivotY);
	            mWindArrow.startAnimation(animation);
	            mWindArrow.setPivotX(pivotX);
	            mWindArrow.setPivotY(pivotY);
	            mWindArrow.setRotation(windDegrees);
	            
			}
		}
	}
	
	private AutoScaleTextView initCityLabel() {
		
		RelativeLayout.LayoutParams cityParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The city gets the shared inset on both sides and a top margin of 0.01125 of the width, 7
		// px at 640.
		cityParams.setMargins(margin, (int)(0.01125f * mWidthScreen), margin, 0);
		
		return initSkinLabel(28.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), cityParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	private AutoScaleTextView initWindDirLabel() {
		
		// The label has a fixed width of 150 px and a top margin of 144 px at 640. The arrow box
		// starts 57 px from the top and is 100 px tall.
		RelativeLayout.LayoutParams windDirParams = new RelativeLayout.LayoutParams((int)(0.235f * mWidthScreen), LayoutParams.WRAP_CONTENT);
		windDirParams.setMargins(margin, (int)(0.225f * mWidthScreen), 0, 0);
		
		return initSkinLabel(26.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), windDirParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	private LinearLayout initWindArrowBounds() {
		
		LinearLayout layout = new LinearLayout(mContext);
		
		// The box is 115 x 100 px at 640, and its centre gravity centres the arrow inside it.
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((int)(0.180f * mWidthScreen), (int)(0.1575f * mWidthScreen));
		arrowParams.setMargins(margin, (int)(0.09f * mWidthScreen), 0, 0);
		
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(arrowParams);
		
		
		return layout;
	}
	
	private ImageView initWindArrow() {
		
		ImageView arrow = new ImageView(mContext);
		arrow.setImageResource(R.drawable.skin_windarrow);
		// LinearLayout params are used because the arrow's parent is the box, not mSkinBackground.
		// This width and height feed the pivot computed in displayText, rotateWindArrow and
		// resetAnimations.
		arrow.setLayoutParams(new LinearLayout.LayoutParams((int)(0.078125f * mWidthScreen), (int)(0.14f * mWidthScreen)));
		
		return arrow;
	}
	
	private AutoScaleTextView initWindSpeedLabel() {
		
		RelativeLayout.LayoutParams windSpeedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A left margin of 176 px at 640, together with vertical centring, puts the speed beside
		// the arrow column. The 0.9 horizontal scale then narrows the size-80 glyphs.
		windSpeedParams.leftMargin = (int)(0.275f * mWidthScreen);
		windSpeedParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		AutoScaleTextView label = initSkinLabel(80.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), windSpeedParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
	
		label.setTextScaleX(0.9f);
		
		return label;
	}
	
	private void rotateWindArrow(int degrees) {
		
		int pivotX = (mWindArrow.getLayoutParams().width / 2) + 1;
		int pivotY = (mWindArrow.getLayoutParams().height / 2) + 1;
		
		// The arrow turns from 0 to the given angle over 500 ms, and fillAfter keeps it at the
		// final angle once the animation ends.
		final RotateAnimation animation = new RotateAnimation(0, degrees, pivotX, pivotY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        mWindArrow.startAnimation(animation);
	}
	
	private TextView initWeatherConditionLabel(RelativeLayout.LayoutParams conditionParams, int iconID, float iconRelativeSizeDivider, float iconMarginRatio) {
		
		TextView label = initSkinLabel(20.0f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), conditionParams, false, true, 0.0f, 0.0f, 0.0f, 0.0f);
		
		// The icon width is the text size divided by iconRelativeSizeDivider while its height
		// stays at the text size, so a divider of 2 gives a half-width icon. The gap is
		// iconMarginRatio times the width.
		setDrawableIcons(label, iconID, (int)(label.getTextSize() / iconRelativeSizeDivider), (int)label.getTextSize(), "left", (int) (iconMarginRatio * mWidthScreen));
		
		return label;
	}
	
	private void addCityLabel() {
		
		mCityLabel = initCityLabel();
			
		mSkinBackground.addView(mCityLabel);
	}
	
	private void addWindLabels() {
	
		LinearLayout windArrowBounds = initWindArrowBounds();
		mWindArrow = initWindArrow();
		windArrowBounds.addView(mWindArrow);
		mSkinBackground.addView(windArrowBounds);
		
		mWindDirLabel = initWindDirLabel();
		mSkinBackground.addView(mWindDirLabel);
		
		mWindSpeedLabel = initWindSpeedLabel();
		mSkinBackground.addView(mWindSpeedLabel);
	}
	
	private void addWeatherConditionsLabel() {
		
		RelativeLayout.LayoutParams conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pressure is vertically centred at 0.703125 of the width (450 px at 640) and anchors the
		// column, with temperature above it and precipitation below, both aligned to its left
		// edge.
		conditionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		conditionParams.setMargins((int)(0.703125f * mWidthScreen), 0, 0, 0);
		
		mPressureLabel = initWeatherConditionLabel(conditionParams, R.drawable.skin_pressure_icon, 1.0f, 0.025f);
		mPressureLabel.setId(2);
		mSkinBackground.addView(mPressureLabel);
		
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
		conditionParams.addRule(RelativeLayout.ABOVE, mPressureLabel.getId());
		// The thermometer icon is half as wide as the others, has a wider gap of 0.035 of the
		// width and gets 0.01 of the width as extra left padding.
		mTemperatureLabel = initWeatherConditionLabel(conditionParams, R.drawable.skin_thermometer_icon, 2.0f, 0.035f);
		mTemperatureLabel.setId(1);
		mTemperatureLabel.setPadding((int)(0.01f * mWidthScreen), 0, 0, 0);
		mSkinBackground.addView(mTemperatureLabel);
		
		
		conditionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		conditionParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());
		conditionParams.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
		mPrecipLabel = initWeatherConditionLabel(conditionParams, R.drawable.skin_precip2_icon, 1.0f, 0.025f);
		mSkinBackground.addView(mPrecipLabel);
	}
	
	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		
		// The wind direction label and the arrow are not registered here.
		mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, detectClickSkin.SET_UNITS);
	}

	@Override
	public void animations() {
		
		// This uses the same availability check as displayText, so a missing direction hides the
		// arrow instead of rotating it.
		int windDegrees = mWeatherModel.getWindDegrees();
		
		if(WeatherModel.isValueNotAvailable(windDegrees)) {
			
			mWindArrow.setVisibility(View.INVISIBLE);
			
		}
		else {
			
			mWindArrow.setVisibility(View.VISIBLE);
			rotateWindArrow(windDegrees);
			
		}
	}
	
	@Override
	public void resetAnimations() {
		
		int pivotX = (mWindArrow.getLayoutParams().width / 2) + 1;
		int pivotY = (mWindArrow.getLayoutParams().height / 2) + 1;
		
		// The zero-degree animation clears the angle left by the fillAfter in rotateWindArrow.
		// From API 11 the rotation property set by displayText is also reset to 0 around the same
		// pivot.
		RotateAnimation animation = new RotateAnimation(0, 0, pivotX, pivotY);
        mWindArrow.startAnimation(animation);
        
        if (Build.VERSION.SDK_INT >= 11) {
        	
            mWindArrow.setPivotX(pivotX);
            mWindArrow.setPivotY(pivotY);
            mWindArrow.setRotation(0);
            
        }
	}
}
