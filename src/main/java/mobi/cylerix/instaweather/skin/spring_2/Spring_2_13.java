/*
 * Builds a square spring card whose small sun or stars icon swings along an arc to show where the
 * current time falls between sunrise and sunset. The constructor lays out every view once through
 * addViews. displayText fills the labels, parses sunrise, sunset and the current time, and stores
 * the arc angle in the shared field mAngle. animations and resetAnimations use that angle and a
 * fixed pivot to start or undo a one-second rotation of the icon, so animations shows the angle
 * left by the latest displayText call.
 */
package mobi.cylerix.instaweather.skin.spring_2;

import air.byss.mobi.instaweatherfree.R;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsBase;
import mobi.cylerix.instaweather.skin.SkinsUtils;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.utils.AutoScaleTextView;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.FontUtils;

public class Spring_2_13 extends SkinsBase {

	private ImageView mDaytimeImage;

	private AutoScaleTextView mCityLabel, mTemperatureLabel, mWeatherLabel, mDateLabel, mSunriseLabel, mSunsetLabel;

	/**
	 * Arc angle in degrees for the icon. It keeps its value between displayText calls, so when
	 * parsing fails the previous angle (0 for a new skin) is used again.
	 */
	private float mAngle = 0;
	/**
	 * Rotation pivot in pixels, measured from the icon's own top-left corner. It is computed from
	 * mWidthScreen when the fields are initialised, and resetAnimations uses the same point so the
	 * undo turns about the same spot.
	 */
	private int mPivotX = (int) (mWidthScreen * 0.4f), mPivotY = (int) (mWidthScreen * 0.1285f);

