/*
 * Builds a square skin with three centred text views: a large temperature label in the middle of
 * the background, the city label stacked above it and the weather description below it. The
 * constructor creates the views once. displayText fills them from the weather and location models,
 * and detectOnTouch registers two of the labels for taps.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_8 extends SkinsBase {

	private TextView mTemperatureLabel;
	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mCityLabel;

	public Vacation_8(RelativeLayout imageFrame, WeatherModel weatherModel,
			LocalizationModel localizationModel, int withScreen, int heightScreen,
			String timeStamp, Constants.shareState editorType, boolean isPackAvail) {
		super(imageFrame, weatherModel, localizationModel, withScreen, heightScreen,
				timeStamp, editorType, isPackAvail);
		// mWidthScreen is passed for both sizes, so the background's dimensions follow the screen
		// width alone.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);
		
		// The temperature label must be created first, because initLabel anchors the other two
		// labels to its id through ABOVE and BELOW rules.
		addTemperatureLabel();
		addLocalizationLabel();
		addWeatherLabel();
	}

	@Override
	public void displayText() {
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mWeatherLabel.setText(mWeatherModel.getWeather());
		mCityLabel.setText(mLocalizationModel.getCity());
		setGravityCenterHorizontal(mTemperatureLabel);
		setGravityCenterHorizontal(mWeatherLabel);
		setGravityCenterHorizontal(mCityLabel);
	}

	private AutoScaleTextView initLabel(boolean isAbove) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		if (isAbove) {
			// The negative bottom margin pulls the city label down against the temperature label;
			// on a 1080 px wide screen it is -54 px.
			lp.setMargins(mBackgroundMargin, 0, mBackgroundMargin, (int)(mWidthScreen * -0.05f));
			lp.addRule(RelativeLayout.ABOVE, mTemperatureLabel.getId());
		} else {
			// This mirrors the branch above for the label placed below: the negative top margin
			// pulls it up toward the temperature.
			lp.setMargins(mBackgroundMargin, (int)(mWidthScreen * -0.05f), mBackgroundMargin, 0);
			lp.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		}
		
		return initSkinLabel(30, Gravity.NO_GRAVITY, FontUtils.getHelveticaLightTypeface(mContext),
				lp, true, true, 0, 0, 0, 0);
	}
	
	private TextView initTemperatureLabel() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		return initSkinLabel(92, Gravity.NO_GRAVITY, FontUtils.getHelveticaNeueUltralightTypeface(mContext),
				lp, true, true, 0, 0, 0, 0);
	}
	
	private void addTemperatureLabel() {
		mTemperatureLabel = initTemperatureLabel();
		// Id 1 is the anchor that the ABOVE and BELOW rules in initLabel read through getId.
		mTemperatureLabel.setId(1);
		mSkinBackground.addView(mTemperatureLabel);
	}
	
	private void addWeatherLabel() {
		mWeatherLabel = initLabel(false);
		mSkinBackground.addView(mWeatherLabel);
	}
	
	private void addLocalizationLabel() {
		mCityLabel = initLabel(true);
		mSkinBackground.addView(mCityLabel);
	}

	@Override
	public void detectOnTouch() {
		// Only the city and temperature labels react to touch; the weather label is not
		// registered.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
