/*
 * Builds a square wind skin: a translucent red bar at the bottom with a wind icon and a
 * street-and-city label, a weekday-and-time label at the top left, and a centered wind meter whose
 * red and white needles turn about a pivot near their base. Wind speed and direction labels sit
 * centered below the meter. displayText writes the text and sets the needle angles at once,
 * animations sweeps the needles to those angles over 500 ms, and resetAnimations parks them at the
 * start. All three compute the same pivot from pointerWidth and pointerHeight. Below API level 11,
 * displayText turns the needles with fill-after RotateAnimations; on later levels it clears the
 * animation and sets the view rotation.
 */
package mobi.cylerix.instaweather.skin.vacation;

import air.byss.mobi.instaweatherfree.R;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.animation.RotateAnimation;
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

public class Vacation_10 extends SkinsBase{
	private RelativeLayout mWindMeterLayout;
	private RelativeLayout redBarImage;
	private ImageView mRedWindPointer;
	private ImageView mWhiteWindPointer;
	private AutoScaleTextView mWindSpeedLabel;
	private AutoScaleTextView mWindDirectionLabel;
	private AutoScaleTextView mDateLabel;
	private AutoScaleTextView mBarLabel;
	private LayerDrawable mLayerDrawableRedBar;

	/**
	 * Field initializers run after the superclass constructor returns, so they see the
	 * mWidthScreen it set; e.g. 640 px gives 27 by 176 px, the same factors initWindPointer uses.
	 */
	private int pointerWidth = (int)(mWidthScreen * 0.0421875f);
	private int pointerHeight = (int)(mWidthScreen * 0.275f);

	
	public Vacation_10(RelativeLayout mSkinImage, WeatherModel mWeatherModel, LocalizationModel mLocalizationModel, int widthScreen, 
			int mHeightScreen, String mSkinPath, Constants.shareState mShareState, boolean mRefresh) {
		super(mSkinImage, mWeatherModel, mLocalizationModel, widthScreen, mHeightScreen, mSkinPath, mShareState, mRefresh);
		// Screen width is passed for both sizes, so the background is square, and 0 is passed in
		// place of a drawable id.
		setSkinBackgroundParams(mWidthScreen, mWidthScreen, 0);
		
        // Children of a RelativeLayout draw in the order they are added, so the bar, the meter and
        // then the labels stack in that order.
        addRedBar(); 
        addWindMeterLayout();
        addDateLabel();
        addWindConditionLabels();   
        mTimestampType = 0;

	}

	@Override
	public void displayText(){

		Date todayDate = getTodayDate();
		String weekday = DateUtils.getFormattedDate(todayDate, "EEEE", SkinsUtils.getCurrentLocale());
		String time = DateUtils.getFormattedDate(todayDate, "SHORT_TIME_FORMAT", SkinsUtils.getCurrentLocale());

		// The weekday is upper-cased and joined to the short time with a space.
		mDateLabel.setText(weekday.toUpperCase() + " " + time);
		mBarLabel.setText(mLocalizationModel.getStreetAndCity() + " (" + SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(),true) + ")");
		mWindSpeedLabel.setText(SkinsUtils.setSpeedUnit(mWeatherModel.getWindSpeed(),false)+ "-" + SkinsUtils.setSpeedUnit(mWeatherModel.getWindGust(),true));
		mWindDirectionLabel.setText(mWeatherModel.getWindDir().toUpperCase());
		setGravityCenterHorizontal(mWindSpeedLabel);
		setGravityCenterHorizontal(mWindDirectionLabel);
		
	    // The pivot is half the pointer's width plus 2 across and its height plus 2 minus half its
	    // width down, e.g. 27 by 176 px gives (15, 165), a point near the needle's base.
	    int pivotX = pointerWidth / 2 + 2;
	    int pivotY = pointerHeight + 2 - pointerWidth / 2;
	    // Each unit turns the needle 3.2 degrees, e.g. 10 gives 32; the minus 90 below means zero
	    // wind leaves the needle at -90 degrees, so 10 ends at -58.
	    float windSpeedAngle = (mWeatherModel.getWindSpeed() * 32) / 10;
	    float windGustAngle = (mWeatherModel.getWindGust() * 32) / 10;
	    