	/**
	 * Parsing a bare HH:mm string yields a Date on one fixed reference day, so sunrise, sunset and
	 * now can be compared by time of day alone.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
    // =============================================================================================
    // constructor

    public Spring_2_13(RelativeLayout skinBackground, WeatherModel weatherModel,
                       LocalizationModel localizationModel, int ordinalNumber, int skinsListSize,
                       String timestamp, Constants.shareState sharingStatus, boolean isSkinSwipeEnabled) {

    	super(skinBackground, weatherModel, localizationModel, ordinalNumber, skinsListSize, timestamp, sharingStatus, isSkinSwipeEnabled);

        // The background is square, one screen width on each side, and uses the horizontal
        // gradient drawable.
        setSkinBackgroundParams(mWidthScreen, mWidthScreen, R.drawable.skin_bg_gradient_horizontal);

        // The views must exist before displayText or the animation methods run, because those
        // methods use the fields set here.
        addViews();
        
        mTimestampType = 0;
    }

    // =============================================================================================
    // implemented abstract methods

    @Override
    public void displayText() {
    	
    	mCityLabel.setText(mLocalizationModel.getCity());
    	mTemperatureLabel.setText(SkinsUtils.setTemperatureDegree(mWeatherModel.getTemperature(), false));
    	mWeatherLabel.setText(mWeatherModel.getWeather());
    	
        mDateLabel.setText(DateUtils.getFormattedDate(getTodayDate(), "MEDIUM_DATE_FORMAT",
                Locale.getDefault()));
        
        // time is the current time in the short format; it only decides below how today is parsed.
        String sunrise = mWeatherModel.getSunrise(), sunset = mWeatherModel.getSunset(), time = DateUtils.getFormattedDate(getTodayDate(), "SHORT_TIME_FORMAT", Locale.getDefault());
        mSunriseLabel.setText(sunrise);
        mSunsetLabel.setText(sunset);
        
        // The sun icon is the default; it is swapped for stars only when the current time falls
        // outside daylight.
        mDaytimeImage.setImageResource(R.drawable.skin_spring_sun);
        
        Date today = null;
        Date sunriseDate = null;
		Date sunsetDate = null;
		
		// if parsing exception occurs, then we'll use sun icon (day) with static time positioning
        
		try {
			
			// Each branch must give Dates that can be compared with today on the same reference
			// day.
			if(GetWeatherForLocationTask.useHistoryWeather) {
				
				sunriseDate = DateUtils.convertHourFormat12to24(sunrise);
				sunsetDate = DateUtils.convertHourFormat12to24(sunset);
				
			}else {
				
				sunriseDate = mDateFormat.parse(sunrise);
				sunsetDate = mDateFormat.parse(sunset);
				
			}
			
			// A short time carrying an AM/PM marker is converted to 24-hour first; otherwise the
			// current time is formatted and parsed as HH:mm.
			if(time.contains("AM") || time.contains("PM")) {
				
				today = DateUtils.convertHourFormat12to24(time);
				
			}else {
				
				// Formatting now as HH:mm and parsing it back drops the calendar date, which puts
				// today on the same reference day as the parsed sunrise and sunset.
				today = mDateFormat.parse(mDateFormat.format(getTodayDate()));
				
			}
			
		} catch (ParseException e) {
			// After a parse error, any Date that is still null skips the angle step, and the sun
			// icon and the unswapped labels stay.
			e.getMessage();
		}
		
		// the angle is calculated only when all times were parsed
		if(sunsetDate != null && sunriseDate != null && today != null) {
			
			// Both bounds are strict, so at exactly sunrise or sunset the stars branch runs.
			// Example: sunrise 06:00, sunset 20:00 and now 13:00 give 148 x 7h / 14h = 74 degrees.
			if(today.before(sunsetDate) && today.after(sunriseDate)) {
	        	
	        	mAngle = getSunAngle(sunriseDate, sunsetDate, today);
	        	
	        }else {
	        	
	        	mAngle = getStarsAngle(sunriseDate, sunsetDate, today);
	        	
	        	mDaytimeImage.setImageResource(R.drawable.skin_spring_stars);
	        	// At night the texts swap, so the left label shows sunset and the right label
	        	// shows sunrise.
	        	mSunriseLabel.setText(sunset);
	        	mSunsetLabel.setText(sunrise);
	        	
	        }

		}
        
        // Only the magnitude is kept. The 148 degree limit then decides whether the icon is
        // animated at all by this call.
        mAngle = Math.abs(mAngle);

        // we set the angle only in case it is not bigger than 148°
        if(mAngle <= 148) {
        	
        	animateSunIcon();
        	
        }
        
    }

    // =============================================================================================
    // skin-specific methods

    private void addViews() {

		// The background image is 0.8 by 0.4 screen widths, starts 0.425 widths from the top and
		// is centred horizontally.
		LayoutParams treeBackgroundParams = new LayoutParams(
				(int) (mWidthScreen * 0.8f), (int) (mWidthScreen * 0.4f));
		treeBackgroundParams.topMargin = (int) (mWidthScreen * 0.425f);
		treeBackgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		ImageView treeBackground = new ImageView(mContext);
		treeBackground.setImageResource(R.drawable.skin_spring_circle_sun);
		treeBackground.setScaleType(ScaleType.CENTER_CROP);
		treeBackground.setLayoutParams(treeBackgroundParams);

		mSkinBackground.addView(treeBackground);
		
		// day time icon
		
		int size = (int) (mWidthScreen * 0.0375f);
		// The icon is placed 0.0965 widths from the left and 0.265 widths above the bottom. Its
		// pivot lies 0.4 widths to its right and 0.1285 widths below its top, so rotation swings
		// it around that point.
		LayoutParams daytimeImageParams = new LayoutParams(size, size);
		daytimeImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		daytimeImageParams.leftMargin = (int) (mWidthScreen * 0.0965f);
		daytimeImageParams.bottomMargin = (int) (mWidthScreen * 0.265f);

		mDaytimeImage = new ImageView(mContext);
		mDaytimeImage.setImageResource(R.drawable.skin_spring_sun);
		mDaytimeImage.setLayoutParams(daytimeImageParams);
		
		mSkinBackground.addView(mDaytimeImage);

		// date

		LayoutParams dateParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateParams.bottomMargin = mBackgroundMargin;
		
		mDateLabel = initSkinLabel(26, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), dateParams, false, true, 0, 0, 0, 0);
		
		mDateLabel.setTextColor(Color.WHITE);
		mDateLabel.setMaxWidth((int) (mWidthScreen * 0.625F));
		// The id must be set before the city, sunrise and sunset rules read it through getId.
		mDateLabel.setId(1);

		mSkinBackground.addView(mDateLabel);
		
		// city
		
		LayoutParams cityParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cityParams.addRule(RelativeLayout.ABOVE, mDateLabel.getId());
		
		mCityLabel = initSkinLabel(26, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), cityParams, false, true, 0, 0, 0, 0);
		
		mCityLabel.setTextColor(Color.WHITE);
		mCityLabel.setMaxWidth((int) (mWidthScreen * 0.625F));
		mCityLabel.setId(2);
		mSkinBackground.addView(mCityLabel);
		
		// weather
		
		LayoutParams weatherParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		weatherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		weatherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Weather and temperature are both measured from the bottom edge, at 0.25 and 0.375 screen
		// widths, not relative to each other.
		weatherParams.bottomMargin = (int) (mWidthScreen * 0.25f);
		
		mWeatherLabel = initSkinLabel(36, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), weatherParams, false, true, 0, 0, 0, 0);
		
		mWeatherLabel.setTextColor(Color.WHITE);
		mWeatherLabel.setMaxWidth((int) (mWidthScreen * 0.665F));
		mWeatherLabel.setId(3);
		mSkinBackground.addView(mWeatherLabel);
		
		// temperature
		
		LayoutParams temperatureParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		temperatureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		temperatureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		temperatureParams.bottomMargin = (int) (mWidthScreen * 0.375f);
		
		mTemperatureLabel = initSkinLabel(36, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), temperatureParams, false, true, 0, 0, 0, 0);
		
		mTemperatureLabel.setTextColor(Color.WHITE);
		mTemperatureLabel.setMaxWidth((int) (mWidthScreen * 0.665F));
		mSkinBackground.addView(mTemperatureLabel);
		
		// sunrise
		
		LayoutParams sunriseParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sunriseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Sunrise and sunset align their bottom edges with the date label, one at each side
		// margin.
		sunriseParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDateLabel.getId());
		sunriseParams.leftMargin = mBackgroundMargin;
		
		mSunriseLabel = initSkinLabel(20, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), sunriseParams, false, true, 0, 0, 0, 0);
		
		mSunriseLabel.setTextColor(Color.WHITE);
		mSkinBackground.addView(mSunriseLabel);
		
		// sunset
		
		LayoutParams sunsetParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sunsetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sunsetParams.addRule(RelativeLayout.ALIGN_BOTTOM, mDateLabel.getId());
		sunsetParams.rightMargin = mBackgroundMargin;
		
		mSunsetLabel = initSkinLabel(20, Typeface.NORMAL,
                FontUtils.getDinProCondMediumTypeface(mContext), sunsetParams, false, true, 0, 0, 0, 0);
		
		mSunsetLabel.setTextColor(Color.WHITE);
		mSkinBackground.addView(mSunsetLabel);
	}
	
	// animations
    
    private void animateSunIcon() {
    	
    	// we set the angle only in case it is not bigger than 148°
    	if(mAngle <= 148) {
    		
    		// Rotates from 0 to mAngle degrees about the pivot. setFillAfter keeps the icon at the
    		// end angle after the one-second run until another animation replaces it.
    		RotateAnimation rotate = new RotateAnimation(0, mAngle, mPivotX, mPivotY);
            rotate.setDuration(1000);
            rotate.setFillAfter(true);
            mDaytimeImage.startAnimation(rotate);
    		
    	}
    	
    }

	@Override
	public void animations() {
		
		String sunrise = mWeatherModel.getSunrise(), sunset = mWeatherModel.getSunset();
		
        // The icon is shown and animated only when both sunrise and sunset have values. Otherwise
        // it is hidden, whatever mAngle holds.
        if(!WeatherModel.isValueNotAvailable(sunrise) && !WeatherModel.isValueNotAvailable(sunset)) {

        	mDaytimeImage.setVisibility(View.VISIBLE);
			animateSunIcon();
        	
		}else {
			
			mDaytimeImage.setVisibility(View.INVISIBLE);
			
		}
        
	}
	
	@SuppressLint("NewApi")
	@Override
    public void resetAnimations() {

		// This zero-degree animation replaces any filled-after rotation from animateSunIcon and
		// returns the icon to its laid-out position.
		RotateAnimation rotate = new RotateAnimation(0, 0, mPivotX, mPivotY);
		mDaytimeImage.startAnimation(rotate);
		
        // The view pivot and rotation setters are only called from Honeycomb on, which is why the
        // NewApi lint check is suppressed for this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            mDaytimeImage.setPivotX(mPivotX);
            mDaytimeImage.setPivotY(mPivotY);
            mDaytimeImage.setRotation(0);
            
        }

    }
	
	// logic for calculating daily angle

	private float getSunAngle(Date sunriseTime, Date sunsetTime, Date date) {

		// Every operand is a long, so the division truncates to whole degrees before the float
		// conversion. The result grows from 0 at sunrise toward 148 at sunset.
		float angle = (148 * (date.getTime() - sunriseTime.getTime())) / (sunsetTime
				.getTime() - sunriseTime.getTime());

		return (float) angle;

	}
	
	private float getStarsAngle(Date sunriseTime, Date sunsetTime, Date date) {

		long startAngle = 148;
		
		// positive time length that has passed since sunrise
		long passingSunTime = date.getTime() - sunriseTime.getTime();
		// complete time length between sunrise and sunset
		long sunTime = sunsetTime.getTime() - sunriseTime.getTime();
		// positive angle of sun icon according to start angle and current time of the day
		long posAngle;
		float negAngle;
		float angle;
		
		// Example with sunrise 06:00, sunset 20:00 and now 22:00: 148 x 16h / 14h truncates to
		// 169, and minus 148 gives 21 degrees.
		if(date.after(sunsetTime) || date.equals(sunsetTime)) {
			
			posAngle =  (startAngle * passingSunTime) / sunTime;
			angle = posAngle - startAngle;
			
		}else {
			
			// time length between sunset and the next sunrise
			long nightTime = 86400000 - (sunsetTime.getTime() - sunriseTime.getTime());
			// time length that is left until sunrise
			long negPassingSunTime = sunriseTime.getTime() - date.getTime();
			
			posAngle = (sunriseTime.getTime() * startAngle) / nightTime;
			// nightTime is one day in milliseconds minus daylight. With sunrise 06:00, sunset
			// 20:00 and now 04:00, night is 10h and 2h remain, so the angle is 148 - 148 x 2 / 10
			// = 118.4. The float cast keeps the fraction here, unlike the after-sunset branch.
			negAngle = (float) startAngle * negPassingSunTime / nightTime;
			angle = startAngle - negAngle;
			
		}

		return angle;

	}
    
    // =============================================================================================
    // user interactions
    
    @Override
    public void detectOnTouch() {

    	// Touches on the city and temperature labels go to mDetectTouchSkin as SET_CITY and
    	// SET_TEMP.
    	mDetectTouchSkin.onDetectTouchSkin(mCityLabel,
                Constants.detectClickSkin.SET_CITY);
    	mDetectTouchSkin.onDetectTouchSkin(mTemperatureLabel,
                Constants.detectClickSkin.SET_TEMP);

    }

}
