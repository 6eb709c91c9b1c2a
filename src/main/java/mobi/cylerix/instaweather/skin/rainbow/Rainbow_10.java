/*
 * Lays out a square seven-day forecast card on the skin background, then fills it with text. The
 * constructor reads the forecast's icon codes and day names once and builds the card in a fixed
 * order. The temperature rows come first, stacked upward from the bottom-right corner, because the
 * dividers, day names and icons that follow are all anchored to those rows by id. displayText
 * fills the city, the country and the seven max/min pairs. detectOnTouch registers the tappable
 * labels with the base class's touch handler.
 */
package mobi.cylerix.instaweather.skin.rainbow;

import air.byss.mobi.instaweatherfree.R;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Rainbow_10 extends SkinsBase {

	/**
	 * Max/min labels for the seven forecast rows, with ids running from 7 for the first day down
	 * to 1 for the seventh. The other rows, the dividers, the day names and the icons are all
	 * positioned relative to these ids.
	 */
	private AutoScaleTextView mMaxMinFirstTemperature, mMaxMinSecondTemperature, mMaxMinSixthTemperature,
		mMaxMinThirdTemperature, mMaxMinFourthTemperature, mMaxMinFifthTemperature, mMaxMinSeventhTemperature;
	private ImageView mWeatherIconFirst, mWeatherIconSecond, mWeatherIconThird,
		mWeatherIconFourth, mWeatherIconFifth, mWeatherIconSixth, mWeatherIconSeventh;
	private AutoScaleTextView mCityLabel, mCountryLabel;

	/**
	 * Icon codes and day names are copied from the 7-day forecast once, in the constructor. Only
	 * indexes 0 to 6 are read, so each array must hold at least seven entries.
	 */
	private final String[] mIcons, mDays;

	public Rainbow_10(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
			int widthScreen, int defaultWidthScreen, String skinName, Constants.shareState shareState,
			boolean threeDotsBtnIsPressed) {
		super(skinBackground, weatherModel, localizationModel,
				widthScreen, defaultWidthScreen, skinName, shareState, threeDotsBtnIsPressed);

		// The forecast is read before any layout step because initWeekDayLabel and initWeatherIcon
		// index mIcons and mDays.
		Forecast7DayVO f7DVO = mWeatherModel.getForecast7Day();
		mIcons = f7DVO.getIcons();
		mDays = f7DVO.getDays();

		// Width is passed for both dimensions, so the card is square.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.color.transparent_black_20);
		addLocalizationLabels();
		// Temperature labels must be created before the divider, day-name and icon steps, which
		// read their ids through getId(). Run any later, those fields would still be null. The
		// localization labels come first because the day names align to the city label's id.
		addTemperatureLabels();
		addDivider();
		addWeekDayLabel();
		addWeatherIcon();

		mTimestampType = 0;
	}

	@Override
	public void displayText() {
		mCityLabel.setText(mLocalizationModel.getCity());
		mCountryLabel.setText(mLocalizationModel.getCountry());

		// Temperatures are read from the model on every call rather than cached, unlike the icons
		// and day names fixed at construction.
		Forecast7DayVO f7DVO = mWeatherModel.getForecast7Day();
		double[] maxT = f7DVO.getHighTemperature();
		double[] minT = f7DVO.getLowTemperature();

		// Each row shows the max, then "/", then the min for the same index. For example,
		// maxT[0]=21.0 and minT[0]=12.0 give the two values as formatted by
		// SkinsUtils.setTemperatureDegree, joined by a slash.
		mMaxMinFirstTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[0], true) + "/" +
			SkinsUtils.setTemperatureDegree(minT[0], true));
		mMaxMinSecondTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[1], true)  + "/" +
			SkinsUtils.setTemperatureDegree(minT[1], true));
		mMaxMinThirdTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[2], true)  + "/" +
			SkinsUtils.setTemperatureDegree(minT[2], true));
		mMaxMinFourthTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[3], true) + "/" +
			SkinsUtils.setTemperatureDegree(minT[3], true));
		mMaxMinFifthTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[4], true) + "/" +
			SkinsUtils.setTemperatureDegree(minT[4], true));
		mMaxMinSixthTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[5], true) + "/" +
			SkinsUtils.setTemperatureDegree(minT[5], true));
		mMaxMinSeventhTemperature.setText(SkinsUtils.setTemperatureDegree(maxT[6], true) + "/" +
			SkinsUtils.setTemperatureDegree(minT[6], true));
	}

	private void addLocalizationLabels() {
		RelativeLayout.LayoutParams cityParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		cityParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The city label sits in the top-left corner, inset by mBackgroundMargin from both edges.
		cityParams.leftMargin = cityParams.topMargin = mBackgroundMargin;

		mCityLabel = initSkinLabel(
			38f,
			Gravity.BOTTOM | Gravity.START,
			FontUtils.getDinProCondBlackTypeface(mContext),
			cityParams, false, true,
			0, 0, 0, 0);
		// Id 8 stays clear of the temperature ids 1 to 7. The country label and every day-name
		// label align to it.
		mCityLabel.setId(8);
		mSkinBackground.addView(mCityLabel);

		RelativeLayout.LayoutParams countryParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The country sits directly under the city, with their left edges lined up.
		countryParams.addRule(RelativeLayout.BELOW, mCityLabel.getId());
		countryParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());

		mCountryLabel = initSkinLabel(
			25f,
			Gravity.START,
			FontUtils.getDinProCondBlackTypeface(mContext),
			countryParams, false, true,
			0, -1f/64, 0, 0);
		mSkinBackground.addView(mCountryLabel);
	}

	private RelativeLayout.LayoutParams getDividerParams(int lowerTempId) {
		RelativeLayout.LayoutParams lineParams =
			new RelativeLayout.LayoutParams(mWidthScreen, 2);
		lineParams.leftMargin = lineParams.rightMargin = mBackgroundMargin/2;
		lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineParams.addRule(RelativeLayout.ABOVE, lowerTempId);
		return lineParams;
	}

	/**
	 * Six dividers serve seven rows: one sits above each of the second to seventh rows, and none
	 * sits above the first.
	 */
	private void addDivider() {
		View divider1 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		// The params set by skinDivider are replaced so that the line is anchored to a temperature
		// row.
		divider1.setLayoutParams(getDividerParams(mMaxMinSecondTemperature.getId()));
		mSkinBackground.addView(divider1);

		View divider2 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		divider2.setLayoutParams(getDividerParams(mMaxMinThirdTemperature.getId()));
		mSkinBackground.addView(divider2);

		View divider3 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		divider3.setLayoutParams(getDividerParams(mMaxMinFourthTemperature.getId()));
		mSkinBackground.addView(divider3);

		View divider4 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		divider4.setLayoutParams(getDividerParams(mMaxMinFifthTemperature.getId()));
		mSkinBackground.addView(divider4);

		View divider5 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		divider5.setLayoutParams(getDividerParams(mMaxMinSixthTemperature.getId()));
		mSkinBackground.addView(divider5);

		View divider6 = skinDivider(mWidthScreen, 2, 0, 0, 0, 0, 2, true);
		divider6.setLayoutParams(getDividerParams(mMaxMinSeventhTemperature.getId()));
		mSkinBackground.addView(divider6);
	}

	/**
	 * The day name is left-aligned with the city label and top-aligned with its temperature row. A
	 * null entry in mDays leaves the label without text instead of failing.
	 */
	private AutoScaleTextView initWeekDayLabel(int dayIndex, int lowerTempId) {
		RelativeLayout.LayoutParams weekDayParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		weekDayParams.addRule(RelativeLayout.ALIGN_LEFT, mCityLabel.getId());
		weekDayParams.addRule(RelativeLayout.ALIGN_TOP, lowerTempId);

		AutoScaleTextView weekDayLabel = initSkinLabel(
			21f,
			Gravity.START,
			FontUtils.getDinProCondBlackTypeface(mContext),
			weekDayParams, false, true,
			0, 1f/128, 0, 0);
		if(mDays[dayIndex] != null) {
			// toUpperCase() without an argument uses the default locale.
			weekDayLabel.setText(mDays[dayIndex].toUpperCase());
		}
		return weekDayLabel;
	}

	private void addWeekDayLabel() {
		AutoScaleTextView day1 = initWeekDayLabel(0, mMaxMinFirstTemperature.getId());
		mSkinBackground.addView(day1);

		AutoScaleTextView day2 = initWeekDayLabel(1, mMaxMinSecondTemperature.getId());
		mSkinBackground.addView(day2);

		AutoScaleTextView day3 = initWeekDayLabel(2, mMaxMinThirdTemperature.getId());
		mSkinBackground.addView(day3);

		AutoScaleTextView day4 = initWeekDayLabel(3, mMaxMinFourthTemperature.getId());
		mSkinBackground.addView(day4);

		AutoScaleTextView day5 = initWeekDayLabel(4, mMaxMinFifthTemperature.getId());
		mSkinBackground.addView(day5);

		AutoScaleTextView day6 = initWeekDayLabel(5, mMaxMinSixthTemperature.getId());
		mSkinBackground.addView(day6);

		AutoScaleTextView day7 = initWeekDayLabel(6, mMaxMinSeventhTemperature.getId());
		mSkinBackground.addView(day7);
	}

	/**
	 * The icon is a square 11% of the screen width, centered horizontally and top-aligned with its
	 * row. For example, a width of 1080 gives 118 px (118.8 truncated).
	 */
	private ImageView initWeatherIcon(int dayIndex, int lowerTempId) {
		RelativeLayout.LayoutParams weatherIconParams =
			new RelativeLayout.LayoutParams(
				(int) (mWidthScreen * 0.11f),
				(int) (mWidthScreen * 0.11f));
		weatherIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		weatherIconParams.addRule(RelativeLayout.ALIGN_TOP, lowerTempId);

		ImageView weatherIcon =
			initSkinWeatherIcon(0.11f,
				SkinsUtils.setWeatherIcon(mIcons[dayIndex], SkinsUtils.WeatherIconType.COLORED, mContext),
				0, 0, 0, 0);
		// These params replace whatever initSkinWeatherIcon set on the view.
		weatherIcon.setLayoutParams(weatherIconParams);
		// A negative top padding of width/64 shifts the image upward. For example, 1080/64 =
		// 16.875 is cast to 16, giving -16.
		weatherIcon.setPadding(0, -(int)(mWidthScreen * 1f/64), 0, 0);
		return weatherIcon;
	}

	private void addWeatherIcon() {
		mWeatherIconFirst = initWeatherIcon(0, mMaxMinFirstTemperature.getId());
		mSkinBackground.addView(mWeatherIconFirst);

		mWeatherIconSecond = initWeatherIcon(1, mMaxMinSecondTemperature.getId());
		mSkinBackground.addView(mWeatherIconSecond);

		mWeatherIconThird = initWeatherIcon(2, mMaxMinThirdTemperature.getId());
		mSkinBackground.addView(mWeatherIconThird);

		mWeatherIconFourth = initWeatherIcon(3, mMaxMinFourthTemperature.getId());
		mSkinBackground.addView(mWeatherIconFourth);

		mWeatherIconFifth = initWeatherIcon(4, mMaxMinFifthTemperature.getId());
		mSkinBackground.addView(mWeatherIconFifth);

		mWeatherIconSixth = initWeatherIcon(5, mMaxMinSixthTemperature.getId());
		mSkinBackground.addView(mWeatherIconSixth);

		mWeatherIconSeventh = initWeatherIcon(6, mMaxMinSeventhTemperature.getId());
		mSkinBackground.addView(mWeatherIconSeventh);
	}

	/**
	 * Each label is placed directly above the given lower row and right-aligned with it, so the
	 * chain of labels stacks upward along the right edge.
	 */
	private AutoScaleTextView initTemperatureLabel(int id, int rightTempId) {
		RelativeLayout.LayoutParams maxTempParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		maxTempParams.addRule(RelativeLayout.ABOVE, rightTempId);
		maxTempParams.addRule(RelativeLayout.ALIGN_RIGHT, rightTempId);

		AutoScaleTextView maxTemp = initSkinLabel(
			25f,
			Gravity.END,
			FontUtils.getDinProCondBoldTypeface(mContext),
			maxTempParams, false, true,
			0, 57f/8000, 0, 0);
		maxTemp.setId(id);
		return maxTemp;
	}

	/**
	 * Rows are built from the bottom up. The seventh day is pinned to the bottom-right corner, and
	 * each earlier day is stacked above the one after it, with ids increasing from 1 to 7 as the
	 * rows rise. Each call needs the id of the label created just before it, so the order cannot
	 * change.
	 */
	private void addTemperatureLabels() {

		/**
		 * Seventh day temperature label
		 */
		RelativeLayout.LayoutParams minTempParams =
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		minTempParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		minTempParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Only the seventh row carries margins; every row above inherits its right edge through
		// ALIGN_RIGHT.
		minTempParams.rightMargin = minTempParams.bottomMargin = mBackgroundMargin;

		mMaxMinSeventhTemperature = initSkinLabel(
			25f,
			Gravity.END,
			FontUtils.getDinProCondBoldTypeface(mContext),
			minTempParams, false, true,
			0, 0, 0, 0);
		mMaxMinSeventhTemperature.setId(1);
		mSkinBackground.addView(mMaxMinSeventhTemperature);

		/**
		 * Sixth day temperature label
		 */
		mMaxMinSixthTemperature = initTemperatureLabel(2, mMaxMinSeventhTemperature.getId());
		mSkinBackground.addView(mMaxMinSixthTemperature);

		/**
		 * Fifth day temperature label
		 */
		mMaxMinFifthTemperature = initTemperatureLabel(3, mMaxMinSixthTemperature.getId());
		mSkinBackground.addView(mMaxMinFifthTemperature);

		/**
		 * Fourth day temperature label
		 */
		mMaxMinFourthTemperature = initTemperatureLabel(4, mMaxMinFifthTemperature.getId());
		mSkinBackground.addView(mMaxMinFourthTemperature);

		/**
		 * Third day temperature label
		 */
		mMaxMinThirdTemperature = initTemperatureLabel(5, mMaxMinFourthTemperature.getId());
		mSkinBackground.addView(mMaxMinThirdTemperature);

		/**
		 * Second day temperature label
		 */
		mMaxMinSecondTemperature = initTemperatureLabel(6, mMaxMinThirdTemperature.getId());
		mSkinBackground.addView(mMaxMinSecondTemperature);

		/**
		 * First day temperature label
		 */
		mMaxMinFirstTemperature = initTemperatureLabel(7, mMaxMinSecondTemperature.getId());
		mSkinBackground.addView(mMaxMinFirstTemperature);
	}

	/**
	 * Only the city label and the seven temperature labels respond to touch. The country label,
	 * the day names and the icons are not registered.
	 */
	@Override
	public void detectOnTouch() {
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinFirstTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinSecondTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinThirdTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinFourthTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinFifthTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinSixthTemperature, Constants.detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mMaxMinSeventhTemperature, Constants.detectClickSkin.SET_TEMP);
	}
}
