/*
 * Builds a forecast skin that lays out current conditions and a three-day outlook inside a
 * RelativeLayout background owned by SkinsBase. The constructor fetches the forecast icons, sizes
 * the background, creates the condition labels, and then creates the three-column outlook row. The
 * outlook row is positioned against ids assigned to those labels, so it must be built after them.
 * displayText later fills the existing labels from WeatherModel and LocalizationModel, and
 * detectOnTouch maps each label group to the setting it opens.
 */
package mobi.cylerix.instaweather.skin.forecast;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Forecast_2 extends SkinsBase {

	private AutoScaleTextView mWeatherTempLabel;
	private AutoScaleTextView mCityLabel;
	private TextView mTemperatureMiddayLabel;
	private TextView mTemperatureMidnightLabel;
	private TextView mPressureLabel;
	private AutoScaleTextView mWindDirLabel;
	private TextView mWindSpeedLabel;
	private TextView mPrecipLabel;
	private LinearLayout mWeatherContainer;
	private TextView mFirstDayTimeLabel;
	private TextView mSecondDayTimeLabel;
	private TextView mThirdDayTimeLabel;
	private TextView mFirstTemperatureLabel;
	private TextView mSecondTemperatureLabel;
	private TextView mThirdTemperatureLabel;
	/**
	 * Weather icon codes for the forecast days, read once in the constructor; addWeatherContainer
	 * uses the first three entries to choose the outlook icons.
	 */
	private final String[] mIcons;

	public Forecast_2(RelativeLayout skinsLayout, WeatherModel weatherModel, LocalizationModel localizationModel, int orientation, int widthScreen, String fontType, Constants.shareState state, boolean currentLocalization) {
		super(skinsLayout, weatherModel, localizationModel, orientation, widthScreen, fontType, state, currentLocalization);
		// mIcons must be set before addWeatherContainer runs, because that method indexes it.
		mIcons = mWeatherModel.getForecast7Day().getIcons();
		// Background height is a fixed ratio of the screen width, so the skin keeps its shape on
		// every width; for example, a width of 640 gives a height of 470.
		setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.734375f), R.color.transparent_black_20);
		// addViews runs first because initWeatherContainer places the outlook row below
		// mTemperatureMidnightLabel, which addViews creates and gives id 4.
		addViews();
		addWeatherContainer();
	}

	@Override
	public void displayText() {
		// Headline joins the upper-cased condition text and the current temperature with " / ".
		mWeatherTempLabel.setText(mWeatherModel.getWeather().toUpperCase() + " / " + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureMiddayLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMax(), true));
		mTemperatureMidnightLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperatureMin(), true));
		mPressureLabel.setText(SkinsUtils.setPressureUnit(mWeatherModel.getPressure(), true));
		mPrecipLabel.setText(SkinsUtils.setPrecipUnit(mWeatherModel.getPrecip(), true));
		mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(), true));
		mWindDirLabel.setText(mWeatherModel.getWindDir());

		// The three outlook columns read indexes 0 to 2 of each array below, so the forecast must
		// hold at least three days or this method throws.
		Forecast7DayVO dailyForecastVO = mWeatherModel.getForecast7Day();
		String[] daysShort = dailyForecastVO.getDaysShort();
		double[] highTemperatureDays = dailyForecastVO.getHighTemperature();
		double[] lowTemperatureDays = dailyForecastVO.getLowTemperature();

		mFirstDayTimeLabel.setText(daysShort[0].toUpperCase());
		mSecondDayTimeLabel.setText(daysShort[1].toUpperCase());
		mThirdDayTimeLabel.setText(daysShort[2].toUpperCase());

		// Each column shows the high and the low joined by "/", formatted the same way as the
		// headline temperature.
		mFirstTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(highTemperatureDays[0], true) + "/" + SkinsUtils.setTemperatureDegree(lowTemperatureDays[0], true));
		mSecondTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(highTemperatureDays[1], true) + "/" + SkinsUtils.setTemperatureDegree(lowTemperatureDays[1], true));
		mThirdTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(highTemperatureDays[2], true) + "/" + SkinsUtils.setTemperatureDegree(lowTemperatureDays[2], true));
	}

	/**
	 * Builds a grid of labels anchored at the top-left. Minimum and maximum temperature are
	 * stacked in the left column, pressure and precipitation in the middle, and wind speed and
	 * direction on the right. Two full-width dividers frame this block.
	 */
	private void addViews() {
		RelativeLayout.LayoutParams weatherTempLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		weatherTempLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		weatherTempLabelParams.topMargin = weatherTempLabelParams.leftMargin = mBackgroundMargin;

		mWeatherTempLabel = initSkinLabel(20f, Gravity.START, FontUtils.getDinProCondBlackTypeface(mContext), weatherTempLabelParams, false, true, 0, 0, 0, 0);
		// Fixed ids 1 to 7 exist so that later RelativeLayout rules can refer to these views; they
		// must stay unique within mSkinBackground.
		mWeatherTempLabel.setId(1);
		mSkinBackground.addView(mWeatherTempLabel);

		// City label height is 0.175 of the screen width (112 px at 640), and its text sits on the
		// bottom edge through Gravity.BOTTOM.
		RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.175f));
		cityLabelParams.addRule(RelativeLayout.BELOW, mWeatherTempLabel.getId());
		cityLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherTempLabel.getId());

		mCityLabel = initSkinLabel(62f, Gravity.BOTTOM, FontUtils.getDinProCondMediumTypeface(mContext), cityLabelParams, false, true, 0, 0, 0, 1 / 128f);
		mCityLabel.setId(2);
		mSkinBackground.addView(mCityLabel);

		RelativeLayout.LayoutParams temperatureMiddayLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureMiddayLabelParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		temperatureMiddayLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
		// A negative top margin pulls the temperature row up against the city baseline; at a width
		// of 640 it is -10 px.
		temperatureMiddayLabelParams.topMargin = -(int) (mWidthScreen * 0.015625f);

		mTemperatureMiddayLabel = initWeatherConditionLabel(R.drawable.skin_middaytemp_icon, temperatureMiddayLabelParams);
		mTemperatureMiddayLabel.setId(3);
		mSkinBackground.addView(mTemperatureMiddayLabel);

		RelativeLayout.LayoutParams temperatureMidnightLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureMidnightLabelParams.addRule(RelativeLayout.BELOW, mTemperatureMiddayLabel.getId());
		temperatureMidnightLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mTemperatureMiddayLabel.getId());

		mTemperatureMidnightLabel = initWeatherConditionLabel(R.drawable.skin_midnighttemp_icon, temperatureMidnightLabelParams);
		mTemperatureMidnightLabel.setId(4);
		mSkinBackground.addView(mTemperatureMidnightLabel);

		RelativeLayout.LayoutParams pressureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pressure starts the middle column. It is aligned with the top of the midday label, and
		// precipitation is then stacked beneath it.
		pressureLabelParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureMiddayLabel.getId());
		pressureLabelParams.addRule(RelativeLayout.ALIGN_TOP, mTemperatureMiddayLabel.getId());
		pressureLabelParams.leftMargin = mBackgroundMargin;

		mPressureLabel = initWeatherConditionLabel(R.drawable.skin_pressure_icon, pressureLabelParams);
		mPressureLabel.setId(5);
		mSkinBackground.addView(mPressureLabel);

		RelativeLayout.LayoutParams precipLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		precipLabelParams.addRule(RelativeLayout.BELOW, mPressureLabel.getId());
		precipLabelParams.addRule(RelativeLayout.ALIGN_LEFT, mPressureLabel.getId());

		mPrecipLabel = initWeatherConditionLabel(R.drawable.skin_precip2_icon, precipLabelParams);
		mPrecipLabel.setId(6);
		mSkinBackground.addView(mPrecipLabel);

		RelativeLayout.LayoutParams windSpeedLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Wind speed starts the right column and takes the same top alignment and margin as the
		// pressure column.
		windSpeedLabelParams.addRule(RelativeLayout.RIGHT_OF, mPressureLabel.getId());
		windSpeedLabelParams.addRule(RelativeLayout.ALIGN_TOP, mPressureLabel.getId());
		windSpeedLabelParams.leftMargin = mBackgroundMargin;

		mWindSpeedLabel = initWeatherConditionLabel(R.drawable.skin_windspeed_icon, windSpeedLabelParams);
		mWindSpeedLabel.setId(7);
		mSkinBackground.addView(mWindSpeedLabel);

		RelativeLayout.LayoutParams windDirLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		windDirLabelParams.addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
		// Wind direction is right-aligned under wind speed. It gets no id because no other rule
		// refers to it.
		windDirLabelParams.addRule(RelativeLayout.ALIGN_RIGHT, mWindSpeedLabel.getId());

		// Passing 0 as the resource makes this label text-only; see the check in
		// initWeatherConditionLabel.
		mWindDirLabel = initWeatherConditionLabel(0, windDirLabelParams);
		mSkinBackground.addView(mWindDirLabel);

		// The divider spans 0.934375 of the screen width and is 2 px tall; at 640 that is 598 px.
		// Sitting ABOVE the pressure label puts it between the city line and the condition grid.
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.934375f), 2);
		dividerParams.addRule(RelativeLayout.ABOVE, mPressureLabel.getId());
		dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		View divider = skinDivider((int) (mWidthScreen * 0.934375f), 2, 0, 0, 0, 0, 2, true);
		divider.setLayoutParams(dividerParams);
		mSkinBackground.addView(divider);

		RelativeLayout.LayoutParams dividerParams2 = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.934375f), 2);
		// This second divider uses the same BELOW anchor as the outlook row, so it lines up with
		// that row's top edge.
		dividerParams2.addRule(RelativeLayout.BELOW, mTemperatureMidnightLabel.getId());
		dividerParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		View divider2 = skinDivider((int) (mWidthScreen * 0.934375f), 2, 0, 0, 0, 0, 2, true);
		divider2.setLayoutParams(dividerParams2);
		mSkinBackground.addView(divider2);
	}

	/**
	 * Creates a bold, start-aligned condition label and adds an optional left icon. A resource
	 * value of 0 means no icon.
	 */
	private AutoScaleTextView initWeatherConditionLabel(int drawableResource, RelativeLayout.LayoutParams layoutParams) {
		AutoScaleTextView textView = initSkinLabel(20f, Gravity.START, FontUtils.getDinProCondBoldTypeface(mContext), layoutParams, false, true, 0, 0, 0, 0);

		if (drawableResource != 0)
			setDrawableIcons(textView, drawableResource, (int) textView.getTextSize(), (int) textView.getTextSize(), "left", (int) (mWidthScreen * 0.025f));

		return textView;
	}

	/**
	 * Horizontal row for the three-day outlook, 0.945 by 0.3 of the screen width (604 by 192 at
	 * 640). It is centred under the midnight temperature label, so that label's id must already be
	 * set.
	 */
	private LinearLayout initWeatherContainer() {
		LinearLayout llWeatherContainer = new LinearLayout(mContext);
		llWeatherContainer.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (mWidthScreen * 0.945f), (int) (mWidthScreen * 0.300f));
		layoutParams.addRule(RelativeLayout.BELOW, mTemperatureMidnightLabel.getId());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llWeatherContainer.setLayoutParams(layoutParams);

		return llWeatherContainer;
	}

	private LinearLayout initInnerWeatherContainer() {
		LinearLayout llInnerWeatherContainer = new LinearLayout(mContext);
		llInnerWeatherContainer.setOrientation(LinearLayout.VERTICAL);
		llInnerWeatherContainer.setGravity(Gravity.CENTER);

		// A width of 0 with weight 1 makes the three inner columns share the row's width equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		llInnerWeatherContainer.setLayoutParams(layoutParams);

		return llInnerWeatherContainer;
	}

	/**
	 * Creates a centred label for the outlook. With hasDrawable set to true, the bold face is
	 * swapped for the black face, which the day-name labels use.
	 */
	private TextView initWeatherLabel(boolean hasDrawable) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView textView = initSkinLabel(20f, Gravity.CENTER, FontUtils.getDinProCondBoldTypeface(mContext), layoutParams, false, true, 0, 0, 0, 0);

		if (hasDrawable)
			textView.setTypeface(FontUtils.getDinProCondBlackTypeface(mContext));

		return textView;
	}

	/**
	 * Assembles the outlook in three columns: each has a day label with its weather icon above it,
	 * followed by a high/low temperature label. The labels start without text, and displayText
	 * fills them later.
	 */
	private void addWeatherContainer() {
		mWeatherContainer = initWeatherContainer();

		LinearLayout llInnerWeatherContainer1 = initInnerWeatherContainer();
		LinearLayout llInnerWeatherContainer2 = initInnerWeatherContainer();
		LinearLayout llInnerWeatherContainer3 = initInnerWeatherContainer();

		mFirstDayTimeLabel = initWeatherLabel(true);
		mSecondDayTimeLabel = initWeatherLabel(true);
		mThirdDayTimeLabel = initWeatherLabel(true);

		// The icon is a square 0.125 of the screen width (80 px at 640). The negative padding, -5
		// px at 640, draws the day name closer to the icon. Icons use the UNCOLORED set.
		setDrawableIcons(mFirstDayTimeLabel, SkinsUtils.setWeatherIcon(mIcons[0], SkinsUtils.WeatherIconType.UNCOLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f), "top", -(int) (mWidthScreen * 0.0085f));
		setDrawableIcons(mSecondDayTimeLabel, SkinsUtils.setWeatherIcon(mIcons[1], SkinsUtils.WeatherIconType.UNCOLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f), "top", -(int) (mWidthScreen * 0.0085f));
		setDrawableIcons(mThirdDayTimeLabel, SkinsUtils.setWeatherIcon(mIcons[2], SkinsUtils.WeatherIconType.UNCOLORED, mContext), (int) (mWidthScreen * 0.125f), (int) (mWidthScreen * 0.125f), "top", -(int) (mWidthScreen * 0.0085f));

		mFirstTemperatureLabel = initWeatherLabel(false);
		mSecondTemperatureLabel = initWeatherLabel(false);
		mThirdTemperatureLabel = initWeatherLabel(false);

		// Day labels are added before temperature labels, so inside each vertical column the icon
		// and day name appear above the temperatures.
		llInnerWeatherContainer1.addView(mFirstDayTimeLabel);
		llInnerWeatherContainer2.addView(mSecondDayTimeLabel);
		llInnerWeatherContainer3.addView(mThirdDayTimeLabel);

		llInnerWeatherContainer1.addView(mFirstTemperatureLabel);
		llInnerWeatherContainer2.addView(mSecondTemperatureLabel);
		llInnerWeatherContainer3.addView(mThirdTemperatureLabel);

		mWeatherContainer.addView(llInnerWeatherContainer1);
		mWeatherContainer.addView(llInnerWeatherContainer2);
		mWeatherContainer.addView(llInnerWeatherContainer3);

		// The whole row is attached last, after its columns are filled, as a single child of the
		// background.
		mSkinBackground.addView(mWeatherContainer);
	}

	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mWeatherTempLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mWeatherContainer, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureMiddayLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureMidnightLabel, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPrecipLabel, Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mPressureLabel, Constants.detectClickSkin.SET_UNITS);
		mDetectTouchSkin.onDetectTouchSkin(mWindDirLabel, Constants.detectClickSkin.SET_UNITS);
	}
}
