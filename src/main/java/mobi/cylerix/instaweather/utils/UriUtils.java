/*
 * Looks up one column for a content Uri through a CursorLoader and returns its value as a string,
 * with picture and video helpers that both read the media data column.
 */
package mobi.cylerix.instaweather.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Some util functions
 */
public final class UriUtils {
	public static String getPictureFilePathFromUri(Context context, Uri contentUri) {
		return getFromMediaStore(context, contentUri, MediaStore.Images.ImageColumns.DATA);
	}
	
	public static String getVideoFilePathFromUri(Context context, Uri contentUri) {
		return getFromMediaStore(context, contentUri, MediaStore.Images.ImageColumns.DATA);
	}

	/** Reads the given column from the first row of the content query, or null */
	@SuppressLint("NewApi")
	public static String getFromMediaStore(Context context, Uri contentUri, String mediaFileColumn) {
	    String[] proj = { mediaFileColumn };
	    CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
	    Cursor cursor = null;
	    String result = null; 
	    try {
	    	// loadInBackground runs the query synchronously and blocks the calling thread until
	    	// the cursor is ready.
	    	cursor = loader.loadInBackground();
		    int column_index = cursor.getColumnIndexOrThrow(mediaFileColumn);
		    // Only the first row is read; with no rows the result stays null.
		    if(column_index!=-1&&cursor.moveToFirst()){
		    	result = cursor.getString(column_index);
		    }
	    } catch(Exception e) {
	    } finally {
	    	if (cursor != null) {
	    		cursor.close();
	    	}
	    }
	    
	    return result;
	}
}
