/*
 * Skin made of three concentric square labels on drawable backgrounds: a small one (36.35% of the
 * width) for the temperature, and medium (70%) and large (100%) ones for two description strings
 * chosen by the weather icon. showFrame steps through six states (0–5) that switch the labels
 * between visible and hidden and blank two of their texts. Frame 0 puts every text back, so the
 * sequence can repeat. The constructor builds the views, sets up the animation and shows frame 0
 * before displayText has stored any temperature.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_2 extends SkinBaseAnimated 
{
	/**
	 * Cached temperature text, empty until displayText runs; frame 0 re-applies it after other
	 * frames.
	 */
	private String mStringTemp = "";
	
	private AutoScaleTextView mTempLabel, mFirstLabel, mSecondLabel;
	
	private String [] mDescription;

	public Animated_1_2(RelativeLayout layoutForeground, WeatherModel weatherModel, LocalizationModel localizationModel, int width, int height, String skinNumber, Constants.shareState stateShare, boolean isPreview)
	{
		super(layoutForeground, weatherModel, localizationModel, width, height, skinNumber, stateShare, isPreview);
		
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addViews();
		initAnimation(6, 2, 4);
		showFrame(0);
	}

	@Override
	public void displayText()
	{
		// The string is stored as well as shown, so showFrame(0) can restore it.
		mStringTemp = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
		mTempLabel.setText(mStringTemp);
	}

	private void addViews()
	{
		RelativeLayout.LayoutParams params;
		int m;
		
		// For example, at 1080 the small label is 392 px square.
		m = (int)((float)0.3635f * mWidthScreen);
		params = new RelativeLayout.LayoutParams(m , m);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTempLabel = initSkinLabel(22, Gravity.CENTER, FontUtils.getDinProCondBlackTypeface(mContext), params, false, true, (float)0.f, (float)0.f, (float)0.f, (float)0.f);
		mTempLabel.setBackgroundResource(R.drawable.animated_pustynia_small);
		mTempLabel.setTextColor(Color.GRAY);
		mSkinBackground.addView(mTempLabel);
		
		m = (int)((float)0.70f * mWidthScreen);
		params = new RelativeLayout.LayoutParams(m , m);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mFirstLabel = initSkinLabel(82, Gravity.CENTER, FontUtils.getDinProCondBlackTypeface(mContext), params, false, true, (float)0.16f, (float)0.f, (float)0.16f, (float)0.f);
		mFirstLabel.setBackgroundResource(R.drawable.animated_pustynia_medium);
		mSkinBackground.addView(mFirstLabel);
		m = (int)((float)1.0f * mWidthScreen);
		
		params = new RelativeLayout.LayoutParams(m , m);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSecondLabel = initSkinLabel(140, Gravity.CENTER, FontUtils.getDinProCondBlackTypeface(mContext), params, false, false, (float)0.0f, (float)0.0f, (float)0.0f, (float)0.0f);
		mSecondLabel.setBackgroundResource(R.drawable.animated_pustynia_large);
		mSkinBackground.addView(mSecondLabel);
		
		// The texts are set here only when exactly two strings come back. showFrame(0) reads both
		// entries unconditionally, so it needs a non-null array with at least two.
		mDescription = SkinsUtils.getAnimatedWeatherDescription2(mWeatherModel.getWeatherIcon());
		
		if (mDescription != null && mDescription.length == 2) {
			mFirstLabel.setText(mDescription[0]);
			mSecondLabel.setText(mDescription[1]);
		}
	}
	
	@Override
	public void showFrame(int frame) {
		switch (frame) {
		// Reset state: only the temperature is visible, and all three texts are restored.
		case 0:		
			mTempLabel.setVisibility(View.VISIBLE);
			mFirstLabel.setVisibility(View.INVISIBLE);
			mSecondLabel.setVisibility(View.INVISIBLE);
			mTempLabel.setText(mStringTemp);
			mFirstLabel.setText(mDescription[0]);
			mSecondLabel.setText(mDescription[1]);
			break;
		case 1:
			// Swaps the temperature for the medium description.
			mTempLabel.setVisibility(View.INVISIBLE);
			mFirstLabel.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Swaps the medium label for the large one.
			mFirstLabel.setVisibility(View.INVISIBLE);
			mSecondLabel.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Brings back the medium label and blanks the large text, leaving that label visible
			// but empty.
			mFirstLabel.setVisibility(View.VISIBLE);
			mSecondLabel.setText("");
			break;
		case 4:
			// Shows the temperature again and blanks the medium text.
			mTempLabel.setVisibility(View.VISIBLE);
			mFirstLabel.setText("");
			break;
		case 5:
			// Hides the now-empty large label; frame numbers above 5 change nothing.
			mSecondLabel.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void detectOnTouch()
	{
		// Only the temperature label reacts to touch.
		mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
