/*
 * Builds a one-row weather banner. The constructor sizes the skin background to the full screen
 * width and 16.5% of that width in height, then addViews places a city label on the left and a
 * temperature label with a weather icon on the right. displayText later fills both labels from the
 * localization and weather models, so it depends on addViews having created them first.
 * detectOnTouch hooks the same two labels to their touch actions.
 */
package mobi.cylerix.instaweather.skin.spring;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Spring_1 extends SkinsBase {
	//label
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureLabel;

	public Spring_1(RelativeLayout container, WeatherModel weatherModel, LocalizationModel localisationModel, int skinWidthRatio,
					int skinHeightRatio, String phoneOrientation, Constants.shareState intentSharing, boolean isRefacto) {
		super(container, weatherModel, localisationModel, skinWidthRatio, skinHeightRatio, phoneOrientation, intentSharing, isRefacto);
		// Height is a fixed share of the width, e.g. a 1080 px wide screen gives (int)(1080 *
		// 0.165) = 178 px.
		setSkinBackgroundParams(mWidthScreen, (int)((float)mWidthScreen * 0.165f), 0);
		addViews();
	}
	
	@Override
	public void displayText() {
		// set city
		final String formatedCity = StringUtils.kerningOn(mLocalizationModel.getCity());
		mCityLabel.setText(formatedCity.toUpperCase().trim());
		
		// set tmperature
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
	}
	
	//add views
	private void addViews() {
		// Both labels are 10% of the width tall, 108 px at a 1080 px width, so they fit vertically
		// inside the 178 px background.
		final int height = (int) (0.1f * (float)mWidthScreen);
		// The city label gets a fixed 65% of the width, e.g. 702 px at 1080 px, which leaves the
		// remaining space to the right-aligned temperature.
		RelativeLayout.LayoutParams paramsLabel = new RelativeLayout.LayoutParams((int) (0.65f * (float)mWidthScreen), height);
		paramsLabel.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsLabel.leftMargin = mBackgroundMargin;
		mCityLabel = initSkinLabel(23, Gravity.CENTER_VERTICAL, FontUtils.getFFDinProBoldTypeface(mContext), paramsLabel, false, true, 0f, 0f, 0f, 0f);
		mSkinBackground.addView(mCityLabel);
		
		paramsLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		paramsLabel.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsLabel.rightMargin = mBackgroundMargin;
		mTemperatureLabel = initSkinLabel(23, Gravity.CENTER_VERTICAL, FontUtils.getFFDinProLightTypeface(mContext), paramsLabel, false, true, 0f, 0f, 0f, 0f);
		// The uncolored weather icon is sized as a square of 10% of the width on each side, the
		// same as the label height. It is passed to setDrawableIcons with the position "left".
		final int  tempIcon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext);
		setDrawableIcons(mTemperatureLabel, tempIcon, (int) (0.1f * (float)mWidthScreen), (int) (0.1f * (float)mWidthScreen),
						 "left", 0);
		mSkinBackground.addView(mTemperatureLabel);
	}
	
	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
