/*
 * Builds a square skin around a white disc. The city name and weather description are drawn along
 * a shared circle, the disc holds the weekday, day of month, temperature and weather icon, and the
 * year sits on a striped strip near the bottom. The constructor sizes the background, builds every
 * view in addViews and sets mTimestampType. displayText refreshes the texts from the models, and
 * detectOnTouch registers the temperature and city for taps. Positions and sizes are fractions of
 * mWidthScreen.
 */
package mobi.cylerix.instaweather.skin.hipster;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Path;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.CircularTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Hipster_2 extends SkinsBase {
	
	/**
	 * Assigned only in addViews during construction, so displayText and detectOnTouch would hit
	 * null fields before that.
	 */
	private AutoScaleTextView mYearLabel, mDayInMonthLabel, mWeekdayLabel, mTemperatureLabel;
	private CircularTextView mCityLabel, mWeatherLabel;

	public Hipster_2(RelativeLayout skinBackground, WeatherModel weatherModel, LocalizationModel localizationModel,
	                 int widthScreen, int bitmapStroke, String customText, shareState shareSkinElements, boolean isActive) {
		super(skinBackground, weatherModel, localizationModel, widthScreen, bitmapStroke, customText, shareSkinElements, isActive);

		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
		addViews();

		mTimestampType = 0;
	}

	@Override
	public void displayText() {

		// displayText replaces the circular texts, but their path offsets were computed in
		// addViews from the texts set there and are not recomputed. Only the city is trimmed here;
		// addViews set it untrimmed.
		mWeatherLabel.setCircularText(mWeatherModel.getWeather().toUpperCase());
		mCityLabel.setCircularText(mLocalizationModel.getCity().toUpperCase().trim());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));

		Date today = getTodayDate();
		String dateString = DateUtils.getFormattedDate(today, "EE", SkinsUtils.getCurrentLocale());
		mWeekdayLabel.setText(dateString.toUpperCase());

		dateString = DateUtils.getFormattedDate(today, "dd", SkinsUtils.getCurrentLocale());
		mDayInMonthLabel.setText(dateString);

		dateString = DateUtils.getFormattedDate(today, "y", SkinsUtils.getCurrentLocale());
		mYearLabel.setText(dateString);
	}

	private void addViews() {
		/* CIRCULAR TEXTS */
		int xAroundTitle = (int) (mWidthScreen * 0.5f);
		int yAroundTitle = (int) (mWidthScreen * 0.45f);
		int radiusTitle = (int) (mWidthScreen * 0.3f);

		mCityLabel = new CircularTextView(mContext);
		// The city path runs clockwise (CW), while the weather path below runs counter-clockwise
		// (CCW).
		mCityLabel.setPathRotation(xAroundTitle, yAroundTitle, radiusTitle, Path.Direction.CW);
		mCityLabel.setCircularText(mLocalizationModel.getCity().toUpperCase());
		// The first offset is radius × 4.712389 minus half the text's paint width: at radius 324
		// that is about 1526.8, so a city text 400 px wide gets 1526.8 - 200 = 1326.8. The second
		// offset is (int)40.5 = 40 px at 1080 wide.
		float paintWidth = (radiusTitle * 4.712389f) - (mCityLabel.getPaintWidth() / 2f);
		mCityLabel.setPathOffset(paintWidth, (int) (mWidthScreen * 0.0375f));
		mCityLabel.setTypeface(FontUtils.getGothamBoldTypeface(mContext));
		mSkinBackground.addView(mCityLabel);

		mWeatherLabel = new CircularTextView(mContext);
		mWeatherLabel.setPathRotation(xAroundTitle, yAroundTitle, radiusTitle, Path.Direction.CCW);
		mWeatherLabel.setCircularText(mWeatherModel.getWeather().toUpperCase());
		// Same formula with factor 4.6251225 and a zero second offset: 324 × 4.6251225 ≈ 1498.5,
		// minus half the weather text's paint width.
		paintWidth = (radiusTitle * 4.6251225f) - (mWeatherLabel.getPaintWidth() / 2f);
		mWeatherLabel.setPathOffset(paintWidth, 0);
		mWeatherLabel.setTypeface(FontUtils.getGothamBoldTypeface(mContext));
		mSkinBackground.addView(mWeatherLabel);

		/* WHITE CIRCLE BACKGROUND */
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (mWidthScreen * 0.6675f),
				(int) (mWidthScreen * 0.6675f));

		// The disc is (int)720.9 = 720 px wide at 1080 and starts (int)130.14 = 130 px from the
		// top, centred horizontally.
		layoutParams.topMargin = (int) (mWidthScreen * 0.1205f);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout whiteCircleLayout = new RelativeLayout(mContext);
		whiteCircleLayout.setId(1);
		whiteCircleLayout.setLayoutParams(layoutParams);
		whiteCircleLayout.setBackgroundResource(R.drawable.skin_hipster_white_circle);
		mSkinBackground.addView(whiteCircleLayout);

		/* WEATHER ICON */
		int weatherIconSize = (int) (mWidthScreen * 0.15f);
		int weatherIcon = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(weatherIconSize, weatherIconSize);
		// The icon is held 0.125 of the width (135 px at 1080) above the disc's bottom edge.
		iconParams.bottomMargin = (int) (mWidthScreen * 0.125f);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView weatherIconImageView = initSkinWeatherIcon(-1.0f, weatherIcon, 0, 0, 0, 0);
		weatherIconImageView.setLayoutParams(iconParams);
		whiteCircleLayout.addView(weatherIconImageView);

		/* TEMPERATURE LABEL */
		RelativeLayout.LayoutParams temperatureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The temperature and day labels use the same 0.12965 inset (140 px at 1080) from opposite
		// edges of the disc and are both vertically centred, so they mirror each other.
		temperatureParams.rightMargin = (int) (mWidthScreen * 0.12965f);
		temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		temperatureParams.addRule(RelativeLayout.CENTER_VERTICAL);

		mTemperatureLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
		whiteCircleLayout.addView(mTemperatureLabel);

		/* DATE LABEL */
		RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dateParams.leftMargin = (int) (mWidthScreen * 0.12965f);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dateParams.addRule(RelativeLayout.CENTER_VERTICAL);

		mDayInMonthLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), dateParams, false, true, 0, 0, 0, 0);
		whiteCircleLayout.addView(mDayInMonthLabel);

		/* WEEKDAY LABEL */
		RelativeLayout.LayoutParams weekdayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The weekday sits (int)170.1 = 170 px below the disc's top edge at 1080 wide.
		weekdayParams.topMargin = (int) (mWidthScreen * 0.1575f);
		weekdayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		weekdayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mWeekdayLabel = initSkinLabel(23, 0, FontUtils.getGothamBookTypeface(mContext), weekdayParams, false, true, 0, 0, 0, 0);
		whiteCircleLayout.addView(mWeekdayLabel);

		/* LINES */
		RelativeLayout.LayoutParams linesParams = new RelativeLayout.LayoutParams(
				(int) (mWidthScreen * 0.426f),
				(int) (mWidthScreen * 0.0475f));

		// At 1080 wide the lines image is 460 × 51 px and sits (int)82.62 = 82 px above the skin's
		// bottom edge.
		linesParams.bottomMargin = (int) (mWidthScreen * 0.0765f);
		linesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		ImageView linesImageView = new ImageView(mContext);
		linesImageView.setId(1);
		linesImageView.setLayoutParams(linesParams);
		linesImageView.setImageResource(R.drawable.skin_hipster_lines);
		mSkinBackground.addView(linesImageView);

		/* YEAR LABEL */
		RelativeLayout.LayoutParams yearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		yearParams.addRule(RelativeLayout.ALIGN_TOP, linesImageView.getId());
		yearParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Gravity.CENTER and the yellow wrap drawable turn the year into a centred badge whose top
		// edge is aligned through the id read from linesImageView.
		mYearLabel = initSkinLabel(14, Gravity.CENTER, FontUtils.getGothamBookTypeface(mContext), yearParams, false, true, 0, 0, 0, 0);
		mYearLabel.setBackgroundResource(R.drawable.skin_hipster_yellow_wrap);
		mSkinBackground.addView(mYearLabel);
	}

	@Override
	public void detectOnTouch(){
		// Only the temperature and city are registered; the weather text, date labels and icon get
		// no touch handler here.
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, detectClickSkin.SET_TEMP);
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, detectClickSkin.SET_CITY);
	}
}
