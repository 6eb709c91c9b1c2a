/*
 * Builds a square card of four left-aligned hashtag lines stacked down from the top-left corner: a
 * fixed summer tag, then tags for the city, the weather description and the temperature. addViews
 * chains each label BELOW the previous one by id, all aligned to the first label's left edge.
 * displayText then fills the labels from the models. detectOnTouch ties the city and temperature
 * tags to their touch actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Summer_6 extends SkinsBase {

	private AutoScaleTextView mCityHashtag;
	private AutoScaleTextView mSummerHashtag;
	private AutoScaleTextView mTemperatureHashtag;
	private AutoScaleTextView mWeatherHashtag;

	public Summer_6(RelativeLayout layout, WeatherModel oWeatherModel, LocalizationModel oLocalizationModel, int WidthAndHeightScreen,
                    int MarginSystemNotificationsAndStatusBar, String soLangCode, Constants.shareState iShareState, boolean iFreeVersion) {
		super(layout, oWeatherModel, oLocalizationModel, WidthAndHeightScreen, MarginSystemNotificationsAndStatusBar, soLangCode,
				iShareState, iFreeVersion);
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		addViews();
        mTimestampType = 0;
	}

	@Override
	public void displayText() {

		mSummerHashtag.setText("#summer");

		// The city and weather values are only lower-cased, so any spaces in them stay inside the
		// tag.
		String cityName = mLocalizationModel.getCity().toLowerCase();
		mCityHashtag.setText("#" + cityName);

		String weather = mWeatherModel.getWeather().toLowerCase();
		mWeatherHashtag.setText("#" + weather);

		String temperature = "#" + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
		// Every degree sign is removed after the "#" is prefixed, so a formatted value such as 25°
		// becomes #25 while any other characters are kept.
		temperature = temperature.replace("\u00b0", "");
		mTemperatureHashtag.setText(temperature);

	}

	private void addViews() {

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.0815f));
		// Both margins are (int) 49.68 = 49 px at 1080 wide; this first label fixes the left edge
		// that the other three align to.
		layoutParams.topMargin = layoutParams.leftMargin = (int) (mWidthScreen * 0.046);
		mSummerHashtag = initSkinLabel(29f, 0, FontUtils.getGothamMediumTypeface(mContext),
				layoutParams, false, true, 0, 0, 0, 0);
		mSummerHashtag.setId(1);
		mSkinBackground.addView(mSummerHashtag);

		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.BELOW, mSummerHashtag.getId());
		layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, mSummerHashtag.getId());
		mCityHashtag = initSkinLabel(29f, 0, FontUtils.getGothamMediumTypeface(mContext),
				layoutParams2, false, false, 0, 0, 0, 0);
		// The other tags have a fixed height of 8.15% of the width (88 px at 1080). The city tag
		// instead wraps to at most three lines, capped at 24.45% of the width (264 px), so a long
		// city name pushes the two tags below it further down.
		mCityHashtag.setMaxLines(3);
		mCityHashtag.setMaxHeight((int) (mWidthScreen * 0.2445f));
		mCityHashtag.setId(2);
		mSkinBackground.addView(mCityHashtag);

		LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.0815f));
		layoutParams3.addRule(RelativeLayout.BELOW, mCityHashtag.getId());
		layoutParams3.addRule(RelativeLayout.ALIGN_LEFT, mSummerHashtag.getId());
		mWeatherHashtag = initSkinLabel(29f, 0, FontUtils.getGothamMediumTypeface(mContext),
				layoutParams3, false, true, 0, 0, 0, 0);
		mWeatherHashtag.setId(3);
		mSkinBackground.addView(mWeatherHashtag);

		LayoutParams layoutParams4 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mWidthScreen * 0.0815f));
		layoutParams4.addRule(RelativeLayout.BELOW, mWeatherHashtag.getId());
		layoutParams4.addRule(RelativeLayout.ALIGN_LEFT, mSummerHashtag.getId());
		mTemperatureHashtag = initSkinLabel(29f, 0, FontUtils.getGothamMediumTypeface(mContext),
				layoutParams4, false, true, 0, 0, 0, 0);
		mSkinBackground.addView(mTemperatureHashtag);
	}

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityHashtag, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureHashtag, Constants.detectClickSkin.SET_TEMP);
    }
}
