/*
 * Builds a summer weather card inside the given RelativeLayout. A weather icon is centred at the
 * bottom, the weekday and date are stacked to its left, and the temperature and city are stacked
 * to its right. The constructor sets the background height from the screen width and creates every
 * view in addViews, so the label fields are assigned before displayText or detectOnTouch can use
 * them. displayText then fills the labels from today's date and the weather and localization
 * models. detectOnTouch hands the city and temperature labels to the touch detector.
 */
package mobi.cylerix.instaweather.skin.summer;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.skin.SkinsUtils.WeatherIconType;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

/**
 *  Skins summer type 7.
 *  
 *  Icon weather + city + temperature + date (day name + day and month name).
 */

public class Summer_7  extends SkinsBase {

	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mDateLabel;
	private AutoScaleTextView mWeekdayNameLabel;
	
	public Summer_7(RelativeLayout skinBg,
                    WeatherModel weatherModel,
                    LocalizationModel localizationModel,
                    int widthScreen,
                    int heightScreen,
                    String customTemperature,
                    Constants.shareState state,
                    boolean isForFwb) {
		
		super(skinBg, weatherModel, localizationModel, widthScreen, heightScreen, customTemperature, state, isForFwb);
		
		// The card height follows the screen width, so the card keeps one aspect ratio: at 1080 px
		// wide, 1080 × 0.293 = 316.44, which truncates to 316 px.
		int heightSkin = (int) (mWidthScreen * 0.293f);
		
		setSkinBackgroundParams(mWidthScreen, heightSkin, R.drawable.skin_bg_gradient_horizontal);
		
		addViews();
		
		mTimestampType = 0;
	}

	/**
	 *	{@inheritDoc}
	 */
	@Override
	public void displayText() {

		Date today = getTodayDate();
		
		// In date-pattern letters, EE is the short weekday name in the current locale. It is then
		// upper-cased with the no-argument toUpperCase, which uses the device default locale.
		String dayName = DateUtils.getFormattedDate(today,"EE",SkinsUtils.getCurrentLocale());
		mWeekdayNameLabel.setText(dayName.toUpperCase());

		String day = DateUtils.getFormattedDate(today,"dd",SkinsUtils.getCurrentLocale());
		// LLLL is the stand-alone full month name and dd the zero-padded day, so the label reads
		// day then month, for example "05 July" in English.
		String month = DateUtils.getFormattedDate(today, "LLLL", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(day +" "+month);

		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true));

		mCityLabel.setText(mLocalizationModel.getCity());
	}

	private void addViews() {
		
		// Both the icon size and the card height are 0.293 × width, so the bottom-aligned square
		// icon spans the full card height.
		int sizeImage = (int) (0.293f * mWidthScreen);
		
		int iconWeather = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), WeatherIconType.HIPSTER, mContext);
		
		
		RelativeLayout.LayoutParams weatherImageParams = new RelativeLayout.LayoutParams(sizeImage,sizeImage);
		weatherImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		weatherImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	
		ImageView weatherImage = initSkinWeatherIcon(RelativeLayout.LayoutParams.MATCH_PARENT, iconWeather, 0, 0, 0, 0);
		weatherImage.setLayoutParams(weatherImageParams);
		// The id must be set before the date and city params read it through getId().
		// RelativeLayout resolves LEFT_OF and RIGHT_OF against sibling ids, so ids 1–3 only need
		// to be distinct within this card.
		weatherImage.setId(1);
		
		mSkinBackground.addView(weatherImage);
		

		RelativeLayout.LayoutParams dateLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		dateLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dateLabelParams.addRule(RelativeLayout.LEFT_OF,weatherImage.getId());
		// This lifts the date off the bottom edge by 0.074 × width, which is 79 px at 1080 px
		// wide.
		dateLabelParams.bottomMargin = (int) (mWidthScreen * 0.074f);
		
		mDateLabel = initSkinLabel(16,
                Typeface.NORMAL,
                            FontUtils.getGothamMediumTypeface(mContext),
                dateLabelParams,
                false,true,0,0,0,0);

		mDateLabel.setId(2);
		
		mSkinBackground.addView(mDateLabel);
		

		RelativeLayout.LayoutParams weekdayLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The weekday stacks above the date with their right edges aligned, so both end flush
		// against the icon's left side.
		weekdayLabelParams.addRule(RelativeLayout.ABOVE,mDateLabel.getId());
		weekdayLabelParams.addRule(RelativeLayout.ALIGN_RIGHT,mDateLabel.getId());
		
		mWeekdayNameLabel = initSkinLabel(33,
                Typeface.NORMAL,
                            FontUtils.getGothamMediumTypeface(mContext),
                weekdayLabelParams,
                false, true, 0, 0, 0, 0);

		mSkinBackground.addView(mWeekdayNameLabel);
		
		
		RelativeLayout.LayoutParams cityLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		cityLabelParams.addRule(RelativeLayout.RIGHT_OF,weatherImage.getId());
		// The city mirrors the date on the other side of the icon and shares its bottom edge
		// through ALIGN_BOTTOM instead of taking its own margin.
		cityLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDateLabel.getId());
		
		mCityLabel = initSkinLabel(16,
                Typeface.NORMAL,
                            FontUtils.getGothamMediumTypeface(mContext),
                cityLabelParams,
                false,true,0,0,0,0);
		mCityLabel.setId(3);

		mSkinBackground.addView(mCityLabel);
	

		RelativeLayout.LayoutParams temperatureLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The temperature stacks above the city with left edges aligned, mirroring the
		// weekday/date pair. Neither this label nor the weekday gets an id, because no rule points
		// at them.
		temperatureLabelParams.addRule(RelativeLayout.ABOVE,mCityLabel.getId());
		temperatureLabelParams.addRule(RelativeLayout.ALIGN_LEFT,mCityLabel.getId());
		
		mTemperatureLabel = initSkinLabel(33,
                Typeface.NORMAL,
                            FontUtils.getGothamMediumTypeface(mContext),
                temperatureLabelParams,
                false,true,0,0,0,0);
		
		mSkinBackground.addView(mTemperatureLabel);
		

	}
	
	/**
	 *	{@inheritDoc}
	 */
	@Override
	public void detectOnTouch() {

		// Only the city and temperature labels go to the touch detector; the date, weekday and
		// icon are not registered.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);

		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}

}
