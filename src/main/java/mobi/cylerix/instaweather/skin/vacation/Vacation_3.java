/*
 * Builds a square gradient skin with a large headline of up to two lines, showing either the
 * user's custom text or a default vacation string. A bottom row shows the temperature with a
 * weather icon, then a slash, then the city. The constructor creates the three labels in order,
 * displayText fills them, and detectOnTouch maps each label to the setting it edits. The city
 * label is placed to the right of the temperature label, so the temperature label must be built
 * first.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_3 extends SkinsBase {

	private AutoScaleTextView mVacationTimeLabel;
	private AutoScaleTextView mWeatherLabel;
	private AutoScaleTextView mLocalizationLabel;

	public Vacation_3(RelativeLayout skinPackageBackground, WeatherModel weatherModel, LocalizationModel localizationModel, int widthScreen, int screenOrientation, String additionalText, Constants.shareState shareState, boolean isChristmasFontEnabled) {
		super(skinPackageBackground, weatherModel, localizationModel, widthScreen, screenOrientation, additionalText, shareState, isChristmasFontEnabled);

		this.setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal_center);

		addVacationTimeLabel();
		addWeatherLabel();
		addLocalizationLabel();
		 mTimestampType = 0;
		
	}

	@Override
	public void displayText() {
		if (hasCustomText()) {
			mVacationTimeLabel.setText(getCustomText());
		} else {
			// Without custom text, the label falls back to the vacation_time string resource.
			mVacationTimeLabel.setText(R.string.vacation_time);
		}
		// The trailing " / " separates the temperature from the city label placed just to its
		// right, so the bottom row reads temperature / city.
		mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true) + " / ");
		mLocalizationLabel.setText(mLocalizationModel.getCity());
	}

private AutoScaleTextView initVacationTimeLabel() {
		
		// The headline box is 85% of the screen width tall (918 px at 1080) with a 5% top margin
		// (54 px), and is centred horizontally.
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.85f));
		params.setMargins(mBackgroundMargin, (int) (mWidthScreen * 0.05f), mBackgroundMargin, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		AutoScaleTextView textView = initSkinLabel(80, Gravity.START, FontUtils.getRobotoThinTypeface(mContext), params, false, false, 0, 0, 0, 0);

		// Limited to two lines, with line spacing multiplied by 0.85 so the lines sit closer than
		// normal.
		textView.setMaxLines(2);
		textView.setLineSpacing(1, .85f);
		return textView;
	}

	private AutoScaleTextView initWeatherLabel() {
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
		params.setMargins(mBackgroundMargin, 0, 0, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		AutoScaleTextView textView = initSkinLabel(20.0f, Gravity.START  | Gravity.CENTER_VERTICAL, FontUtils.getHelveticaLightTypeface(mContext), params, false, true, 0, 0, 0, 0);
		// Id 1 is the value the city label's RIGHT_OF rule looks up.
		textView.setId(1);
		// The weather icon goes to the left of the text as a square of 9.375% of the screen width,
		// 101 px at 1080.
		setDrawableIcons(textView, SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.UNCOLORED, mContext), (int) (mWidthScreen * 0.09375f), (int) (mWidthScreen * 0.09375f), "left", (int) (mWidthScreen * 0.0085f));
		return textView;
	}
	
	private AutoScaleTextView initLocalizationLabel() {
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.125f));
		params.setMargins(0, 0, mBackgroundMargin, 0);
		// Placed right of the temperature label and bottom-aligned at the same 12.5% height, so
		// the two labels form one row.
		params.addRule(RelativeLayout.RIGHT_OF, mWeatherLabel.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return initSkinLabel(20.0f, Gravity.START  | Gravity.CENTER_VERTICAL, FontUtils.getHelveticaLightTypeface(mContext), params, false, true, 0, 0, 0, 0);
	}
	
	private void addVacationTimeLabel(){
		mVacationTimeLabel = initVacationTimeLabel();
		mVacationTimeLabel.setId(R.id.customText);
		mSkinBackground.addView(mVacationTimeLabel);
	}
	
	private void addWeatherLabel(){
		mWeatherLabel = initWeatherLabel();
		mSkinBackground.addView(mWeatherLabel);
	}
	
	private void addLocalizationLabel(){
		mLocalizationLabel = initLocalizationLabel();
		mSkinBackground.addView(mLocalizationLabel);
	}

	@Override
	public void detectOnTouch() {
		// All three labels are tappable: temperature maps to SET_TEMP, city to SET_CITY, and the
		// headline to SET_TEXT.
		mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mVacationTimeLabel, Constants.detectClickSkin.SET_TEXT);
	}

}
