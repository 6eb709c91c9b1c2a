/*
 * Builds a wide, short weather card with three centered text lines stacked from the top: the city
 * and country, a "SUMMER’" line carrying the year, and the temperature followed by the date. The
 * constructor sizes the card and creates the labels once through addViews. displayText later fills
 * them from the localization and weather models and today's date, so it needs the labels created
 * first. detectOnTouch ties the city line to the city action and the temperature line to the
 * temperature action.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.StringUtils;

public class Summer_2 extends SkinsBase {

	private AutoScaleTextView mLocalizationLabel;
	private AutoScaleTextView mSummerYearLabel;
	private AutoScaleTextView mTemperatureAndDateLabel;

	public Summer_2(RelativeLayout layout, WeatherModel oWeatherModel, LocalizationModel oLocalizationModel, int WidthAndHeightScreen,
                    int MarginSystemNotificationsAndStatusBar, String soLangCode, Constants.shareState iShareState, boolean iFreeVersion) {
		super(layout, oWeatherModel, oLocalizationModel, WidthAndHeightScreen, MarginSystemNotificationsAndStatusBar, soLangCode,
				iShareState, iFreeVersion);
		// The card keeps the full screen width and is 44.5% as tall; at a 1080-pixel width that is
		// (int) 480.6 = 480 pixels.
		setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.445f), R.drawable.skin_bg_gradient_horizontal);
		addViews();
        mTimestampType = 0;
	}

	@Override
	public void displayText() {
		String cityAndCountry = StringUtils.kerningOn((mLocalizationModel.getCityAndCountry()));
		mLocalizationLabel.setText(cityAndCountry.trim());

		Date todayDate = getTodayDate();

		// The year follows the right single quotation mark directly, with no space, and the whole
		// line then goes through the kerning helper.
		String summerText = "SUMMER\u2019" + DateUtils.getFormattedDate(todayDate, "y",
				SkinsUtils.getCurrentLocale());
		String summerTextWithKerning = StringUtils.kerningOn(summerText);
		mSummerYearLabel.setText(summerTextWithKerning.trim());

		String dayOfWeek = DateUtils.getFormattedDate(todayDate, "EE", SkinsUtils.getCurrentLocale());
		String dayOfMonth = DateUtils.getFormattedDate(todayDate, "dd", SkinsUtils.getCurrentLocale());
		String month = DateUtils.getFormattedDate(todayDate, "LLLL", SkinsUtils.getCurrentLocale());
		// The label reads: temperature, " | ", weekday, ", ", day of month, a space, then the
		// month name.
		mTemperatureAndDateLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false)
				+ " | " + dayOfWeek + ", " + dayOfMonth
				+ " " + month);
	}

	private void addViews() {

		LayoutParams cityLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Offsets scale with the width, so the layout keeps its proportions on any screen: 1080 ×
		// 0.09875 = 106.65, truncated to 106 pixels below the card top.
		cityLabelParams.topMargin = (int) (mWidthScreen * 0.09875f);
		mLocalizationLabel = initSkinLabel(15f, 0,
				FontUtils.getHeuristicaBoldTypeface(mContext), cityLabelParams, false,
				true, 0, 0, 0, 0);
		// Ids 1 and 2 exist only so the next label can be placed BELOW the previous one; the third
		// label gets none because nothing anchors to it.
		mLocalizationLabel.setId(1);
		mSkinBackground.addView(mLocalizationLabel);

		LayoutParams summerYearLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		summerYearLabelParams.addRule(RelativeLayout.BELOW, mLocalizationLabel.getId());
		summerYearLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		summerYearLabelParams.topMargin = (int) (mWidthScreen * 0.0285f);
		mSummerYearLabel = initSkinLabel(31f, 0,
				FontUtils.getGothamBoldTypeface(mContext), summerYearLabelParams, false,
				true, 0, 0, 0, 0);
		mSummerYearLabel.setId(2);
		mSkinBackground.addView(mSummerYearLabel);

		LayoutParams dateAndTemperatureLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateAndTemperatureLabelParams.addRule(RelativeLayout.BELOW, mSummerYearLabel.getId());
		dateAndTemperatureLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateAndTemperatureLabelParams.topMargin = (int) (mWidthScreen * 0.0285f);
		mTemperatureAndDateLabel = initSkinLabel(15f, 0,
				FontUtils.getHeuristicaBoldItalicTypeface(mContext), dateAndTemperatureLabelParams, false,
				true, 0, 0, 0, 0);
		mSkinBackground.addView(mTemperatureAndDateLabel);
	}

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mLocalizationLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureAndDateLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
