/*
 * Measures the screen size once and caches it in static fields for width(), height() and
 * getScale(); initializeWithActivity tries several measuring methods in turn and stops at the
 * first that gives a nonzero width and height.
 */
package mobi.cylerix.instaweather.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import java.lang.reflect.Method;

public final class ScreenUtils {
	private static int mWidth=0;
	private static int mHeight=0;
	
	public static void initializeWithActivity(Activity activity){
		// Measures only while a cached value is zero, so calls after a successful measurement
		// change nothing.
		if(mWidth==0||mHeight==0) {
			int statusBarHeight = getStatusBarHeight(activity);
			
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics ();
			display.getMetrics(outMetrics);
			
			int mBaseScreenWidth = outMetrics.widthPixels;
			// getStatusBarHeight returns 0, so this is the full metrics height.
			int mBaseScreenHeight = outMetrics.heightPixels - statusBarHeight;
			
			// Fallback order when the display metrics give a zero: Display.getSize or the legacy
			// getters, then the raw size through reflection, then the window's visible frame, and
			// last the resource display metrics.
			if(mBaseScreenWidth==0||mBaseScreenHeight==0) {
				Point size = new Point();
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		            display.getSize(size);
		            mWidth = size.x;
		            mHeight = size.y;
		        } else{
		            mWidth = display.getWidth();
		            mHeight = display.getHeight();
		        }
				
				if(mWidth==0||mHeight==0) {
					try {
			        	Method mGetRawW = Display.class.getMethod("getRawWidth");
			        	Method mGetRawH = Display.class.getMethod("getRawHeight");
			        	mWidth = (Integer) mGetRawW.invoke(display);
			        	mHeight = (Integer) mGetRawH.invoke(display);
			        } catch (Exception e) {}
				        
					if(mWidth==0||mHeight==0) {
						Rect rectangle = new Rect();
						Window window = activity.getWindow();
						window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
						
						mWidth = rectangle.width();
						mHeight = rectangle.height();
						
						if(mWidth==0||mHeight==0) {
							DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
							mWidth = metrics.widthPixels;
							mHeight = metrics.heightPixels;
						}
					}
				}
			} else {
				mWidth = mBaseScreenWidth;
				mHeight = mBaseScreenHeight;
			}
		}
	}
	
	// The status bar height is currently not subtracted.
	private static int getStatusBarHeight(Activity activity) {
		int result = 0;
	    return result;
	}
	
	public static int width() {
		return mWidth;
	}
	
	public static int height() {
		return mHeight;
	}
	
	/**
	 * Ratio of the cached screen width to a reference width, so 1080 / 360 gives 3.0; a reference
	 * width of 0 gives Infinity, or NaN when the cached width is also 0.
	 */
	public static float getScale(int width) {
		return mWidth/(float)width;
	}
}
