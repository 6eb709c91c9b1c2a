/*
 * Holds one Resources instance in a static field so that code without a Context can read strings,
 * integers, drawables and colors; every getter throws NullPointerException until
 * initializeWithResources has run.
 */
package mobi.cylerix.instaweather.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 *  Resources helper allow get resource from any context
 */
public final class ResourcesUtils {
	private static Resources mResources;
	
	/**
	 * A null argument is ignored, keeping any earlier instance.
	 */
	public static void initializeWithResources(Resources resources) {
		if(resources!=null) {
			ResourcesUtils.mResources = resources;
		}
	}
	
	public static String getString(int resId) {
		return mResources.getString(resId);
	}
	
	public static int getInteger(int resId){
		return mResources.getInteger(resId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int resId){
		return mResources.getDrawable(resId);
	}
	
	public static int getColor(int resId){
		return mResources.getColor(resId);
	}
	
	public static Resources getResources(){
		return mResources;
	}
}
