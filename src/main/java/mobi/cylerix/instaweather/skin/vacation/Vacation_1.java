/*
 * Builds one square weather skin inside the base class's background layout: a colored today
 * caption, weekday and date labels at the top left, a weather icon on a translucent cyan circle,
 * then the temperature and a short divider under it, with city and country pinned to the bottom.
 * RelativeLayout rules tie each view to the ids of views added earlier, so the add methods must
 * run in the constructor's order. displayText later fills the labels from the weather and
 * localization models. detectOnTouch registers the city and temperature labels with the touch
 * handler.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Date;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Vacation_1 extends SkinsBase{
	private AutoScaleTextView mTemperatureLabel;
	private AutoScaleTextView mCityLabel;
	private AutoScaleTextView mCountryLabel;
	private AutoScaleTextView mTodayLabel;
	private AutoScaleTextView mWeekdayLabel;
	private AutoScaleTextView mDateLabel;
	private ImageView mWeatherIcon;

	public Vacation_1(RelativeLayout mSkinImage, WeatherModel mWeatherModel, LocalizationModel mLocalizationModel, int widthScreen, 
			int mHeightScreen, String mSkinPath, Constants.shareState mShareState, boolean mRefresh) {
		
		super(mSkinImage, mWeatherModel, mLocalizationModel, widthScreen, mHeightScreen, mSkinPath, mShareState, mRefresh);

		// Screen width is passed for both sizes, so the background is square.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_vertical);
        // The order matters: each later view's BELOW or ALIGN_LEFT rule reads the id of a field
        // set by an earlier add method, and that field is null until its method has run.
        addTodayLabel(); 
        addWeekdayLabel(); 
        addDateLabel();
        addBlueCircle();
        addTemperatureLabel();
        addLocalizationLabels(); 
        addDivider(); 
        
        // The caption is a fixed string, so it is set once here, while displayText refreshes the
        // other labels.
        mTodayLabel.setText(mContext.getString(R.string.today));
        mTimestampType = 0;
	}
	
	@Override
	public void displayText(){
		mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
		Date todayDate = getTodayDate();
		// EEEE is passed as the pattern for the full weekday name, formatted in the current
		// locale.
		String weekday = DateUtils.getFormattedDate(todayDate, "EEEE", SkinsUtils.getCurrentLocale());
		mWeekdayLabel.setText(weekday);
		String date = DateUtils.getFormattedDate(todayDate, "MEDIUM_DATE_FORMAT", SkinsUtils.getCurrentLocale());
		mDateLabel.setText(date);
		mCityLabel.setText(mLocalizationModel.getCity());
		mCountryLabel.setText(mLocalizationModel.getCountry());

	}
	
	/**
	 * Add divider to image
	 */
	private void addDivider(){
        // The 0.21875 width factor equals the circle's, so on a 640 px screen both the divider and
        // the circle are 140 px wide; the BELOW rule added next puts the divider under the
        // temperature.
        View mSkinDivider = skinDivider((int)(mWidthScreen * 0.21875f), 1, mBackgroundMargin, (int)(mWidthScreen * 0.01f), 0, 0,  2, false);
        ((RelativeLayout.LayoutParams)mSkinDivider.getLayoutParams()).addRule(RelativeLayout.BELOW, mTemperatureLabel.getId());
        mSkinBackground.addView(mSkinDivider);
    }

	/**
	 * Initialize lables with width depending on image width
	 * 
	 * @param fontSizeInSp  font size of label
	 * @param topMargin  offset of label from top 
	 * @param needColorLabel  whether the label gets the light blue text color
	 * 
	 * @return AutoScaleTextView
	 */
	private AutoScaleTextView initLabel(int fontSizeInSp, float topMargin, boolean needColorLabel){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is a fraction of screen width, e.g. 0.055 on 640 px gives 35 px; a
        // fraction of 0 leaves the label flush under its BELOW anchor.
        params.setMargins(mBackgroundMargin, (int)(mWidthScreen * topMargin), mBackgroundMargin, 0);
        AutoScaleTextView label = initSkinLabel(fontSizeInSp, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext),
												params, false, true, 0f, 0f, 0f, 0f);
        // Setting the params here means getLayoutParams returns this RelativeLayout.LayoutParams
        // object, which the add methods cast and extend with BELOW rules.
        label.setLayoutParams(params);
        
        if(needColorLabel)
        	label.setTextColor(Color.parseColor("#7fc8fb"));
		
		return label;
	}
	
	/**
	 * Initialize LayerDrawable with specified param
	 * 
	 * @return LayerDrawable
	 */
	@SuppressWarnings("deprecation")
	private LayerDrawable initBlueCircle () {
		
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		// The same value is used for width and height so the oval draws as a circle, sized with
		// the same factor as the icon in initWeatherIcon.
		int circleWidth = (int)(mWidthScreen * 0.21875f);
		circle.setIntrinsicWidth(circleWidth);
		circle.setIntrinsicHeight(circleWidth);
		circle.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_cyan_80));
		circle.getPaint().setAntiAlias(true);
		
		Drawable[] layerDrawables = { circle };
		
		LayerDrawable layerDrawable = new LayerDrawable(layerDrawables);
		
		return layerDrawable;
	}
	
	/**
	 * Initialize weather icon for current skin
	 * 
	 * @return ImageView
	 */
	private ImageView initWeatherIcon(){
		int weatherIconId = SkinsUtils.setWeatherIcon(mWeatherModel.getWeatherIcon(), SkinsUtils.WeatherIconType.UNCOLORED, mContext);
		ImageView imageView = initSkinWeatherIcon(0.21875f, weatherIconId, 0, 0, 0, 0);
		return imageView;
	}
	
	/**
	 * Add weather icon with the blue circle background to image
	 */
	private void addBlueCircle(){
	    mWeatherIcon = initWeatherIcon();
	    // Id 5 is the anchor for the temperature label's BELOW and ALIGN_LEFT rules.
	    mWeatherIcon.setId(5);
	    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeatherIcon.getLayoutParams();
	    params.setMargins(mBackgroundMargin, mBackgroundMargin, 0, 0);
	    // This rule reads mDateLabel, so addDateLabel must already have run.
	    params.addRule(RelativeLayout.BELOW, mDateLabel.getId());
        // The circle is set as the icon's background, so the icon image draws over it.
        mWeatherIcon.setBackgroundDrawable(initBlueCircle());

		mSkinBackground.addView(mWeatherIcon);
	}

	/**
	 * Initialize temperature label for current skin
	 * 
	 * @return AutoScaleTextView
	 */
	private AutoScaleTextView initTemperatureLabel(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	// This reads mWeatherIcon's id, so addBlueCircle must run first; aligning left keeps the
    	// number under the circle's left edge.
    	params.addRule(RelativeLayout.BELOW, mWeatherIcon.getId());
    	params.addRule(RelativeLayout.ALIGN_LEFT, mWeatherIcon.getId());
		AutoScaleTextView temperatureLabel = initSkinLabel(70f, 0, FontUtils.getHelveticaNeueUltralightTypeface(mContext),
											 params, false, true, 0f, 0f, 0f, 0f);
		
		return temperatureLabel;
	}
		
	/**
	 * Add TextView for today in image
	 */
	private void addTodayLabel(){
	    mTodayLabel = initLabel(22, 0.055f, true);
	    // Ids 1 to 6 are each used once in this skin; changing one means updating every rule that
	    // points at it.
	    mTodayLabel.setId(1);

		mSkinBackground.addView(mTodayLabel);
	}
	
	/**
	 * Add TextView for weekday in image
	 */
	private void addWeekdayLabel(){
		mWeekdayLabel = initLabel(22, 0, false);
	    mWeekdayLabel.setId(2);
	    ((RelativeLayout.LayoutParams)mWeekdayLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mTodayLabel.getId());

	    mSkinBackground.addView(mWeekdayLabel);
	}
	
	/**
	 * Add TextView for date in image
	 */
	private void addDateLabel(){
		mDateLabel = initLabel(20, 0, false);
	    mDateLabel.setId(3);
	    ((RelativeLayout.LayoutParams)mDateLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mWeekdayLabel.getId());

	    mSkinBackground.addView(mDateLabel);
	}
	
	/**
	 * Add AutoScaleTextView for temperature in image
	 */
	private void addTemperatureLabel(){
	    mTemperatureLabel = initTemperatureLabel();
	    mTemperatureLabel.setId(4);
	    mSkinBackground.addView(mTemperatureLabel);
	}
	
	/**
	 * Add AutoScaleTextView for city and country in image
	 */
	private void addLocalizationLabels(){
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(mBackgroundMargin, 0, mBackgroundMargin, mBackgroundMargin);
        // Country sits on the bottom edge above a bottom margin, and city is stacked on top of it
        // next.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mCountryLabel = initSkinLabel(22, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext), params, 
        								false, true, 0f, 0f, 0f, 0f);
        
	    mCountryLabel.setLayoutParams(params);
	    mCountryLabel.setId(6);
		mSkinBackground.addView(mCountryLabel);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, mBackgroundMargin, 0);
		// This rule needs mCountryLabel's id 6, so country must be added before city.
		params.addRule(RelativeLayout.ABOVE, mCountryLabel.getId());
	    params.addRule(RelativeLayout.ALIGN_LEFT, mCountryLabel.getId());
		mCityLabel = initSkinLabel(22, Gravity.START, FontUtils.getHelveticaLightTypeface(mContext),
								   params, false, true, 0f, 0f, 0f, 0f);
	    mCityLabel.setLayoutParams(params);
	    mSkinBackground.addView(mCityLabel);
	}
	
	/**
	 * Initialize special detection for onTouch a few of view elements.
	 */
	@Override
	public void detectOnTouch(){
		// Only city and temperature are registered; the other labels don't respond to touches.
		mDetectTouchSkin.onDetectTouchSkin(mCityLabel, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel, Constants.detectClickSkin.SET_TEMP);
	}
}
