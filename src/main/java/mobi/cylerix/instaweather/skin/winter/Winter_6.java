package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.Typeface;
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

/**
 * Show your current location, temperature and altitude on a snow frame.
 * Also detect user touch on location, temperature and altitude.
 * 
 * @see SkinsBase
 * @see WeatherModel
 * @see LocalizationModel
 */
public class Winter_6 extends SkinsBase {

	private TextView mAltitudeText;
	private TextView mTemperatureText;
	private TextView mAltitudeLabel;
	private TextView mTemperatureLabel;
	private AutoScaleTextView mLocalizationLabel;
	/**
	 * Square holder of the snow frame; every label is added to it, so their rules are relative to
	 * the frame.
	 */
	private RelativeLayout mSkinDrawableBackground;

	/**
	 * Add background and initialize all labels to display current user location,
	 * temperature and altitude.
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
	public Winter_6(RelativeLayout layout, WeatherModel weatherModel,
			LocalizationModel localizationModel, int screenWidth,
			int screenHeight, String textSize, Constants.shareState shareState, boolean isToAddMarkToShare) {
		super(layout, weatherModel, localizationModel, screenWidth,
				screenHeight, textSize, shareState, isToAddMarkToShare);

		// 1. Set background skin params
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		// 2. Add background skin drawable (frame)
		addDrawableSkinBackground();

		// 3. Add skin labels
		addLabels();

		// 4. Init texts
		mTemperatureText.setText("Temp.:");
		// Captions are fixed and set once here; displayText only refreshes the values.
		mAltitudeText.setText("Altitude:");
	}

	/**
	 * Display location, temperature and altitude texts.
	 */
	@Override
	public void displayText() {
		// 1. Set location
		mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());

		// 2. Set temperature
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel
				.getTemperature(), true));

		// 3. Set altitude
		mAltitudeLabel
				.setText(SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()));
	}

	/**
	 * Add snow frame in background.
	 */
	private void addDrawableSkinBackground() {
		// Must run before addLabels, which adds every label into this layout.
		mSkinDrawableBackground = new RelativeLayout(mContext);
		mSkinDrawableBackground
				.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_ramka_snow);
		mSkinBackground.addView(mSkinDrawableBackground);
	}

	/**
	 * Initialize label add set margin and position in layout.
	 * 
	 * @param size
	 *            text size
	 * @param width
	 *            width layout params
	 * @param height
	 *            height layout params
	 * @param gravity
	 *            gravity
	 * @param marginLeft
	 *            left margin [0.0 - 1.0]
	 * @param marginTop
	 *            top margin [0.0 - 1.0]
	 * @param marginRight
	 *            right margin [0.0 - 1.0]
	 * @param marginBottom
	 *            bottom margin [0.0 - 1.0]
	 * @param bottomMargin
	 *            align to parent bottom
	 */
	private AutoScaleTextView initLabel(int size, int width, int height,
			int gravity, float marginLeft, float marginTop, float marginRight,
			float marginBottom, boolean bottomMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		// Each margin is its fraction of the screen width, truncated to int.
		params.setMargins((int) (mWidthScreen * marginLeft),
				(int) (mWidthScreen * marginTop),
				(int) (mWidthScreen * marginRight),
				(int) (mWidthScreen * marginBottom));

		// Despite its name, the flag sets no margin; it only pins the label to the bottom of the
		// frame.
		if (bottomMargin)
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		AutoScaleTextView label = initSkinLabel(
				size,
				gravity,
				FontUtils.getFuturaComExtraBoldTypeface(mContext),
				params,
				false,
				false,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		label.setTextColor(Color.BLACK);
		// Each label may take up to two lines.
		label.setMaxLines(2);
		return label;
	}

	/**
	 * Initialize all texts.
	 */
	private void addLabels() {
		// 1. Add temperature text label
		mTemperatureText = initLabel(
				10,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0,
				0.08225f,
				0.0f,
				0.0f,
				0.120f,
				true);
		// Captions use the default bold face in place of the Futura face from initLabel.
		mTemperatureText.setTypeface(Typeface.DEFAULT_BOLD);
		// Id 3 anchors the temperature value, the altitude caption and the location label.
		mTemperatureText.setId(3);
		mSkinDrawableBackground.addView(mTemperatureText);

		// 2. Add temperature value text label
		mTemperatureLabel = initLabel(
				15,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0,
				0.0f,
				0.0f,
				0.0f,
				0.0785f,
				true);
		mTemperatureLabel.setId(1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTemperatureLabel
				.getLayoutParams();
		// Both are pinned to the bottom: the caption is 129 px up at 1080 (0.120) and the value 84
		// px up (0.0785), so the value sits under the caption, left-aligned with it.
		params.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureText.getId());
		mSkinDrawableBackground.addView(mTemperatureLabel);

		// 3. Add altitude text label
		mAltitudeText = initLabel(
				10,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0,
				0.0450f,
				0.0f,
				0.0f,
				0.0f,
				false);
		mAltitudeText.setTypeface(Typeface.DEFAULT_BOLD);
		mAltitudeText.setId(2);
		RelativeLayout.LayoutParams altParamsText = (RelativeLayout.LayoutParams) mAltitudeText
				.getLayoutParams();
		// Right of the temperature caption with a 48 px gap at 1080 (0.045) and top-aligned with
		// it, so both captions share one row.
		altParamsText.addRule(RelativeLayout.RIGHT_OF, mTemperatureText.getId());
		altParamsText.addRule(RelativeLayout.ALIGN_TOP, mTemperatureText.getId());
		mSkinDrawableBackground.addView(mAltitudeText);

		// 4. Add altitude value text label
		mAltitudeLabel = initLabel(
				15,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0,
				0.0f,
				0.0f,
				0.0f,
				0.0f,
				false);
		RelativeLayout.LayoutParams altParamsEv = (RelativeLayout.LayoutParams) mAltitudeLabel
				.getLayoutParams();
		// Below its caption and left-aligned with it; it is not pinned to the bottom, so it
		// follows the caption row rather than the temperature value.
		altParamsEv.addRule(RelativeLayout.BELOW, mAltitudeText.getId());
		altParamsEv.addRule(RelativeLayout.ALIGN_LEFT, mAltitudeText.getId());
		mSkinDrawableBackground.addView(mAltitudeLabel);

		// 5. Add location text label
		mLocalizationLabel = initLabel(
				35,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				Gravity.START,
				0.0625f,
				0.0f,
				0.0625f,
				0.1885f,
				false);
		RelativeLayout.LayoutParams paramsC = (RelativeLayout.LayoutParams) mLocalizationLabel
				.getLayoutParams();
		// Above the temperature caption with a bottom gap of 0.1885 of the width, 203 px at 1080;
		// the side margins are 67 px.
		paramsC.addRule(RelativeLayout.ABOVE, mTemperatureText.getId());
		mSkinDrawableBackground.addView(mLocalizationLabel);
	}

	/**
	 * Detect user touch: location (to change city), temperature (to change
	 * temperature unit), altitude (to change altitude unit)
	 */
	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel,
				Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel,
				Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mAltitudeLabel,
				Constants.detectClickSkin.SET_UNITS);
	}
}
