package mobi.cylerix.instaweather.skin.oxygen;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants.detectClickSkin;
import mobi.cylerix.instaweather.settings.Constants.shareState;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Oxygen_1_test extends SkinsBase {

	private AutoScaleTextView mCityLabel, imHereLabel;
	private ImageView mThermometerIcon;
	private TextView mTemperatureLabel, mWeatherLabel, mDateLabel, mSunRiseText, mSunSetText;

	public Oxygen_1_test(
			RelativeLayout background,
			WeatherModel weatherModel,
			LocalizationModel localizationModel,
			int bgWidth,
			int bgHeight,
			String alertState,
			shareState skinLayout,
			boolean sharing) {

		super(background, weatherModel, localizationModel, bgWidth, bgHeight, alertState, skinLayout, sharing);

		// Full width with the height wrapping its content, so the panel's height follows its
		// views, including a city name that wraps onto a second line.
		setSkinBackgroundParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, R.color.transparent_black_20);

		createSkin();
		// This must come after createSkin, because imHereLabel is only created there and would
		// still be null before it.
		imHereLabel.setText(R.string.i_am_here);
		mTimestampType = 0;
	}

	@Override
	public void displayText() {

		mCityLabel.setText(mLocalizationModel.getCity());
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));
		mWeatherLabel.setText(mWeatherModel.getWeather().toUpperCase());

		final Date today = getTodayDate();
		final String hourFormat = DateUtils.getFormattedDate(today, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());
		final String dayFormat = DateUtils.getFormattedDate(today, "DAY_AND_SHORT_MONTH", SkinsUtils.getCurrentLocale()).toUpperCase();
		// Both halves are computed from the same Date so they cannot disagree: the locale's short
		// time, then a space, then the uppercased day and short month.
		mDateLabel.setText(hourFormat + " " + dayFormat);

		// "-" marks a value the weather service did not provide
		String sunrise = mWeatherModel.getSunrise();
		// The placeholder is shown exactly as received, so setTimeFormat only ever sees real time
		// strings; sunset below follows the same rule.
		if(sunrise.equals("-"))
			mSunRiseText.setText(sunrise);
		else
			mSunRiseText.setText(setTimeFormat(sunrise));

		String sunset = mWeatherModel.getSunset();
		if(sunset.equals("-"))
			mSunSetText.setText(sunset);
		else
			mSunSetText.setText(setTimeFormat(sunset));

		// Called only after both sun labels hold their final text.
		fitIconsPosition(
				mSunRiseText,
				mSunSetText);
	}

	private void createSkin() {

		mThermometerIcon = new ImageView(mContext);
		// The ids 1 to 6 must be unique within this panel. Each must be set before any addRule
		// call reads getId(), because addRule stores the id value at the moment it is called. The
		// date and sunset labels get no id because no rule refers to them.
		mThermometerIcon.setId(1);
		mThermometerIcon.setImageResource(R.drawable.skin_thermometer_icon);
		// Sizes scale with the screen width. At 1080 px the icon box is 67 by 135, because the int
		// cast truncates 67.5.
		RelativeLayout.LayoutParams temperatureIconLayoutParams =
				new RelativeLayout.LayoutParams(
						(int)(0.0625f * mWidthScreen),
						(int)(0.125f * mWidthScreen));
		temperatureIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		temperatureIconLayoutParams.leftMargin = temperatureIconLayoutParams.bottomMargin = mBackgroundMargin;
		mThermometerIcon.setLayoutParams(temperatureIconLayoutParams);
		mSkinBackground.addView(mThermometerIcon);

		RelativeLayout.LayoutParams temperatureLabelLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		temperatureLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, mThermometerIcon.getId());
		temperatureLabelLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mThermometerIcon.getId());
		// The negative top margin lifts the label's top above the icon's top edge. At 1080 px it
		// is (int)(-45.9) = -45, since the cast truncates toward zero.
		temperatureLabelLayoutParams.setMargins(
				(int)(0.005f * mWidthScreen),
				(int)(-0.0425f * mWidthScreen),
				0,
				0);
		mTemperatureLabel = initSkinLabel(
				54f,
				Gravity.TOP,
				FontUtils.getDinProCondBoldTypeface(mContext),
				temperatureLabelLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		mTemperatureLabel.setId(2);
		mTemperatureLabel.setTextScaleX(0.9f);
		mSkinBackground.addView(mTemperatureLabel);

		RelativeLayout.LayoutParams weatherLabelLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		weatherLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, mTemperatureLabel.getId());
		weatherLabelLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mThermometerIcon.getId());
		// This is written as -(int)(...) rather than (int)(-...), but both truncate toward zero,
		// so at 1080 px the margin is -21 either way.
		weatherLabelLayoutParams.setMargins(
				(int)(0.02f * mWidthScreen),
				-(int)(0.02f * mWidthScreen),
				0,
				0);
		mWeatherLabel = initSkinLabel(
				22f,
				Gravity.START,
				FontUtils.getDinProCondMediumTypeface(mContext),
				weatherLabelLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		// Caps the weather text at 38.5% of the screen width, which is 415 px at 1080 px.
		mWeatherLabel.setMaxWidth((int)(0.385f * mWidthScreen));
		mWeatherLabel.setTextScaleX(0.9f);
		mWeatherLabel.setId(3);
		mSkinBackground.addView(mWeatherLabel);

		RelativeLayout.LayoutParams dateLabelLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// Hangs under the weather label and shares its left edge, so the date shifts right along
		// with the weather label when the temperature text widens.
		dateLabelLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mWeatherLabel.getId());
		dateLabelLayoutParams.addRule(RelativeLayout.BELOW, mWeatherLabel.getId());
		mDateLabel = initSkinLabel(
				22f,
				Gravity.START,
				FontUtils.getDinProCondMediumTypeface(mContext),
				dateLabelLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		mDateLabel.setTextScaleX(0.9f);
		mSkinBackground.addView(mDateLabel);

		RelativeLayout.LayoutParams sunriseLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// Pinned to the panel's right edge and top-aligned with the weather label, so the
		// right-hand column starts on the same line as the left-hand text.
		sunriseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sunriseLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mWeatherLabel.getId());
		sunriseLayoutParams.rightMargin = mBackgroundMargin;
		mSunRiseText= initSkinLabel(
				22f,
				Gravity.NO_GRAVITY,
				FontUtils.getDinProCondMediumTypeface(mContext),
				sunriseLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		mSunRiseText.setTextScaleX(0.9f);
		mSunRiseText.setId(4);
		// The icon sizes are read from the label's own text size after initSkinLabel has applied
		// 22 sp; a 60 px text size gives 60 and 42.
		setDrawableIcons(
				mSunRiseText,
				R.drawable.skin_sunrise_icon,
				(int)(mSunRiseText.getTextSize()),
				(int)(mSunRiseText.getTextSize() * 0.7f),
				"left",
				(int)(0.005f * mWidthScreen));
		mSkinBackground.addView(mSunRiseText);

		RelativeLayout.LayoutParams sunsetLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// Sunset is chained below sunrise and shares its left edge, so the two times form one
		// column.
		sunsetLayoutParams.addRule(RelativeLayout.BELOW, mSunRiseText.getId());
		sunsetLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mSunRiseText.getId());
		sunsetLayoutParams.rightMargin = mBackgroundMargin;
		mSunSetText = initSkinLabel(
				22f,
				Gravity.NO_GRAVITY,
				FontUtils.getDinProCondMediumTypeface(mContext),
				sunsetLayoutParams,
				false,
				true,
				0,
				0,
				0,
				0);
		mSunSetText.setTextScaleX(0.9f);
		setDrawableIcons(
				mSunSetText,
				R.drawable.skin_sunset_icon,
				(int)(mSunSetText.getTextSize()), (int)(
						mSunSetText.getTextSize() * 0.7f),
				"left",
				(int)(0.005f * mWidthScreen));
		mSkinBackground.addView(mSunSetText);

		// At 1080 px this is 50 px (50.625 truncated). It is passed three times, and a fourth time
		// halved to 25 px.
		int dividerMargin = (int)(0.046875f * mWidthScreen);
		View separator = skinDivider(
				LayoutParams.MATCH_PARENT,
				1,
				dividerMargin,
				0,
				dividerMargin,
				dividerMargin / 2,
				2,
				true);
		separator.setId(5);
		// The cast relies on skinDivider having attached RelativeLayout.LayoutParams; any other
		// type would throw ClassCastException here.
		RelativeLayout.LayoutParams separatorLayoutParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
		separatorLayoutParams.addRule(RelativeLayout.ABOVE, mThermometerIcon.getId());
		mSkinBackground.addView(separator);

		RelativeLayout.LayoutParams cityLabelLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		cityLabelLayoutParams.leftMargin
		= cityLabelLayoutParams.rightMargin
		= mBackgroundMargin;
		// Stacks the city name directly above the divider. With bottom gravity and a limit of two
		// lines, a longer name grows upward, away from the divider.
		cityLabelLayoutParams.addRule(RelativeLayout.ABOVE, separator.getId());
		mCityLabel = new AutoScaleTextView(mContext);
		mCityLabel.setLayoutParams(cityLabelLayoutParams);
		mCityLabel.setId(6);
		mCityLabel.setMaxLines(2);
		mCityLabel.setTextColor(Color.WHITE);
		mCityLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80f);
		mCityLabel.setTypeface(FontUtils.getDinProCondBoldTypeface(mContext));
		mCityLabel.setGravity(Gravity.BOTTOM);
		mSkinBackground.addView(mCityLabel);

		RelativeLayout.LayoutParams additionalTextLayoutParams =
				new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		// Placed above the city label, this makes it the topmost view; its id comes from the
		// resource table instead of the 1 to 6 range used above.
		additionalTextLayoutParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
		imHereLabel = initSkinLabel(
				18f,
				Gravity.CENTER_VERTICAL,
				FontUtils.getDinProCondBoldTypeface(mContext),
				additionalTextLayoutParams,
				false,
				true,
				0.046875f,
				0,
				0.046875f,
				0);
		imHereLabel.setId(R.id.customText);
		imHereLabel.setBackgroundResource(R.drawable.skin_rounded_label);
		mSkinBackground.addView(imHereLabel);
	}

	@Override
	public void detectOnTouch() {

		// Registers three views with the touch detector, pairing each with its action code; the
		// views only exist once createSkin has run.
		mDetectTouchSkin.onDetectTouchSkin(
				imHereLabel,
				detectClickSkin.SET_TEXT);

		mDetectTouchSkin.onDetectTouchSkin(
				mCityLabel,
				detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(
				mTemperatureLabel,
				detectClickSkin.SET_TEMP);
	}
}
