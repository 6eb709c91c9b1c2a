package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 * Show your current location, weather condition, temperature and altitude
 * together with a red alert bar when an alert is active.
 * Also detect user touch on location, temperature and altitude.
 *
 * @see SkinsBase
 * @see WeatherModel
 * @see LocalizationModel
 */
public class Winter_5 extends SkinsBase {

	private TextView mElevationLabel;
	/**
	 * Stays null when the weather has no alert, because only addRedBar assigns it; displayText
	 * checks for that before use.
	 */
	private AutoScaleTextView mAlertLabel;
	private AutoScaleTextView mLocalizationLabel;
	private TextView mWeatherConditionsLabel;
	private LayerDrawable mLayerDrawable;

	/**
	 * Add background, add bar with alert and initialize all labels.
	 * 
	 * @param layout
	 *            RelativeLayout
	 * @param weatherModel
	 *            WeatherModel
	 * @param localizationModel
	 *            LocalizationModel
	 * @param screenWidth
	 *            current screen width
	 * @param screenHeight
	 *            current screen height
	 * @param textSize
	 *            selected text size
	 * @param shareState
	 *            SHARING state
	 */
	public Winter_5(RelativeLayout layout, WeatherModel weatherModel,
			LocalizationModel localizationModel, int screenWidth,
			int screenHeight, String textSize, Constants.shareState shareState, boolean isToAddMarkToShare) {
		super(layout, weatherModel, localizationModel, screenWidth,
				screenHeight, textSize, shareState, isToAddMarkToShare);

		// 1. Add skin background (snow slide)
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		// Runs after setSkinBackgroundParams has sized the skin, so the snow slide can align to
		// the skin's bottom edge.
		addSnowSlide();

		// 2. Add alert bar
		if (mWeatherModel.hasAlert())
			addRedBar(0.05f);

		// 3. Add skin labels
		addLabels();
		this.mTimestampType = 0;
	}

