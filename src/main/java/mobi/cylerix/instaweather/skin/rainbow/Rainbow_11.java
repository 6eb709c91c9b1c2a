/*
 * Builds a wide banner showing the current temperature, the location, today's weekday and the
 * weather text, plus a large colored weather icon. The constructor sizes the outer background and
 * then adds a drawable band along its bottom. All labels go inside that band, while the icon is
 * added to the outer background so it can overlap the band's top edge. displayText fills the
 * labels from the weather and localization models.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_11 extends SkinsBase {

	/**
	 * The inner band that holds the temperature, localization and bottom labels. The weather icon
	 * is not inside it.
	 */
	private RelativeLayout mSkinDrawableBackground;
	private TextView mTemperatureLabel;
	private ImageView mWeatherIcon;
	private AutoScaleTextView mLocalizationLabel, mBottomLeftLabel, mBottomRightLabel;

	public Rainbow_11(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
			int widthScreen, int defaultWidthScreen, String skinName, Constants.shareState shareState,
			boolean threeDotsBtnIsPressed) {
		super(skinBackground, weatherModel, localizationModel,
				widthScreen, defaultWidthScreen, skinName, shareState, threeDotsBtnIsPressed);

		// The banner height is 35/64 of the width. For example, a width of 1080 gives 590 (590.625
		// truncated).
		setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 35f/64), 0);
		// This must run before addViews, which adds children to mSkinDrawableBackground and would
		// hit a null field otherwise.
		addDrawableSkinBackground();
		addViews();
	}

	@Override
	public void displayText() {
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mLocalizationLabel.setText(mLocalizationModel.getCityAndCountryCode());

		// Today's date is formatted with the "EEEE" pattern in the current locale for the left
		// label. The right label takes the model's weather text.
		String day = DateUtils.getFormattedDate(getTodayDate(), "EEEE", SkinsUtils.getCurrentLocale());
		mBottomLeftLabel.setText(day);
		mBottomRightLabel.setText(mWeatherModel.getWeather());
	}

	private void addDrawableSkinBackground() {
		mSkinDrawableBackground = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams backgroundParams =
				new RelativeLayout.LayoutParams(
					mWidthScreen, (int) (mWidthScreen * 0.3985f));
			backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mSkinDrawableBackground.setLayoutParams(backgroundParams);

		mSkinDrawableBackground.setBackgroundResource(R.drawable.colorfull_11_bg);
		mSkinBackground.addView(mSkinDrawableBackground);
	}

	private void addViews() {
		/**
		 * Bottom labels container
		 */
		RelativeLayout.LayoutParams leftRightLayoutParams =
			new RelativeLayout.LayoutParams(
				(int) (mWidthScreen * 7f/8), (int) (mWidthScreen * 0.1f));
		leftRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftRightLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is 4.5% of the width, which is 48 px at 1080.
		leftRightLayoutParams.bottomMargin = (int) (mWidthScreen * 0.045f);

		LinearLayout bottomContainer = initBottomLabelsContainer(leftRightLayoutParams);
		mSkinDrawableBackground.addView(bottomContainer);

		/**
		 * Temperature label
		 */
		RelativeLayout.LayoutParams tempParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_TOP refers to the inner band, so the temperature sits at the top of the
		// band, not at the top of the banner.
		tempParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tempParams.leftMargin = (int) (mWidthScreen * 0.1015f);

		mTemperatureLabel = initSkinLabel(
			50f,
			Gravity.START,
			FontUtils.getDinProCondMediumTypeface(mContext),
			tempParams,
			false, true, 0, 0, 0, 0);
		mTemperatureLabel.setId(2);
		mSkinDrawableBackground.addView(mTemperatureLabel);

		/**
		 * Localization label
		 */
		RelativeLayout.LayoutParams localizationParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		localizationParams.addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
		localizationParams.leftMargin = (int) (mWidthScreen * 0.085f);

		mLocalizationLabel = initSkinLabel(
			22f,
			Gravity.START,
			FontUtils.getDinProCondMediumTypeface(mContext),
			localizationParams, false, true,
			0, 0, 0.086f, 0);
		mSkinDrawableBackground.addView(mLocalizationLabel);

		/**
		 * Weather icon
		 */
		RelativeLayout.LayoutParams weatherIconParams =
			new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.47f), (int) (mWidthScreen * 0.47f));
		weatherIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		weatherIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The negative top margin of 7% of the width (-75 at 1080) pulls the icon up past the
		// banner's top edge. The right margin is 11.5% of the width.
		weatherIconParams.setMargins(0, -(int) (mWidthScreen * 0.07f), (int) (mWidthScreen * 0.115f), 0);

		mWeatherIcon = initSkinWeatherIcon(
			-1f,
			SkinsUtils.setWeatherIcon(
				mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.COLORED, mContext),
			0, 0, 0, 0);
		// These params replace whatever initSkinWeatherIcon set on the view.
		mWeatherIcon.setLayoutParams(weatherIconParams);
		mSkinBackground.addView(mWeatherIcon);
	}

	private LinearLayout initBottomLabelsContainer(RelativeLayout.LayoutParams params) {
		LinearLayout bottomContainer = new LinearLayout(mContext);
		bottomContainer.setLayoutParams(params);
		bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
		bottomContainer.setGravity(Gravity.CENTER);
		bottomContainer.setId(1);

			// Zero width with a weight of 1 on both labels splits the container's width evenly
			// between them.
			LinearLayout.LayoutParams leftLayoutParams =
				new LinearLayout.LayoutParams(
					0, RelativeLayout.LayoutParams.WRAP_CONTENT);
			leftLayoutParams.weight = 1;

		mBottomLeftLabel = initSkinLabel(
			18f,
			Gravity.CENTER,
			FontUtils.getDinProCondMediumTypeface(mContext),
			leftLayoutParams,
			false, true, 0, 0, 0, 0);
		bottomContainer.addView(mBottomLeftLabel);

			LinearLayout.LayoutParams rightLayoutParams =
				new LinearLayout.LayoutParams(
					0, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rightLayoutParams.weight = 1;

		mBottomRightLabel = initSkinLabel(
			18f,
			Gravity.CENTER,
			FontUtils.getDinProCondMediumTypeface(mContext),
			rightLayoutParams,
			false, true, 0, 0, 0, 0);
		bottomContainer.addView(mBottomRightLabel);

		return bottomContainer;
	}

	/**
	 * Only the localization and temperature labels are registered for touch. The bottom labels and
	 * the icon are not.
	 */
	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
