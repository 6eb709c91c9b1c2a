package mobi.cylerix.instaweather.skin.winter;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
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

/**
 * Show all your current weather info, the date and your location.
 * Also detect user touch on location, temperature and altitude.
 * 
 * @see SkinsBase
 * @see WeatherModel
 * @see LocalizationModel
 */
public class Winter_7 extends SkinsBase {

	private ImageView mSkiSnowImage;
	private TextView mDateLabel;
	private LinearLayout mLayoutWeatherElevation;
	private AutoScaleTextView mLocalizationLabel;
	private AutoScaleTextView mWeatherConditionsLabel;
	private AutoScaleTextView mElevation;
	private FrameLayout mWhiteRectBottom;
	private FrameLayout mWhiteRectTop;

	/**
	 * Add background and init skin labels (localization, date and temperature).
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
	public Winter_7(RelativeLayout layout, WeatherModel weatherModel,
			LocalizationModel localizationModel, int screenWidth,
			int screenHeight, String textSize, Constants.shareState shareState, boolean isToAddMarkToShare) {
		super(layout, weatherModel, localizationModel, screenWidth,
				screenHeight, textSize, shareState, isToAddMarkToShare);

		// 1. Set background skin params
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);

		// 2. Add skin background drawable
		addDrawableSkinBackground();

		// 3. Add skin labels
		addLocalizationLabel();
		// Must run before addWeatherConditionsLabel, which places its row above the date label by
		// the label's id.
		addDateLabel();
		addWeatherConditionsLabel();
		this.mTimestampType = 0;
	}

	/**
	 * Display all texts (weather conditions, temperature, elevation,
	 * localization, date) and position them horizontally.
	 */
	@Override
	public void displayText() {
		// 1. Set location
		mLocalizationLabel.setText(mLocalizationModel.getCity().toUpperCase());

		// 2. Set weather conditions
		mWeatherConditionsLabel.setText(SkinsUtils.setTemperatureDegree(
				mWeatherModel.getTemperature(), true)
				+ " "
				+ mWeatherModel.getWeather().toUpperCase() + " | ");

		// 3. Set elevation
		mElevation.setText(SkinsUtils.setElevationUnit(mLocalizationModel.getElevation()).toUpperCase());

		// 4. Set date
		String date = DateUtils.getFormattedDate(getTodayDate(),
				"MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(date.toUpperCase());

		// 5. Center horizontally
		setGravityCenterHorizontal(mDateLabel);
		setGravityCenterHorizontal(mLocalizationLabel);
		// Half the width, e.g. 1080 >> 1 = 540, the split point passed to both the conditions
		// label and the elevation label.
		int centerW = mWidthScreen >> 1;
		setGravityRight(centerW, mWeatherConditionsLabel);
		setGravityLeft(centerW, mElevation);
	}

	/**
	 * Add drawable background, white rectangles and skis with snow.
	 */
	private void addDrawableSkinBackground() {
		// At 1080 wide the top rect is 236 px and the ski image 607 px; the bottom rect takes what
		// is left below them.
		int whiteRect = (int) (mWidthScreen * 0.21875f);
		int ski = (int) (mWidthScreen * 0.5625f);

		// 1. Add up white rect
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mWidthScreen, whiteRect);
		// The single-argument addRule sets the rule to RelativeLayout.TRUE.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mWhiteRectTop = new FrameLayout(mContext);
		// Ids 3 and 4 chain the top rect, the ski image and the bottom rect by BELOW rules; they
		// must differ from the label ids 1 and 2 in the same layout.
		mWhiteRectTop.setId(3);
		mWhiteRectTop.setBackgroundColor(Color.WHITE);
		mWhiteRectTop.setLayoutParams(params);
		mSkinBackground.addView(mWhiteRectTop);

		// 2. Add skis with snow
		RelativeLayout.LayoutParams paramsSki = new RelativeLayout.LayoutParams(
				mWidthScreen, ski);
		paramsSki.addRule(RelativeLayout.BELOW, mWhiteRectTop.getId());
		mSkiSnowImage = new ImageView(mContext);
		mSkiSnowImage.setId(4);
		mSkiSnowImage.setImageResource(R.drawable.skin_ski_snow);
		mSkiSnowImage.setLayoutParams(paramsSki);
		mSkinBackground.addView(mSkiSnowImage);

		// 3. Add bottom white rect
		RelativeLayout.LayoutParams paramsRectBottom = new RelativeLayout.LayoutParams(
				mWidthScreen, RelativeLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT height below the skis, so the rect runs from the ski image to the bottom of
		// the skin, about 237 px at 1080.
		paramsRectBottom.addRule(RelativeLayout.BELOW, mSkiSnowImage.getId());
		mWhiteRectBottom = new FrameLayout(mContext);
		mWhiteRectBottom.setBackgroundColor(Color.WHITE);
		mWhiteRectBottom.setLayoutParams(paramsRectBottom);
		mSkinBackground.addView(mWhiteRectBottom);
	}

	/**
	 * Initialize text labels
	 * 
	 * @param size
	 *            text size
	 * @param width
	 *            params width
	 * @param height
	 *            params height
	 * @param marginL
	 *            left margin [0.0 - 1.0]
	 * @param marginT
	 *            top margin [0.0 - 1.0]
	 * @param marginR
	 *            right margin [0.0 - 1.0]
	 * @param marginB
	 *            bottom margin [0.0 - 1.0]
	 * @param color
	 *            text color
	 * @param alignBottom
	 *            align to bottom
	 */
	private AutoScaleTextView initLabel(int size, int width, int height,
			float marginL, float marginT, float marginR, float marginB, int color,
			boolean alignBottom) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.setMargins((int) (mWidthScreen * marginL),
				(int) (mWidthScreen * marginT),
				(int) (mWidthScreen * marginR),
				(int) (mWidthScreen * marginB));
		// Every label built here is centred horizontally in the skin.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		if (alignBottom)
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		// Helvetica Light by default; callers may swap the typeface afterwards.
		AutoScaleTextView label = initSkinLabel(
				size,
				Gravity.CENTER_HORIZONTAL,
				FontUtils.getHelveticaLightTypeface(mContext),
				params,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		label.setTextColor(color);
		return label;
	}

	/**
	 * Add localization label.
	 */
	private void addLocalizationLabel() {
		// Top margin of 0.09765 of the width, 105 px at 1080, lies inside the 236 px top white
		// rect; the side margins are 67 px.
		mLocalizationLabel = initLabel(28,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0.0625f,
				0.09765f,
				0.0625f,
				0.0f,
				Color.BLACK,
				false);
		// Up to two lines for a long city name, in Futura in place of the Helvetica set by
		// initLabel.
		mLocalizationLabel.setSingleLine(false);
		mLocalizationLabel.setMaxLines(2);
		mLocalizationLabel.setTypeface(FontUtils.getFuturaComExtraBoldTypeface(mContext));
		mSkinBackground.addView(mLocalizationLabel);
	}

	/**
	 * Add weather conditions label and elevation label.
	 */
	private void addWeatherConditionsLabel() {
		// 1. Add linear layout
		mLayoutWeatherElevation = new LinearLayout(mContext);
		mLayoutWeatherElevation.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The row is centred and has no top margin, since 0.0 of the width is 0.
		paramsLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		paramsLayout.setMargins(0, (int) (mWidthScreen * 0.0f), 0, 0);
		mLayoutWeatherElevation.setLayoutParams(paramsLayout);

		// 2. Add weather conditions label
		RelativeLayout.LayoutParams paramsConditions = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mWeatherConditionsLabel = initSkinLabel(
				15,
				Gravity.NO_GRAVITY,
				FontUtils.getHelveticaLightTypeface(mContext),
				paramsConditions,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		mWeatherConditionsLabel.setTextColor(Color.BLACK);
		mWeatherConditionsLabel.setId(1);
		paramsConditions.addRule(mWeatherConditionsLabel.getId(), 1);
		paramsConditions.setMargins(0, (int) (mWidthScreen * 0.82831250f), mBackgroundMargin, 0);

		// 3. Add elevation label
		mElevation = initSkinLabel(
				15,
				Gravity.NO_GRAVITY,
				FontUtils.getHelveticaLightTypeface(mContext),
				paramsConditions,
				false,
				true,
				0.0f,
				0.0f,
				0.0f,
				0.0f);
		mElevation.setTextColor(Color.BLACK);
		// Conditions first, then elevation, so they read left to right in the row.
		mLayoutWeatherElevation.addView(mWeatherConditionsLabel);
		mLayoutWeatherElevation.addView(mElevation);
		RelativeLayout.LayoutParams paramsLayoutParent = (RelativeLayout.LayoutParams) mLayoutWeatherElevation.getLayoutParams();
		// Puts the row right above the date label, which must already exist at this point.
		paramsLayoutParent.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		mSkinBackground.addView(mLayoutWeatherElevation);
	}

	/**
	 * Add date label.
	 */
	private void addDateLabel() {
		// Pinned to the bottom with a bottom margin of 0.076 of the width, 82 px at 1080, inside
		// the bottom white rect.
		mDateLabel = initLabel(15,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				0.0f,
				0.0f,
				0.0f,
				0.076f,
				Color.BLACK,
				true);
		mSkinBackground.addView(mDateLabel);
		// Id 2 is read by addWeatherConditionsLabel for its ABOVE rule, so it must be set before
		// that call.
		mDateLabel.setId(2);
	}

	/**
	 * Detect user touch: location (to change city), temperature (to change
	 * temperature unit), altitude (to change altitude unit)
	 */
	@Override
	public void detectOnTouch() {
		// The date label gets no touch handler.
		mDetectTouchSkin.onDetectTouchSkin(mWeatherConditionsLabel,
				Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mElevation,
				Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel,
				Constants.detectClickSkin.SET_CITY);
	}
}