	/**
	 * Display all texts.
	 */
	@Override
	public void displayText() {

		// 1. Set weather conditions
		mWeatherConditionsLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true)
				+ "  " + mWeatherModel.getWeather().toUpperCase() + "  ");

		// 2. Set elevation
		mElevationLabel.setText(SkinsUtils.setElevationUnit(mLocalizationModel
				.getElevation()));

		// 3. Set location
		mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());

		// 4. Set alert
		if (mAlertLabel != null && mWeatherModel.hasAlert())
			mAlertLabel.setText("! "
					+ mWeatherModel.getAlertDescription().toUpperCase());
	}

	/**
	 * Added skin snow slide background.
	 */
	private void addSnowSlide() {
		RelativeLayout snow = new RelativeLayout(mContext);
		// Full width and half as tall: at a width of 1080 the slide is 1080 x 540 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mWidthScreen, mWidthScreen / 2);
		// -1 is RelativeLayout.TRUE, so the slide rests on the bottom edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		snow.setLayoutParams(params);
		snow.setBackgroundResource(R.drawable.skin_alert_snow);
		mSkinBackground.addView(snow);
	}

	/**
	 * Added red bar with white alert text.
	 */
	private void addRedBar(float margin) {
		// Holder of the red bar; its width wraps the alert text, so a longer alert gives a wider
		// bar.
		LinearLayout alertLabelLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				(int) (mWidthScreen * 0.0781250f));
		// Left, top and right margins are the margin fraction of the width, 54 px at 1080 for
		// 0.05; there is no bottom margin.
		params.setMargins((int) (mWidthScreen * margin),
				(int) (mWidthScreen * margin), (int) (mWidthScreen * margin), 0);
		alertLabelLayout.setLayoutParams(params);
		alertLabelLayout.setBackgroundDrawable(initRedBar());
		mSkinBackground.addView(alertLabelLayout);

		// A top margin of 0.0055 of the width, 5 px at 1080, shifts the text down inside the bar.
		mAlertLabel = initLabel(17, RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER, 0.0f,
				0.0055f, 0.0f, Color.WHITE);
		// Side padding of 0.025 of the width, 27 px at 1080, keeps the text off the ends of the
		// bar.
		mAlertLabel.setPadding((int) (mWidthScreen * 0.025f), 0,
				(int) (mWidthScreen * 0.025f), 0);
		alertLabelLayout.addView(mAlertLabel);
	}

	/**
	 * Builds the red bar background drawable.
	 */
	private LayerDrawable initRedBar() {
		ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
		mDrawable.setIntrinsicWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same height as the holder in addRedBar, 0.078125 of the width: 84 px at 1080.
		mDrawable.setIntrinsicHeight((int) (mWidthScreen * 0.0781250f));
		mDrawable.getPaint().setColor(Color.parseColor("#FFE51400"));
		mDrawable.getPaint().setAntiAlias(true);
		Drawable[] layers = { mDrawable };
		mLayerDrawable = new LayerDrawable(layers);

		return mLayerDrawable;
	}

	/**
	 * Initializes a label and sets its margins and text color.
	 */
	private AutoScaleTextView initLabel(int size, int width, int height,
			int gravity, float marginLeft, float marginTop, float marginRight,
			int textColor) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		// Margins are fractions of the screen width, truncated to int; the bottom margin is always
		// 0.
		params.setMargins((int) (mWidthScreen * marginLeft),
				(int) (mWidthScreen * marginTop),
				(int) (mWidthScreen * marginRight), 0);
		AutoScaleTextView label = initSkinLabel(
				size,
				gravity,
				FontUtils.getFuturaComExtraBoldTypeface(mContext),
				params,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		label.setTextColor(textColor);
		return label;
	}

	/**
	 * Added all labels and set position.
	 */
	private void addLabels() {

		// 1. Set weather conditions label layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// At 1080 wide this gives 32 px left, 16 px right and 30 px above the bottom edge.
		params.setMargins((int) (mWidthScreen * 0.03f), 0,
				(int) (mWidthScreen * 0.015f),
				(int) (mWidthScreen * 0.028405));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		// 2. Init weather conditions label
		mWeatherConditionsLabel = initSkinLabel(
				17,
				Gravity.START,
				FontUtils.getFuturaComExtraBoldTypeface(mContext),
				params,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		mWeatherConditionsLabel.setTextColor(Color.BLACK);
		// Id 1 anchors the elevation and location rules below, so keep it in step with them.
		mWeatherConditionsLabel.setId(1);
		mSkinBackground.addView(mWeatherConditionsLabel);

		// 3. Set elevation label layout
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Same bottom margin as the conditions label, so both rest on one line.
		params1.setMargins(0, 0, (int) (mWidthScreen * 0.03f),
				(int) (mWidthScreen * 0.028405));
		// The id 1 is used as the rule verb, which is RelativeLayout.RIGHT_OF, with anchor id 1,
		// so the elevation goes to the right of the conditions label. Changing setId(1) changes
		// which rule this adds.
		params1.addRule(mWeatherConditionsLabel.getId(), 1);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		// 4. Init elevation label
		mElevationLabel = initSkinLabel(
				17,
				Gravity.START,
				FontUtils.getFuturaComExtraBoldTypeface(mContext),
				params1,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		mElevationLabel.setTextColor(Color.BLACK);
		mSkinBackground.addView(mElevationLabel);

		// 5. Set location label layout
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Side margins are 0.03125 of the width, 33 px at 1080; the 8 px bottom margin keeps the
		// city just above the conditions line.
		params2.setMargins((int) (mWidthScreen * 0.03125f), 0,
				(int) (mWidthScreen * 0.03125f), (int) (mWidthScreen * 0.00775));

		// 6. Init location label
		mLocalizationLabel = initSkinLabel(
				17,
				Gravity.START,
				FontUtils.getFuturaComExtraBoldTypeface(mContext),
				params2,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		// This label has no bottom alignment of its own; it is placed only by being above the
		// conditions label.
		params2.addRule(RelativeLayout.ABOVE, mWeatherConditionsLabel.getId());
		mLocalizationLabel.setTextColor(Color.BLACK);
		mSkinBackground.addView(mLocalizationLabel);
	}

	/**
	 * Detect user touch: location (to change location), temperature (to change
	 * temperature unit), altitude (to change altitude unit)
	 */
	@Override
	public void detectOnTouch() {
		// The alert label gets no touch handler here.
		mDetectTouchSkin.onDetectTouchSkin(mWeatherConditionsLabel,
				Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mElevationLabel,
				Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel,
				Constants.detectClickSkin.SET_CITY);
	}
}
