/*
 * Builds a square spring card with a tall image at the left and three centred labels stacked
 * upward from the bottom: date, then city and country, then temperature with the weather
 * description. Each label is anchored above the previous one by id, so addViews must create them
 * bottom to top. displayText fills the labels, and detectOnTouch links the city and weather labels
 * to touch handling.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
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

public class Spring_2_4 extends SkinsBase {

	private AutoScaleTextView mCityAndCountryLabel, mWeatherLabel, mDateLabel;
	
    // =============================================================================================
    // constructor

    public Spring_2_4(RelativeLayout skinBackground, WeatherModel weatherModel,
                      LocalizationModel localizationModel, int ordinalNumber, int skinsListSize,
                      String timestamp, Constants.shareState shareState, boolean isSkinOnSwipeEnabled) {

        super(skinBackground, weatherModel, localizationModel, ordinalNumber, skinsListSize, timestamp, shareState, isSkinOnSwipeEnabled);

        // The background is square, one screen width on each side, with the horizontal gradient
        // drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

        addViews();

        mTimestampType = 0;

    }

    // =============================================================================================
    // implemented abstract methods

    @Override
    public void displayText() {

    	// Temperature and weather share one label. setTemperatureDegree is called with true here,
    	// and the weather text is upper-cased after a single space.
    	mWeatherLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), true)
                + " "+ mWeatherModel.getWeather().toUpperCase());
    	
    	// City and country come as one string from the localization model and are upper-cased. The
    	// date uses the locale from SkinsUtils.
    	mCityAndCountryLabel.setText(mLocalizationModel.getCityAndCountry().toUpperCase());

        mDateLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT",
                SkinsUtils.getCurrentLocale()).toUpperCase());

    }

    // =============================================================================================
    // skin-specific methods

    private void addViews() {
    	
    	// The image is 0.3 screen widths wide and 0.97 tall, bottom-aligned at the left with a
    	// 0.025 width margin, which leaves the centre free for the text.
    	int flowersWidth = (int) (mWidthScreen * 0.3f);
		int flowersHeight = (int) (mWidthScreen * 0.97f);
		LayoutParams flowersParams = new LayoutParams(
				flowersWidth, flowersHeight);
		flowersParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		flowersParams.leftMargin = (int) (mWidthScreen * 0.025F);

		ImageView flowers = new ImageView(mContext);
		flowers.setImageResource(R.drawable.skin_spring_flowers);
		flowers.setLayoutParams(flowersParams);

		mSkinBackground.addView(flowers);
		
		// date
		
		LayoutParams dateParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateParams.bottomMargin = mBackgroundMargin;
		
		mDateLabel = initSkinLabel(20, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), dateParams, false, true, 0.0625F, 0.0F, 0.0625F, 0.0F);
		
		mDateLabel.setTextColor(Color.WHITE);
		// Ids 1 and 2 must be set before the label above each one reads them through getId.
		mDateLabel.setId(1);

		mSkinBackground.addView(mDateLabel);
		
		// city and country
		
		LayoutParams cityAndCountryParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cityAndCountryParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		cityAndCountryParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		mCityAndCountryLabel = initSkinLabel(20, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), cityAndCountryParams, false, true, 0.0625F, 0.0F, 0.0625F, 0.0F);
		
		mCityAndCountryLabel.setTextColor(Color.WHITE);
		mCityAndCountryLabel.setId(2);

		mSkinBackground.addView(mCityAndCountryLabel);
		
		// weather
		
		LayoutParams weatherParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The weather label stacks on the city label, so its height follows that label's height.
		weatherParams.addRule(RelativeLayout.ABOVE, mCityAndCountryLabel.getId());
		weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		mWeatherLabel = initSkinLabel(20, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), weatherParams, false, true, 0.0625F, 0.0F, 0.0625F, 0.0F);
		
		mWeatherLabel.setTextColor(Color.WHITE);

		mSkinBackground.addView(mWeatherLabel);
    	
    }

    // =============================================================================================
    // user interactions
    
    @Override
    public void detectOnTouch() {

    	// The weather label carries the temperature, so it is the SET_TEMP target, and the city
    	// and country label is the SET_CITY target.
    	mDetectTouchSkin.onDetectTouchSkin(mCityAndCountryLabel,
                Constants.detectClickSkin.SET_CITY);
    	mDetectTouchSkin.onDetectTouchSkin(mWeatherLabel,
                Constants.detectClickSkin.SET_TEMP);

    }

}
