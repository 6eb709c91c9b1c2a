/*
 * Builds a square skin with a large free-text line centred at the top, a bottom group holding the
 * temperature followed by the city, and a small weather icon centred just above that group. The
 * constructor calls addLabel before addWeatherIcon, because the icon is placed relative to the
 * bottom group's id. displayText fills in the temperature and city, and detectOnTouch registers
 * the temperature, city and text labels.
 */
package mobi.cylerix.instaweather.skin.lifestyle;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.ViewUtils;

public class Lifestyle_5 extends SkinsBase {

	/**
	 * mNotEveryCloudLabel shows either the user's custom text or the song title.
	 */
	private AutoScaleTextView   mNotEveryCloudLabel,
								mCityLabel,
								mTemperatureLabel;
	
	private RelativeLayout 		mBottomLabels;
	private ImageView			mWeatherIcon;
	
	public Lifestyle_5(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int bottomMargin, String songTitle, Constants.shareState currentShareState, boolean isBorderEnabled) {
		super(skinBackground, weatherModel, localizationModel, widthScreen, bottomMargin, songTitle, currentShareState, isBorderEnabled);

		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		// Must run before addWeatherIcon, whose ABOVE rule reads mBottomLabels' id.
		addLabel();
		addWeatherIcon();
		mTimestampType = 0;
	}

	@Override
	public void displayText()
	{
		// The trailing " / " separates the temperature from the city label laid out to its right.
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " / ");
		mCityLabel.setText(mLocalizationModel.getCity());
	}
	
	private AutoScaleTextView initTemperatureLabel() {
		RelativeLayout.LayoutParams paramsCity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		AutoScaleTextView temperatureLabel = initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getHelveticaLightTypeface(mContext), paramsCity, false, true, 0, 0, 0, 0);
		// Id 1 is what initCityLabel's RIGHT_OF rule resolves against, so this label must be
		// created first, as addLabel does.
		temperatureLabel.setId(1);
		return temperatureLabel;
	}
	
	private AutoScaleTextView initCityLabel() {
		RelativeLayout.LayoutParams paramsTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsTemp.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());

		return initSkinLabel(22, Gravity.NO_GRAVITY, FontUtils.getHelveticaLightTypeface(mContext), paramsTemp, false, true, 0, 0, 0, 0);

	}
	
	private void addLabel() {
		RelativeLayout.LayoutParams textLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Top gap is 0.045 × width (640 → 28 px).
		textLabelParams.setMargins(0, (int) (0.045f * mWidthScreen), 0, 0);
		textLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mNotEveryCloudLabel = initSkinLabel(60, Gravity.CENTER_HORIZONTAL, FontUtils.getHelveticaNeueUltralightTypeface(mContext), textLabelParams, false, false, 0, 0, 0, 0);
		mNotEveryCloudLabel.setId(R.id.customText);
		// A 0.85 multiplier draws wrapped lines at 85% of normal spacing.
		mNotEveryCloudLabel.setLineSpacing(1.0f, 0.85f);
		// Custom text takes priority; otherwise the static SkinsUtils.songTitle is shown.
		if (hasCustomText()) mNotEveryCloudLabel.setText(getCustomText());
		else mNotEveryCloudLabel.setText(SkinsUtils.songTitle);
		mSkinBackground.addView(mNotEveryCloudLabel);

		mBottomLabels = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams bottomLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
			
		bottomLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bottom group sits a toDIP(10) margin above the bottom edge and also carries 0.05 ×
		// width of inner bottom padding (640 → 32 px).
		bottomLabelParams.bottomMargin = ViewUtils.toDIP(mContext.getResources().getDisplayMetrics(), 10);

		mBottomLabels.setLayoutParams(bottomLabelParams);
		mBottomLabels.setId(2);
		mBottomLabels.setPadding(0, 0, 0, (int) (0.05f * mWidthScreen));
		

		mTemperatureLabel = initTemperatureLabel();
		mBottomLabels.addView(mTemperatureLabel);
		mCityLabel = initCityLabel();
		mBottomLabels.addView(mCityLabel);

		mSkinBackground.addView(mBottomLabels);
	}
	
	private void addWeatherIcon() {
		mWeatherIcon = new ImageView(mContext);
		
		mWeatherIcon.setImageResource(SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext));
		// Square icon of 0.1 × width (640 → 64 px), drawn from the uncoloured icon set.
		int widthIcon = (int) (mWidthScreen * 0.1f);
		
		RelativeLayout.LayoutParams bottomLabelParams = new RelativeLayout.LayoutParams(widthIcon, widthIcon);
		bottomLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomLabelParams.addRule(RelativeLayout.ABOVE, mBottomLabels.getId());
		
		mWeatherIcon.setLayoutParams(bottomLabelParams);
		mSkinBackground.addView(mWeatherIcon);
	}

	@Override
	public void detectOnTouch() {
		// The weather icon is not registered for touch.
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mNotEveryCloudLabel, Constants.detectClickSkin.SET_TEXT);
	}

}
