/*
 * Builds a centred stack of labels: city at the bottom, temperature above it, and three
 * weather-description lines above those. Each label is placed ABOVE the previous one through its
 * view id. The description texts and their colours come from
 * SkinsUtils.getAnimatedWeatherDescription for the model's weather icon. showFrame reveals the
 * description lines one per frame, bottom first, and never changes the city or temperature labels.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_5 extends SkinBaseAnimated {
	
	private AutoScaleTextView mCityLabel, mTempLabel, mBottomLabel, mMiddleLabel, mTopLabel;

	public Animated_1_5(RelativeLayout superContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String baseDirectoryPath,
				        Constants.shareState shareState, boolean loadImage) {
		
		super(superContainer, weatherModel, localizationModel, widthScreen, heightScreen, baseDirectoryPath,shareState, loadImage);
		
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addViews();
		
		// The first argument, 4, equals the number of frame cases that showFrame handles.
		initAnimation(4, 1, 3);
		showFrame(0);
	}

	@Override
	public void displayText() {
		
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " ");
	}

	private void addViews() {
		
		RelativeLayout.LayoutParams layoutParamsCityLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsCityLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsCityLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// This is 6.25% of screen width, so 40 pixels at width 640, and it sets the city label's
		// side and bottom margins.
		int backgroundMargin1 = (int)(mWidthScreen * 0.0625f);
		
		layoutParamsCityLabel.rightMargin = backgroundMargin1;
		layoutParamsCityLabel.leftMargin = backgroundMargin1;
		layoutParamsCityLabel.bottomMargin = backgroundMargin1;
		
		mCityLabel = initSkinLabel(22, 0, FontUtils.getFuturaComExtraBoldTypeface(mContext), layoutParamsCityLabel, false, true, 0, 0, 0, 0);
		// Ids 1 to 4 let each later label refer to the previous one with ABOVE. The top label gets
		// no id because nothing is placed relative to it.
		mCityLabel.setId(1);
		mSkinBackground.addView(mCityLabel);
		
		RelativeLayout.LayoutParams layoutParamsTemperatureLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTemperatureLabel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsTemperatureLabel.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
		
		mTempLabel = initSkinLabel(22, 0, FontUtils.getFuturaComExtraBoldTypeface(mContext), layoutParamsTemperatureLabel, false, true, 0, 0, 0, 0);
		mTempLabel.setId(2);
		mSkinBackground.addView(mTempLabel);
		
		// Read as six strings: three texts and then three colour strings, bottom to top. They are
		// applied at the end of this method, once all labels exist.
		String[] params = SkinsUtils.getAnimatedWeatherDescription(mWeatherModel.getWeatherIcon());
		
		RelativeLayout.LayoutParams layoutParamsBottomWeather = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsBottomWeather.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsBottomWeather.bottomMargin = (int)(mWidthScreen*0.0375f);
		layoutParamsBottomWeather.addRule(RelativeLayout.ABOVE, mTempLabel.getId());
		
		mBottomLabel = initSkinLabel(72, 0, FontUtils.getFuturaComExtraBoldTypeface(mContext), layoutParamsBottomWeather, false, true, 0, 0, 0, 0);
		mBottomLabel.setId(3);
		mSkinBackground.addView(mBottomLabel);
		
		RelativeLayout.LayoutParams layoutParamsMiddleWeather = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsMiddleWeather.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParamsMiddleWeather.bottomMargin = (int)(mWidthScreen*0.05f);
		layoutParamsMiddleWeather.addRule(RelativeLayout.ABOVE, mBottomLabel.getId());
		
		mMiddleLabel = initSkinLabel(72, 0, FontUtils.getFuturaComExtraBoldTypeface(mContext), layoutParamsMiddleWeather, false, true, 0, 0, 0, 0);
		mMiddleLabel.setId(4);
		mSkinBackground.addView(mMiddleLabel);
		
		RelativeLayout.LayoutParams layoutParamsTopWeather = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTopWeather.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsTopWeather.bottomMargin = (int)(mWidthScreen*0.05f);
		layoutParamsTopWeather.addRule(RelativeLayout.ABOVE, mMiddleLabel.getId());
		
		mTopLabel= initSkinLabel(72, 0, FontUtils.getFuturaComExtraBoldTypeface(mContext), layoutParamsTopWeather, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mTopLabel);
		
		// A null result or one whose length is not 6 leaves the three description labels empty.
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
		// would abort the view setup.
		if (params != null && params.length == 6) {
			mBottomLabel.setText(params[0]);
			mMiddleLabel.setText(params[1]);
			mTopLabel.setText(params[2]);
			mBottomLabel.setTextColor(Color.parseColor(params[3]));
			mMiddleLabel.setTextColor(Color.parseColor(params[4]));
			mTopLabel.setTextColor(Color.parseColor(params[5]));
		}
	}

	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
	}
	
	@Override
	public void showFrame(int frameNumber) {
		
		// Every frame sets all three visibilities, so frames 0 to 3 give the same state in any
		// order. Frames above 3 leave the last state in place.
		switch (frameNumber) {
		case 0:
			mBottomLabel.setVisibility(View.INVISIBLE);
			mMiddleLabel.setVisibility(View.INVISIBLE);
			mTopLabel.setVisibility(View.INVISIBLE);
			break;
			
		case 1:
			mBottomLabel.setVisibility(View.VISIBLE);
			mMiddleLabel.setVisibility(View.INVISIBLE);
			mTopLabel.setVisibility(View.INVISIBLE);
			break;

		case 2:
			mBottomLabel.setVisibility(View.VISIBLE);
			mMiddleLabel.setVisibility(View.VISIBLE);
			mTopLabel.setVisibility(View.INVISIBLE);
			break;

		case 3:
			mBottomLabel.setVisibility(View.VISIBLE);
			mMiddleLabel.setVisibility(View.VISIBLE);
			mTopLabel.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}
}
