/*
 * Resolves a content Uri string to the media file path stored in the data column of its first row.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class Utils {
	public static String filePathToUri(Context context, String fileName){
		String mediaFilePath = "";
		 
		// Parses the string as a Uri and queries all its columns; returns "" when there is no
		// cursor, no row or no data column.
		Uri videoUri = Uri.parse(fileName);
		Cursor cursor = context.getContentResolver().query(videoUri, null, null, null, null);
		if (cursor != null && cursor.moveToNext()) {
		    int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
		    mediaFilePath = columnIndex!=-1?cursor.getString(columnIndex):"";
		}
		if (cursor != null) {
		    cursor.close();
		}
 
		return mediaFilePath;
	}
}
