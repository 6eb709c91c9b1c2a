/*
 * A content provider holding picture and video rows in memory, with 1-based ids equal to the
 * insertion position. Rows added through insert can be listed newest first, read one at a time by
 * id, opened as files by the path in their DATA column, and typed by their MIME type.
 */
package air.byss.mobi.instaweatherfree.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for the tests (authority "media"): the rows the test inserts, each a picture or video file. */
public class MediaStoreRows extends ContentProvider {

    /**
     * Row i of this list always has id i + 1, since rows are only ever appended.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id is set before the row is added, so the first row gets 1.
        values.put(MediaStore.Images.ImageColumns._ID, rows.size() + 1);
        rows.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    /** Newest first; a row's own Uri gives that row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {
            // A Uri ending in "media" lists every row; any other last segment picks only the row
            // whose id matches it.
            if (!uri.getLastPathSegment().equals("media") && !uri.getLastPathSegment().equals(String.valueOf(i + 1)))
                continue;
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++)
                values[c] = rows.get(i).get(projection[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last path segment is the row id; the row's DATA value is the file opened read-only.
        String path = rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString(MediaStore.Images.ImageColumns.DATA);
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // A numeric last segment looks up that row's MIME type; a missing type or a non-numeric
        // segment gives image/jpeg.
        String type = uri.getLastPathSegment().matches("\\d+")
                ? rows.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE) : null;
        return type == null ? "image/jpeg" : type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is ever removed, so zero rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