	    if (Build.VERSION.SDK_INT < 11){
			// No duration is set, so the needle jumps straight to the end angle, and fill-after
			// keeps it there.
			RotateAnimation rotateWindSpeed = new RotateAnimation(-90f, windSpeedAngle - 90f, pivotX, pivotY);
		    rotateWindSpeed.setFillAfter(true);
		    mWhiteWindPointer.startAnimation(rotateWindSpeed); 
		    
			RotateAnimation rotateWindGust = new RotateAnimation(-90f, windGustAngle - 90f, pivotX, pivotY);
		    rotateWindGust.setFillAfter(true);
		    mRedWindPointer.startAnimation(rotateWindGust);
	    
	    } else {
	    	// Replace any previous animation, then rotate the views directly
	    	RotateAnimation rotate = new RotateAnimation(0, 0, pivotX, pivotY);
	    	mWhiteWindPointer.startAnimation(rotate); 
	    	
		    rotate = new RotateAnimation(0, 0, pivotX, pivotY);
		    mRedWindPointer.startAnimation(rotate);

	        // The pivot matches the one the animations use, so both paths turn the needle about
	        // the same point.
	        mWhiteWindPointer.setPivotX(pivotX);
	        mWhiteWindPointer.setPivotY(pivotY);
	        mWhiteWindPointer.setRotation(windSpeedAngle - 90f);	        
	        
	        mRedWindPointer.setPivotX(pivotX);
	        mRedWindPointer.setPivotY(pivotY);
	        mRedWindPointer.setRotation(windGustAngle - 90f);	        

	    }
	    

	}

	/**
	 * Initialize wind meter with specified params
	 * 
	 * @return RelativeLayout
	 */
	private RelativeLayout initWindMeterLayout(){
		mWindMeterLayout = new RelativeLayout(mContext);
		mWindMeterLayout.setBackgroundResource(R.drawable.skin_windmeter_background);
		// The meter is 0.640625 by 0.596875 of the screen width, e.g. 410 by 382 px at 640,
		// centered in the skin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.640625f), (int)(mWidthScreen * 0.596875f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mWindMeterLayout.setLayoutParams(layoutParams);
		
		return mWindMeterLayout;
	}

	/**
	 * Initialize wind meter pointer
	 * 
	 * @return ImageView 
	 */
	private ImageView initWindPointer(int turn, int topOffset, int pointerBackground){
		ImageView windPointer = new ImageView(mContext);
		windPointer.setBackgroundResource(pointerBackground);
        // These sizes repeat the pointerWidth and pointerHeight factors that the pivot math relies
        // on, so change them together.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(mWidthScreen * 0.0421875f), (int)(mWidthScreen * 0.275f));
        params.setMargins(0, topOffset, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        windPointer.setLayoutParams(params);
		
		return windPointer;
	}

	/**
	 * Initialize labels with specified param
	 * 
	 * @return AutoScaleTextView 
	 */
	private AutoScaleTextView initLabel(int fontSize, float leftOffset, float topOffset, Typeface font){
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, (int)(mWidthScreen * topOffset), 0, 0);
		AutoScaleTextView label = initSkinLabel(fontSize, Gravity.START, font, layoutParams, 
								false, true, 0, 0, 0, 0);
		
		return label;
	}

	/**
	 * Add wind meter showing wind speed and wind gust
	 */
	private void addWindMeterLayout () {

	    mWindMeterLayout = initWindMeterLayout();
		// The top offset is a fifth of the meter's spare height, e.g. (382 - 176) / 5 = 41 px;
		// both needles get the same offset and overlap.
		mRedWindPointer = initWindPointer(0, (mWindMeterLayout.getLayoutParams().height - pointerHeight) / 5,  
											R.drawable.skin_windmeter_pointer_red);
        mWindMeterLayout.addView(mRedWindPointer);

		mWhiteWindPointer = initWindPointer(0, (mWindMeterLayout.getLayoutParams().height - pointerHeight) / 5,  
											R.drawable.skin_windmeter_pointer_white);
        // Added after the red needle, so the white speed needle draws on top.
        mWindMeterLayout.addView(mWhiteWindPointer);
		
	    mSkinBackground.addView(mWindMeterLayout);
	}
	
	/**
	 * Add red bar with street and city label
	 */
	private void addRedBar(){
		redBarImage = new RelativeLayout(mContext);
		// The bar is 9% of the screen width high, the same as the intrinsic height of its
		// drawable.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(mWidthScreen * 0.09f));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        redBarImage.setLayoutParams(layoutParams);
        redBarImage.setBackgroundDrawable(initRedBar());
        mBarLabel = initBarLabel();
		redBarImage.addView(mBarLabel);
	    mSkinBackground.addView(redBarImage);
	}

	/**
	 * Initialize LayerDrawable for the red bar
	 */
	@SuppressWarnings("deprecation")
	private LayerDrawable initRedBar () {
		ShapeDrawable circle = new ShapeDrawable(new RectShape());
		circle.setIntrinsicWidth(mWidthScreen);
		circle.setIntrinsicHeight((int)(mWidthScreen * 0.09f));
		circle.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_red_50));
		circle.getPaint().setAntiAlias(true);
		Drawable[] layerDrawables = { circle };
		mLayerDrawableRedBar = new LayerDrawable(layerDrawables);
		
		return mLayerDrawableRedBar;
	}
	
	/**
	 * Initialize TextView mBarLabel for the red bar with Drawable on the left
	 */
	private AutoScaleTextView initBarLabel(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A left margin of 0.0578125 of the width, 37 px at 640, indents the label and its icon
        // inside the bar.
        params.setMargins((int)(mWidthScreen *0.0578125f), 0, 0, 0);
		AutoScaleTextView label = initSkinLabel(24, Gravity.START | Gravity.CENTER_VERTICAL, FontUtils.getDinProCondMediumTypeface(mContext), params, 
												false, true, 0f, 0f, 0f, 0f);

		// The icon is a square of 0.06 of the width, 38 px at 640, on the label's left side.
		setDrawableIcons(label, R.drawable.skin_wind_icon, (int)(mWidthScreen * 0.06f), (int)(mWidthScreen * 0.06f), "left", (int)(mWidthScreen * 0.015f));
	    
	    return label;
	}
    
	/**
	 * Add TextView to skin image showing date
	 */
    private void addDateLabel(){
        RelativeLayout.LayoutParams mDateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 0.0703125 of the width, 45 px at 640.
        mDateParams.setMargins(mBackgroundMargin, (int)(mWidthScreen * 0.0703125f), 0, 0);
        mDateLabel = initSkinLabel(22, Gravity.START, FontUtils.getDinProCondMediumTypeface(mContext), mDateParams,
        						   false, true, 0f, 0f, 0f, 0f);
		mSkinBackground.addView(mDateLabel);
    }

	/**
	 * Add labels that showing wind speed and wind direction
	 */
    private void addWindConditionLabels(){
        // The speed label sits 0.5625 of the width from the top, 360 px at 640, and id 1 lets the
        // direction label stack below it.
        mWindSpeedLabel = initLabel(27, 0f, 0.5625f, FontUtils.getFFDinProRegularTypeface(mContext));
        mWindSpeedLabel.setId(1);
        mSkinBackground.addView(mWindSpeedLabel);

        mWindDirectionLabel = initLabel(27, 0f, 0f, FontUtils.getFFDinProRegularTypeface(mContext));
        ((RelativeLayout.LayoutParams)mWindDirectionLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, mWindSpeedLabel.getId());
		mSkinBackground.addView(mWindDirectionLabel);
	}
    
    /**
     *  Rotate the wind arrow
     */
    private void rotateWindArrow(float angle, ImageView pointer) {
	    int pivotX = pointerWidth / 2 + 2;
	    int pivotY = pointerHeight + 2 - pointerWidth / 2;
		// This sweeps from -90 to angle minus 90 over 500 ms about the same pivot as displayText,
		// and fill-after holds the end position.
		RotateAnimation rotate = new RotateAnimation(-90f, angle - 90f, pivotX, pivotY);
		rotate.setDuration(500);
		rotate.setFillAfter(true);
		pointer.startAnimation(rotate);
    }
    
    /**
     *  Initialize special detection for onTouch a few of view elements.
     */
	@Override
	public void detectOnTouch(){
		// The whole red bar, not just its label, is the touch target for the city; the speed label
		// is the target for units.
		mDetectTouchSkin.onDetectTouchSkin(redBarImage, Constants.detectClickSkin.SET_CITY);
		mDetectTouchSkin.onDetectTouchSkin(mWindSpeedLabel, Constants.detectClickSkin.SET_UNITS);
	}
	
	/**
     *  Animate the wind pointers to the current wind speed and wind gust
     */
    @Override
	public void animations(){
	    // These are the same 3.2-degrees-per-unit angles that displayText uses, so both end at the
	    // same place.
	    float windSpeedAngle = (mWeatherModel.getWindSpeed() * 32) / 10;
	    float windGustAngle = (mWeatherModel.getWindGust() * 32) / 10;

	    rotateWindArrow(windSpeedAngle, mWhiteWindPointer);
	    rotateWindArrow(windGustAngle, mRedWindPointer);
	}

    /**
     *  Reset animations depending on Android API 
     */
    @Override
    public void resetAnimations() {

	    int pivotX = pointerWidth / 2 + 2;
	    int pivotY = pointerHeight + 2 - pointerWidth / 2;

	    // A zero-length rotation to -90 with fill-after parks both needles at the start angle; one
	    // animation object is shared by both views.
	    RotateAnimation rotate = new RotateAnimation(-90f, -90f, pivotX, pivotY);
		rotate.setFillAfter(true);
		mWhiteWindPointer.startAnimation(rotate);
		mRedWindPointer.startAnimation(rotate);

		// Reset the view rotation as well on API 11 and above
	    if (Build.VERSION.SDK_INT >= 11){

	        // This also zeroes the view rotation set by displayText, so it doesn't combine with
	        // the parked animation angle.
	        mWhiteWindPointer.setPivotX(pivotX);
	        mWhiteWindPointer.setPivotY(pivotY);
	        mWhiteWindPointer.setRotation(0f);
	        
	        mRedWindPointer.setPivotX(pivotX);
	        mRedWindPointer.setPivotY(pivotY);
	        mRedWindPointer.setRotation(0f);

	    }
    }
    
}
