/*
 * Skin that centres the temperature, with the upper-cased city below it, over a looping SVG frame
 * sequence. The constructor sizes a square background, builds the labels, sets up the animation
 * and shows frame 0 before any text is displayed. displayText fills the labels from the weather
 * and localisation models. showFrame maps a zero-based frame to a one-based numbered SVG asset,
 * and detectOnTouch wires each label to its edit action.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_1 extends SkinBaseSVGAnimated
{
	
	private AutoScaleTextView mTempLabel, mCityLabel;

	public Animated_1_1(RelativeLayout layoutForeground, WeatherModel weatherModel, LocalizationModel localizationModel, int width, int height, String skinNumber, Constants.shareState stateShare, boolean isPreview)
	{
		super(layoutForeground, weatherModel, localizationModel, width, height, skinNumber, stateShare, isPreview);
		
		// The background is square, one screen width on each side.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addViews();
		initAnimation(15, 10, 6);
		showFrame(0);
	}

	@Override
	public void displayText() {		
		mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
	}

	private void addViews() {
		RelativeLayout.LayoutParams params;
		int m;
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin is 42.15% of the width, for example 455 px at 1080.
		params.setMargins(0, (int)((float)0.4215f * mWidthScreen), 0, 0);
		mTempLabel = initSkinLabel(26, 0, FontUtils.getGillsansSemiboldTypeface(mContext), params, false, true, (float)0.f, (float)0.f, (float)0.f, (float)0.f);
		// The id exists so the city label can be laid out BELOW this one.
		mTempLabel.setId(1);
		mSkinBackground.addView(mTempLabel);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, mTempLabel.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		m = (int)((float)0.0625f * mWidthScreen);
		// Equal 6.25% side margins keep the city text inset from both edges.
		params.leftMargin = params.rightMargin = m;
		mCityLabel = initSkinLabel(12, 0, FontUtils.getGillsansSemiboldTypeface(mContext), params, false, true, (float)0.f, (float)0.f, (float)0.f, (float)0.f);
		mSkinBackground.addView(mCityLabel);
	}
	@Override
	public void detectOnTouch()
	{
		// Touching the temperature triggers SET_TEMP, and touching the city triggers SET_CITY.
		mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}

	@Override
	public void showFrame(int frame)
	{
		// Frame 0 loads asset number 1, so frame numbers run one below the file numbers.
		setSVGImageAsset(getSVGImageAssetSequence("animated_1/1/majorka-%d.svg", frame + 1, 15));
	}
}
