package mobi.cylerix.instaweather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import mobi.cylerix.instaweather.interfaces.IReleaseable;

/**
 * Index of the offline cache: one row per cached response file, with the request URL, the position
 * it was made for, the data provider (a URL prefix from NetworkService) and the time it was
 * stored. Until open() has run, and after release(), every query returns null and every change
 * returns -1.
 */
public class OfflineFilesSQLHelper extends SQLiteOpenHelper implements IReleaseable {

	public OfflineFilesSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String DATABASE_NAME = "OfflineFiles.db";

	private final static int DATABASE_VERSION = 1;

	private static final long DAY = 24L * 60L * 60L * 1000L;

	private static final String TABLE_NAME = "table_files";
	private static final String COLUMN_NAME_ID = "id";
	private static final String COLUMN_NAME_PATH = "path";
	private static final String COLUMN_NAME_URL = "url";
	private static final String COLUMN_NAME_LATITUDE = "lat";
	private static final String COLUMN_NAME_LONGITUDE = "lng";
	private static final String COLUMN_NAME_PROVIDER = "provider";
	private static final String COLUMN_NAME_CREATED = "created";

	private static final String INDEX_NAME = "index_files";

	/**
	 * A file is written again under the same path when its URL is fetched again, so the path is
	 * unique and a new insert replaces the older row.
	 */
	private static final String SQL_CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
					COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUMN_NAME_PATH + " TEXT UNIQUE, " +
					COLUMN_NAME_URL + " TEXT, " +
					COLUMN_NAME_LATITUDE + " REAL, " +
					COLUMN_NAME_LONGITUDE + " REAL, " +
					COLUMN_NAME_PROVIDER + " TEXT, " +
					COLUMN_NAME_CREATED + " INTEGER" +
					" )";
	/**
	 * Every lookup filters by provider.
	 */
	private static final String SQL_CREATE_INDEX =
			"CREATE INDEX IF NOT EXISTS " + INDEX_NAME + " ON " + TABLE_NAME + " ( " +
					COLUMN_NAME_PROVIDER +
					" )";
	private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	private static final String[] ALL_COLUMNS = {
			COLUMN_NAME_ID,
			COLUMN_NAME_PATH,
			COLUMN_NAME_URL,
			COLUMN_NAME_LATITUDE,
			COLUMN_NAME_LONGITUDE,
			COLUMN_NAME_PROVIDER,
			COLUMN_NAME_CREATED };

	/**
	 * Newest first, so a tie in OfflineUtils' distance search goes to the newest file. Rows stored
	 * in the same millisecond go by insertion order.
	 */
	private static final String ORDER_NEWEST_FIRST = COLUMN_NAME_CREATED + " DESC, " + COLUMN_NAME_ID + " DESC";

	private SQLiteDatabase mDatabase;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
		db.execSQL(SQL_CREATE_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The index is rebuilt from scratch; the cache files stay on disk until they are rewritten.
		db.execSQL(SQL_DROP_TABLE);
		onCreate(db);
	}

	/**
	 * Opens the database for the helper's lifetime. A failure leaves it closed.
	 */
	public void open() {
		try {
			mDatabase = getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			mDatabase = null;
		}
	}

	/**
	 * Returns the new row id, or -1 when the database is closed, the path is null or the insert
	 * fails.
	 */
	public long insert(String path, String url, double latitude, double longitude, String provider) {
		if (mDatabase == null || path == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_PATH, path);
		values.put(COLUMN_NAME_URL, url);
		values.put(COLUMN_NAME_LATITUDE, latitude);
		values.put(COLUMN_NAME_LONGITUDE, longitude);
		values.put(COLUMN_NAME_PROVIDER, provider);
		values.put(COLUMN_NAME_CREATED, System.currentTimeMillis());
		try {
			return mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The newest row of any provider: the last place data was loaded for.
	 */
	public OfflineFilesCursor selectLastKnownLocationRow() {
		return query(null, null, "1");
	}

	/**
	 * Every row of the provider, whatever its age. The position is not used here; OfflineUtils
	 * measures the distance of each row.
	 */
	public OfflineFilesCursor select(double latitude, double longitude, String provider) {
		return query(COLUMN_NAME_PROVIDER + "=?", new String[] { provider }, null);
	}

	/**
	 * Like select(latitude, longitude, provider), but only rows stored within the last expire
	 * milliseconds.
	 */
	public OfflineFilesCursor select(double latitude, double longitude, String provider, int expire) {
		long createdAfter = System.currentTimeMillis() - expire;
		return query(COLUMN_NAME_PROVIDER + "=? AND " + COLUMN_NAME_CREATED + ">=?",
				new String[] { provider, String.valueOf(createdAfter) }, null);
	}

	/**
	 * Rows of the provider stored more than days days ago.
	 */
	public OfflineFilesCursor selectUnusedFiles(int days, String provider) {
		return query(COLUMN_NAME_PROVIDER + "=? AND " + COLUMN_NAME_CREATED + "<?",
				new String[] { provider, String.valueOf(getUnusedTime(days)) }, null);
	}

	/**
	 * Deletes the rows selectUnusedFiles returns; the files themselves are deleted by the caller.
	 * Returns the number of rows deleted, or -1 when the database is closed.
	 */
	public long deleteUnusedFiles(int days, String provider) {
		if (mDatabase == null) {
			return -1;
		}
		return mDatabase.delete(TABLE_NAME,
				COLUMN_NAME_PROVIDER + "=? AND " + COLUMN_NAME_CREATED + "<?",
				new String[] { provider, String.valueOf(getUnusedTime(days)) });
	}

	private long getUnusedTime(int days) {
		return System.currentTimeMillis() - days * DAY;
	}

	/**
	 * The cursor comes back on its first row. Null when the database is closed.
	 */
	private OfflineFilesCursor query(String selection, String[] selectionArgs, String limit) {
		if (mDatabase == null) {
			return null;
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs,
				null, null, ORDER_NEWEST_FIRST, limit);
		if (cursor == null) {
			return null;
		}
		OfflineFilesCursor result = new OfflineFilesCursor(cursor);
		result.moveToFirst();
		return result;
	}

	@Override
	public void release() {
		mDatabase = null;
		close();
	}

	/**
	 * One row of the offline cache index.
	 */
	public static class OfflineFilesCursor extends CursorWrapper {

		public OfflineFilesCursor(Cursor cursor) {
			super(cursor);
		}

		/**
		 * The absolute path of the cache file.
		 */
		public String getPath() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_PATH));
		}

		/**
		 * The name of the cache file inside the cache folder, which NetworkService reads with
		 * isEncoded false.
		 */
		public String getFilename() {
			String path = getPath();
			return path == null ? null : new File(path).getName();
		}

		public double getLatitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LATITUDE));
		}

		public double getLongitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LONGITUDE));
		}
	}
}
