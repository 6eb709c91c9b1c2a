/*
 * Persists gallery photo and video locations, both as file paths and as Uri strings, plus a
 * tutorial-passed flag, in one private SharedPreferences file. initializeWithContext must run
 * first, because every read and write gets the preferences through the stored Context. Each store
 * method writes one key with apply, which updates memory at once and writes to disk in the
 * background, and the matching getter reads that key back.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

public final class StorageUtils {
	/**
	 * Set only by initializeWithContext and null until then, so any earlier call throws
	 * NullPointerException.
	 */
	private static Context mContext;
	
	/**
	 * Preferences file name; changing it or any key below makes earlier stored values unreachable.
	 */
	private static final String STORAGE_NAME = "mobi.cylerix.instaweather.utils.StorageUtils";
	private static final String KEY_PHOTO_GALLERY_URI = "KEY_PHOTO_GALLERY_URI";
	private static final String KEY_PHOTO_GALLERY_FILE = "KEY_PHOTO_GALLERY_FILE";
	private static final String KEY_VIDEO_GALLERY_URI = "KEY_VIDEO_GALLERY_URI";
	private static final String KEY_VIDEO_GALLERY_FILE = "KEY_VIDEO_GALLERY_FILE";
	private static final String KEY_IS_TUTORIAL_PASSED = "IS_TUTORIAL_PASSED";
	
	public static void initializeWithContext(Context context) {
		mContext = context;
	}
	
	/**
	 * Stores the absolute path, so a relative File is resolved against the current working
	 * directory first.
	 */
	public static void storePhotoGalleryFile(File file){
		SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PHOTO_GALLERY_FILE, file.getAbsolutePath());
	    editor.apply();
	}
	
	public static void storePhotoGalleryUri(Uri uri){
		SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PHOTO_GALLERY_URI, uri.toString());
	    editor.apply();
	}
	
	public static void storeVideoGalleryUri(Uri uri){
		SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_VIDEO_GALLERY_URI, uri.toString());
	    editor.apply();
	}
	
	public static void storeIsTutorialPassed(boolean isPassed){
		SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_TUTORIAL_PASSED, isPassed);
	    editor.apply();
	}
	
	/**
	 * False until storeIsTutorialPassed(true) has been called.
	 */
	public static boolean isTutorialPassed(){
		return getSharedPreferences().getBoolean(KEY_IS_TUTORIAL_PASSED, false);
	}
	
	/**
	 * Requires a stored path: with none, the null default reaches the File constructor, which
	 * throws NullPointerException.
	 */
	public static File getStoredPhotoGalleryFile(){
		SharedPreferences preferences = getSharedPreferences();
		return new File(preferences.getString(KEY_PHOTO_GALLERY_FILE, null));
	}
	
	/**
	 * Returns null when no Uri was stored.
	 */
	public static Uri getStoredPhotoGalleryUri(){
		SharedPreferences preferences = getSharedPreferences();
		String strUri = preferences.getString(KEY_PHOTO_GALLERY_URI, null);
		return strUri!=null?Uri.parse(strUri):null;
	}
	
	public static Uri getStoredVideoGalleryUri(){
		SharedPreferences preferences = getSharedPreferences();
		String strUri = preferences.getString(KEY_VIDEO_GALLERY_URI, null);
		return strUri!=null?Uri.parse(strUri):null;
	}
	
	public static void storeVideoGalleryFile(File file){
		SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_VIDEO_GALLERY_FILE, file.getAbsolutePath());
	    editor.apply();
	}
	
	/**
	 * Same precondition as getStoredPhotoGalleryFile: a path must have been stored.
	 */
	public static File getStoredVideoGalleryFile(){
		SharedPreferences preferences = getSharedPreferences();
		return new File(preferences.getString(KEY_VIDEO_GALLERY_FILE, null));
	}
	
	private static SharedPreferences getSharedPreferences(){
		return mContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
	}
}
