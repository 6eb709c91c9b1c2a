/*
 * Builds a square card styled as a framed photo. A frame drawable covers the whole card, the
 * upper-cased city and a localized greeting are stacked at the bottom in a color set explicitly,
 * and a small weather icon plus a temperature-and-date label sit in the top-left corner. addViews
 * creates these views once, and displayText then fills the three labels from the models, a string
 * resource and today's date. detectOnTouch ties the city label and the temperature-and-date label
 * to their touch actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Summer_5 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mGreetingsLabel;
	private RelativeLayout mSkinDrawableBackground;
	private AutoScaleTextView mTemperatureAndDateLabel;

	public Summer_5(RelativeLayout layout, WeatherModel oWeatherModel, LocalizationModel oLocalizationModel, int WidthAndHeightScreen,
                    int MarginSystemNotificationsAndStatusBar, String soLangCode, Constants.shareState iShareState, boolean iFreeVersion) {
		super(layout, oWeatherModel, oLocalizationModel, WidthAndHeightScreen, MarginSystemNotificationsAndStatusBar, soLangCode,
				iShareState, iFreeVersion);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
        mTimestampType = 0;
	}

	@Override
	public void displayText() {
		String cityName = StringUtils.kerningOn(mLocalizationModel.getCity());
		mCityLabel.setText(cityName.toUpperCase().trim());

		String greetings = mContext.getResources().getString(R.string.greetings_from);
		String greetingsWithKerning = StringUtils.kerningOn(greetings);
		mGreetingsLabel.setText(greetingsWithKerning);

		String dayOfWeek = DateUtils.getFormattedDate(getTodayDate(), "EE", SkinsUtils.getCurrentLocale());
		String month = DateUtils.getFormattedDate(getTodayDate(), "LLLL", SkinsUtils.getCurrentLocale());
		String dayOfMonth = DateUtils.getFormattedDate(getTodayDate(), "dd", SkinsUtils.getCurrentLocale());

		// Only the date part is upper-cased, in the order weekday, month, day; the temperature
		// text keeps its own case.
		mTemperatureAndDateLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)
				+ " | " +
				(dayOfWeek + ", " + month + " " + dayOfMonth).toUpperCase());
	}

	private void addViews() {

		// The frame is a full-width square child added first, so every view added after it is
		// drawn over it.
		mSkinDrawableBackground = new RelativeLayout(mContext);
		mSkinDrawableBackground.setLayoutParams(new RelativeLayout.LayoutParams(mWidthScreen, mWidthScreen));
		mSkinDrawableBackground.setBackgroundResource(R.drawable.skin_polaroid_frame);
		mSkinBackground.addView(mSkinDrawableBackground);

		// The city label has a fixed height of 7.5% of the width ((int) 81 px at 1080) and is
		// pinned to the bottom edge; its id 1 lets the greeting sit directly ABOVE it.
		LayoutParams cityLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.075f));
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cityLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCityLabel = initSkinLabel(22f, 0, FontUtils.getGothamBoldTypeface(mContext),
				cityLabelParams, false, true, 0, 0, 0, 0);
		mCityLabel.setTextColor(-16777216);
		mCityLabel.setId(1);
		mSkinBackground.addView(mCityLabel);

		LayoutParams greetingsLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		greetingsLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		greetingsLabelParams.addRule(RelativeLayout.ABOVE, mCityLabel.getId());
		greetingsLabelParams.bottomMargin = (int) (mWidthScreen * 0.0185f);
		mGreetingsLabel = initSkinLabel(18f, 0, FontUtils.getHeuristicaItalicTypeface(mContext),
				greetingsLabelParams, false, true, 0, 0, 0, 0);
		mGreetingsLabel.setTextColor(-16777216);
		mSkinBackground.addView(mGreetingsLabel);

		// At 1080 wide the icon is (int) 63.99 = 63 px square, 37 px from the left ((int) 37.9998)
		// and 29 px from the top ((int) 29.3598).
		int WEATHER_ICON_HEIGHT_AND_WIDTH = (int) (mWidthScreen * 0.05925f);
		LayoutParams weatherIconParams = new LayoutParams(WEATHER_ICON_HEIGHT_AND_WIDTH, WEATHER_ICON_HEIGHT_AND_WIDTH);
		weatherIconParams.leftMargin = (int) (mWidthScreen * 0.035185f);
		weatherIconParams.topMargin = (int) (mWidthScreen * 0.027185f);
		int weatherIconSmall = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, mContext);
		ImageView icon = initSkinWeatherIcon(-1f, weatherIconSmall, 0, 0, 0, 0);
		icon.setLayoutParams(weatherIconParams);
		mSkinBackground.addView(icon);

		LayoutParams dateAndTemperatureLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.045f));
		// Both margins use the same factor as the icon's left margin, 37 px at 1080 wide. The
		// label is added after the icon, so its translucent background is drawn over the icon
		// where they overlap.
		dateAndTemperatureLabelParams.leftMargin = dateAndTemperatureLabelParams.topMargin = (int) (mWidthScreen * 0.035185f);
		mTemperatureAndDateLabel = initSkinLabel(12f, 0,
				FontUtils.getGothamMediumTypeface(mContext), dateAndTemperatureLabelParams, false,
				true, 0.056f, 0.0075f, 0.0185f, 0);
		// The background is black with alpha 0x40, about a quarter opacity.
		mTemperatureAndDateLabel.setBackgroundColor(Color.parseColor("#40000000"));
		mSkinBackground.addView(mTemperatureAndDateLabel);

	}

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureAndDateLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
