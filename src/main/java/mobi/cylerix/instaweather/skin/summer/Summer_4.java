/*
 * Builds a short weather strip in which a centered weather icon anchors the rest. The temperature
 * sits to its left and the day and month to its right, both aligned with its bottom, while the
 * upper-cased city name sits above it. addViews creates the icon and labels once, and displayText
 * afterwards fills the three labels from the models and today's date. detectOnTouch ties the city
 * and temperature labels to their touch actions.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.widget.ImageView;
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

public class Summer_4 extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mDateLabel;
	private AutoScaleTextView mTemperatureLabel;

	public Summer_4(RelativeLayout layout, WeatherModel oWeatherModel, LocalizationModel oLocalizationModel, int WidthAndHeightScreen,
                    int MarginSystemNotificationsAndStatusBar, String soLangCode, Constants.shareState iShareState, boolean iFreeVersion) {
		super(layout, oWeatherModel, oLocalizationModel, WidthAndHeightScreen, MarginSystemNotificationsAndStatusBar, soLangCode,
				iShareState, iFreeVersion);
		// The strip is 27.5% as tall as it is wide: 1080 × 0.275 = 297 pixels.
		setSkinBackgroundParams(mWidthScreen, (int) (mWidthScreen * 0.275f), R.drawable.skin_bg_gradient_horizontal);
		addViews();
        mTimestampType = 0;
	}

	@Override
	public void displayText() {
		String cityName = StringUtils.kerningOn((mLocalizationModel.getCity().toUpperCase()));
		mCityLabel.setText(cityName.toUpperCase().trim());

		String temperature = SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true);
		mTemperatureLabel.setText(temperature + " ");

		Date todayDate = getTodayDate();

		String dayOfMonth = DateUtils.getFormattedDate(todayDate, "dd", SkinsUtils.getCurrentLocale());
		String month = DateUtils.getFormattedDate(todayDate, "LLLL", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(dayOfMonth + " " + month + " ");
	}

	private void addViews() {

		// At 1080 px the icon is (int) 160.002 = 160 px square, and its bottom margin is (int)
		// 25.002 = 25 px.
		int WEATHER_ICON_HEIGHT_AND_WIDTH = (int) (mWidthScreen * 0.14815f);
		int bottomMargin = (int) (mWidthScreen * 0.02315f);
		// The icon resource is chosen from the model's icon value, using the HIPSTER icon set.
		int weatherIconSmall = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.HIPSTER, mContext);

		LayoutParams layoutParams = new LayoutParams(WEATHER_ICON_HEIGHT_AND_WIDTH, WEATHER_ICON_HEIGHT_AND_WIDTH);
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView icon = initSkinWeatherIcon(-1f, weatherIconSmall, 0, 0, 0, 0);
		icon.setLayoutParams(layoutParams);
		// Id 1 is what the layout rules of all three labels refer to, so changing it means
		// changing those rules too.
		icon.setId(1);
		mSkinBackground.addView(icon);

		float tempSize = 15f;
		LayoutParams temperatureLabelParam = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		temperatureLabelParam.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
		temperatureLabelParam.addRule(RelativeLayout.LEFT_OF, icon.getId());
		mTemperatureLabel = initSkinLabel(tempSize, 0, FontUtils.getHeuristicaBoldItalicTypeface(mContext),
				temperatureLabelParam, false, true, 0, 0, 0, (float) 0.0463);
		// The shadow has radius 1 and is offset 3 px right and 3 px down, in black with alpha
		// 0x40, about a quarter opacity; the other two labels use the same one.
		mTemperatureLabel.setShadowLayer(1, 3, 3, Color.parseColor("#40000000"));
		mSkinBackground.addView(mTemperatureLabel);

		float dateSize = 15f;
		LayoutParams dateLabelParam = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dateLabelParam.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
		dateLabelParam.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		mDateLabel = initSkinLabel(dateSize, 0, FontUtils.getHeuristicaBoldItalicTypeface(mContext), dateLabelParam,
				false, true, 0, 0, 0, (float) 0.0463);
		mDateLabel.setShadowLayer(1, 3, 3, Color.parseColor("#40000000"));
		mSkinBackground.addView(mDateLabel);

		float cityLabelSize = 28f;
		LayoutParams cityLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The negative bottom margin equals the icon's bottom margin, so the city label, placed
		// ABOVE the icon, is pulled down by that amount (25 px at 1080 wide), closing the gap
		// above the icon.
		cityLabelParams.bottomMargin = -bottomMargin;
		cityLabelParams.addRule(RelativeLayout.ABOVE, icon.getId());
		cityLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mCityLabel = initSkinLabel(cityLabelSize, 0, FontUtils.getGothamBoldTypeface(mContext), cityLabelParams,
				false, true, 0, 0, 0, 0);
		mCityLabel.setShadowLayer(1, 3, 3, Color.parseColor("#40000000"));
		mSkinBackground.addView(mCityLabel);
	}

    @Override
    public void detectOnTouch() {
        mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
        mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
    }
}
