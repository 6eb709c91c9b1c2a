/*
 * Shows temperature, city and the current date as a left-aligned stack at the bottom of a
 * background sized from screen width, over a six-frame SVG sequence chosen from the weather model.
 * displayText fills the labels. showFrame chooses the asset folder again on every call from the
 * model's weather checks, so the sequence follows whatever the model reports at that moment.
 */
package mobi.cylerix.instaweather.skin.animated_1;

import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinBaseSVGAnimated;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Animated_1_6 extends SkinBaseSVGAnimated {
	
	private AutoScaleTextView mDateLabel, mCityLabel, mTempLabel;
	
	public Animated_1_6(RelativeLayout superContainer, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int heightScreen, String baseDirectoryPath,
				        Constants.shareState shareState, boolean loadImage) {
		
		super(superContainer, weatherModel, localizationModel, widthScreen, heightScreen, baseDirectoryPath,shareState, loadImage);
		
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addViews();
		
		initAnimation(6, 2, 3);
		showFrame(0);
	}
	
	private void addViews() {
		
		RelativeLayout.LayoutParams layoutParamsDateLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// This is 6.25% of screen width, for example 40 pixels at width 640.
		int backgroundMargin1 = (int)(mWidthScreen * 0.0625f);
		
		layoutParamsDateLabel.rightMargin = backgroundMargin1;
		layoutParamsDateLabel.leftMargin = backgroundMargin1;
		layoutParamsDateLabel.bottomMargin = backgroundMargin1;
		layoutParamsDateLabel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		mDateLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), layoutParamsDateLabel, false, true, 0, 0, 0, 0);
		mDateLabel.setId(1);
		mDateLabel.setLayoutParams(layoutParamsDateLabel);
		mSkinBackground.addView(mDateLabel);
		
		RelativeLayout.LayoutParams layoutParamsCityLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// City and temperature are chained to the date label's left edge, so the whole stack
		// shares the date's left margin.
		layoutParamsCityLabel.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		layoutParamsCityLabel.addRule(RelativeLayout.ALIGN_LEFT, mDateLabel.getId());
		// The negative bottom margin, about -12 pixels at width 640, moves the city line down
		// toward the date.
		layoutParamsCityLabel.bottomMargin = (int)(mWidthScreen * (-0.02f));
		
		mCityLabel = initSkinLabel(22, 0, FontUtils.getDinProCondMediumTypeface(mContext), layoutParamsCityLabel, false, true, 0, 0, 0, 0);
		mCityLabel.setId(2);
		mSkinBackground.addView(mCityLabel);
		
		RelativeLayout.LayoutParams layoutParamsTemperatureLabel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsTemperatureLabel.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
		layoutParamsTemperatureLabel.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
		
		mTempLabel = initSkinLabel(28, 0, FontUtils.getDinProCondMediumTypeface(mContext), layoutParamsTemperatureLabel, false, true, 0, 0, 0, -0.02f);
		mSkinBackground.addView(mTempLabel);
	}

	@Override
	public void displayText() {
		
		mTempLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false) + " ");
		mCityLabel.setText(mLocalizationModel.getCity().toUpperCase());
		String currentData = DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(currentData.toUpperCase());
	}
	
	@Override
	public void detectOnTouch() {
		
		mDetectTouchSkin.onDetectTouchSkin(mTempLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
	}
	
	@Override
	public void showFrame(int frameNumber) {
		
		// The checks run in order and the first true one wins, so a model that is both cloudy and
		// rainy shows the cloudy sequence. Any other weather falls through to the last folder.
		// Each branch passes frameNumber + 1 and 6, and the constructor's initAnimation also
		// starts with 6.
		if (mWeatherModel.isCloudy())
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/6/aint_no_sunshine/1-%d.svg", frameNumber + 1, 6));
		else if (mWeatherModel.isRainy())
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/6/dancing/1-%d.svg", frameNumber + 1, 6));
		else if (mWeatherModel.isSnowy())
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/6/let_it_snow/1-%d.svg", frameNumber + 1, 6));
		else if (mWeatherModel.isStormy())
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/6/riders/1-%d.svg", frameNumber + 1, 6));
		else
			setSVGImageAsset(getSVGImageAssetSequence("animated_1/6/there_comes_the_sun/1-%d.svg", frameNumber + 1, 6));
	}
}
