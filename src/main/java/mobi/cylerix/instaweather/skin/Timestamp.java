/*
 * Builds a timestamp overlay inside the given foreground RelativeLayout: a small analog clock (two
 * rotated hand bitmaps over a translucent circle) next to an upper-cased, locale-formatted medium
 * date. Callers construct it, then call addTimeStamp once to build the views hidden, then call
 * positionTimeStamp to show or hide it from the skin's timestamp type and refresh the hands.
 * setTodayDate re-aims the hands and rewrites the date for a given moment, and release recycles
 * the hand bitmaps. setTodayDate and positionTimeStamp dereference views that only exist after
 * addTimeStamp, so that call must come first.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mobi.cylerix.instaweather.interfaces.IReleaseable;
import mobi.cylerix.instaweather.utils.FontUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;

public class Timestamp implements IReleaseable
{	

	//Context ---
	private Context mContext;
	
	private Context getContext()
	{
		return mContext;
	}
	//--- Context
	
	//Views ---
	private RelativeLayout mLayoutForeground;
	
	/**
	 * Container for the clock and date; it is created in addTimeStamp and stays null before that.
	 */
	private RelativeLayout mBackgroundTimeStamp;
	/**
	 * Date label; setTodayDate writes to it, so it needs addTimeStamp to have run.
	 */
	private TextView mTimeStampDate;
	//--- Views
	
	//Members ---
	private int mWidthScreen;
	//--- Members
	
	//Constructors ---
	public Timestamp(Context context, RelativeLayout layoutForeground, int widthScreen)
	{
		this.mContext = context;
		this.mLayoutForeground = layoutForeground;
		this.mWidthScreen = widthScreen;
	}
	//--- Constructors
	
	private TextView initTimeStampDate(int fontSize, float widthScreen)
	{
		// Formats the current moment in MEDIUM style for the app's current locale; setTodayDate
		// later replaces this text.
		String stringLocalizedDate = (SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, SkinsUtils.getCurrentLocale()).format(new Date()));
		
		TextView timeStampDate = new TextView(getContext());
		timeStampDate.setText(stringLocalizedDate.toUpperCase());
		timeStampDate.setTextColor(Color.WHITE);
		timeStampDate.setTypeface(FontUtils.getDinProCondMediumTypeface(mContext));
		// Size is scaled to screen width, for example fontSize 20 on a 1080 px screen gives 20 *
		// (0.00275 * 1080) = 59.4 px.
		timeStampDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)fontSize * (0.00275f * widthScreen));
		timeStampDate.setIncludeFontPadding(false);
		// Left padding is 7.5% of the width (81 px at 1080), which separates the text from the
		// clock.
		timeStampDate.setPadding((int)((float)0.075f * widthScreen), 0, 0, 0);
		
		return timeStampDate;
	}
	
	/**
	 * The argument sets both intrinsic width and height, so it is the plate's full diameter, not a
	 * radius; the oval is filled anti-aliased with R.color.transparent_white_50.
	 */
	private LayerDrawable initClockPlate(float radius)
	{
		ShapeDrawable mCircleDrawable = new ShapeDrawable(new OvalShape());
		mCircleDrawable.setIntrinsicWidth((int)radius);
		mCircleDrawable.setIntrinsicHeight((int)radius);
		mCircleDrawable.getPaint().setColor(mContext.getResources().getColor(R.color.transparent_white_50));
		mCircleDrawable.getPaint().setAntiAlias(true);
		Drawable[] arr_drawable = new Drawable[]{mCircleDrawable};
		LayerDrawable result = new LayerDrawable(arr_drawable);
		
		return result;
	}
	
	/**
	 * Hand views are created lazily by setClockPointers and reused on every later call.
	 */
	private ImageView hours;
	private ImageView minutes;
	
	private FrameLayout initTimeStampClock(float widthScreen)
	{
		// The clock is 4.5% of the width, for example 1080 gives 48.6, truncated to 48 px.
		float fClockSize = (float)0.045f * widthScreen;
		int iClockSize = (int)fClockSize;
		
		FrameLayout frameClock = new FrameLayout(getContext());
		frameClock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// With a 48 px clock this gives 16 px top padding and 24 px right padding before the date.
		frameClock.setPadding(0, iClockSize / 3, iClockSize / 2, 0);
		
		ImageView viewClockPlate = new ImageView(getContext());
		viewClockPlate.setBackgroundDrawable(initClockPlate(iClockSize));
		
		frameClock.addView(viewClockPlate);
		
		// This must run before the two addView calls below, because it is what creates the hours
		// and minutes views.
		setClockPointers();
		
		frameClock.addView(hours);
		frameClock.addView(minutes);
		
		return frameClock;
	}
	/**
	 * Owned hand bitmaps, recycled before each replacement and in release.
	 */
	private Bitmap mScaledHoursBitmap;
	private Bitmap mScaledMinutesBitmap;
	
	/**
	 * Each call decodes fresh hand bitmaps, scaled to 4.5% of ScreenUtils.width(), and rotates
	 * them about their centre to the current time. Calendar.HOUR is 0–11, so the hour hand moves
	 * in 30° whole-hour steps (3 o'clock gives 3/12*360 = 90°). Calendar.MINUTE 30 gives 180°.
	 */
	public void setClockPointers()
	{	
		Calendar calendar = Calendar.getInstance();
		float fClockSize = (float)0.045f * (float)ScreenUtils.width();
		int iClockSize = (int)fClockSize;
		// Integer division happens first, so 48 gives a pivot of 24.0 at the bitmap centre.
		float fOffset = iClockSize / 2;
		Matrix matrix = new Matrix();
		
		if( hours == null )
		{
			hours = new ImageView(getContext());
			hours.setScaleType(ImageView.ScaleType.MATRIX);
		}
		
		// The old bitmap is recycled before the new one is assigned to the view just below.
		if( mScaledHoursBitmap != null )
			mScaledHoursBitmap.recycle();
		
		Resources res = mContext.getResources();
		mScaledHoursBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.clock_hours), iClockSize, iClockSize, true);
		hours.setImageBitmap(mScaledHoursBitmap);
		matrix.postRotate((float)calendar.get(Calendar.HOUR) / (float)12.0f * 360f, fOffset, fOffset);
		hours.setImageMatrix(matrix);
		// The reset keeps the minute rotation from being added on top of the hour rotation.
		matrix.reset();
		
		if( minutes == null )
		{
			minutes = new ImageView(getContext());
			minutes.setScaleType(ImageView.ScaleType.MATRIX);
		}
		
		if( mScaledMinutesBitmap != null )
			mScaledMinutesBitmap.recycle();
		
		mScaledMinutesBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.clock_minutes), iClockSize, iClockSize, true);
		minutes.setImageBitmap(mScaledMinutesBitmap);
		matrix.postRotate((float)calendar.get(Calendar.MINUTE) / (float)60.0f * 360f, fOffset, fOffset);
		minutes.setImageMatrix(matrix);
	}
	
	/**
	 * Re-aims the existing hands and rewrites the date label without reloading bitmaps; a null
	 * date means now.
	 */
	public void setTodayDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		
		if( date != null )
			calendar.setTimeInMillis(date.getTime());
		
		float fClockSize = (float)0.045f * (float)ScreenUtils.width();
		int iClockSize = (int)fClockSize;
		float fOffset = iClockSize / 2;
		Matrix matrix = new Matrix();
		
		matrix.postRotate((float)calendar.get(Calendar.HOUR) / (float)12.0f * 360f, fOffset, fOffset);
		hours.setImageMatrix(matrix);
		
		matrix.reset();
		matrix.postRotate((float)calendar.get(Calendar.MINUTE) / (float)60.0f * 360f, fOffset, fOffset);
		minutes.setImageMatrix(matrix);
		
		// A null date falls back to the current moment for the text as well, matching the Calendar
		// used for the hands.
		if( date == null )
			date = new Date();
		
		String stringLocalizedDate = (SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, SkinsUtils.getCurrentLocale()).format(date));
		
		mTimeStampDate.setText(stringLocalizedDate.toUpperCase());
	}
	
	public void addTimeStamp()
	{
		//Initialize timeStamp background.
		mBackgroundTimeStamp = new RelativeLayout(getContext());
		// The fixed id lets other views in the layout refer to the timestamp container.
		mBackgroundTimeStamp.setId(R.id.timestamp);
		
		//Initialize timeStamp clock.
		FrameLayout timeStampClock = initTimeStampClock(mWidthScreen);
		mBackgroundTimeStamp.addView(timeStampClock);
		
		//Initialize timeStamp date.
		mTimeStampDate = initTimeStampDate(20, mWidthScreen);
		mBackgroundTimeStamp.addView(mTimeStampDate);
		
		//Rest of timeStamp.
		mBackgroundTimeStamp.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		// The timestamp starts hidden until positionTimeStamp finds a non-zero timestamp type.
		mBackgroundTimeStamp.setVisibility(View.GONE);
		mLayoutForeground.addView(mBackgroundTimeStamp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mBackgroundTimeStamp.setLayoutParams(params);
		// The left offset is 6.25% of the width, for example 67 px at 1080.
		int leftMarginTemp = (int)((float)0.0625f * mWidthScreen);
		
		// View.setX exists only from API 11, so older versions fall back to a left margin on the
		// layout params.
		if( Build.VERSION.SDK_INT > 10 )
			mBackgroundTimeStamp.setX((float)leftMarginTemp);
		else
			params.leftMargin = leftMarginTemp;
	}
	/**
	 * A null skinsBase leaves everything unchanged. Otherwise the hands are refreshed even when
	 * the timestamp is being hidden.
	 */
	public void positionTimeStamp(SkinsBase skinsBase, boolean showText)
	{
		if( skinsBase != null )
		{
			boolean isTimeStampVisible = (skinsBase.getTimestampType() != 0);
			
			setClockPointers();
			
			if( isTimeStampVisible )
			{
				mBackgroundTimeStamp.setVisibility(View.VISIBLE);
				// The top offset is 4.875% of the width, for example 52 px at 1080.
				int topMarginTemp = (int)((float)0.04875f * mWidthScreen);
				
				if( Build.VERSION.SDK_INT > 10 )
					mBackgroundTimeStamp.setY((float)topMarginTemp);
				else
					((RelativeLayout.LayoutParams)mBackgroundTimeStamp.getLayoutParams()).topMargin = topMarginTemp;
				
				// Raises the timestamp above skin views added to the foreground after it.
				mBackgroundTimeStamp.bringToFront();
			}
			else
			{
				mBackgroundTimeStamp.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Recycles both hand bitmaps; the fields keep their references, so the ImageViews still point
	 * at them.
	 */
	@Override
	public void release() 
	{
		if( mScaledHoursBitmap != null )
			mScaledHoursBitmap.recycle();
		
		if( mScaledMinutesBitmap != null )
			mScaledMinutesBitmap.recycle();
	}
	
}
