package mobi.cylerix.instaweather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.cylerix.instaweather.interfaces.IReleaseable;

/**
 * Queue of the shares made offline. Each row keeps what is needed to render the picture later:
 * the media file, the position, the skin, the share target and the crop, with the time of the
 * share in UTC and in local time. A row stays pending until update(id) marks it executed.
 * Until open() has run, and after release(), select() returns null and every change returns -1.
 */
public class OfflineActionSQLHelper extends SQLiteOpenHelper implements IReleaseable {

	public OfflineActionSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String DATABASE_NAME = "OfflineActions.db";

	private final static int DATABASE_VERSION = 1;

	private static final String TABLE_NAME = "table_actions";
	private static final String COLUMN_NAME_ID = "id";
	private static final String COLUMN_NAME_ACTION = "action";
	private static final String COLUMN_NAME_MEDIA_PATH = "media_path";
	private static final String COLUMN_NAME_LATITUDE = "lat";
	private static final String COLUMN_NAME_LONGITUDE = "lng";
	private static final String COLUMN_NAME_SKIN_SET = "skin_set";
	private static final String COLUMN_NAME_SKIN = "skin";
	private static final String COLUMN_NAME_SKIN_UP = "skin_up";
	private static final String COLUMN_NAME_SHARE_TO = "share_to";
	private static final String COLUMN_NAME_CROP_MATRIX = "crop_matrix";
	private static final String COLUMN_NAME_CROP_RECT = "crop_rect";
	private static final String COLUMN_NAME_CROP_SCALE = "crop_scale";
	private static final String COLUMN_NAME_TIMESTAMP = "timestamp";
	private static final String COLUMN_NAME_LOCAL_TIMESTAMP = "local_timestamp";
	private static final String COLUMN_NAME_EXECUTED = "executed";

	private static final String INDEX_NAME = "index_actions";

	/**
	 * Both timestamps use the SQLite DATETIME text form, "yyyy-MM-dd HH:mm:ss".
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String SQL_CREATE_TABLE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
					COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					COLUMN_NAME_ACTION + " TEXT, " +
					COLUMN_NAME_MEDIA_PATH + " TEXT, " +
					COLUMN_NAME_LATITUDE + " REAL, " +
					COLUMN_NAME_LONGITUDE + " REAL, " +
					COLUMN_NAME_SKIN_SET + " INTEGER, " +
					COLUMN_NAME_SKIN + " INTEGER, " +
					COLUMN_NAME_SKIN_UP + " INTEGER, " +
					COLUMN_NAME_SHARE_TO + " TEXT, " +
					COLUMN_NAME_CROP_MATRIX + " TEXT, " +
					COLUMN_NAME_CROP_RECT + " TEXT, " +
					COLUMN_NAME_CROP_SCALE + " REAL, " +
					COLUMN_NAME_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
					COLUMN_NAME_LOCAL_TIMESTAMP + " DATETIME, " +
					COLUMN_NAME_EXECUTED + " INTEGER DEFAULT 0" +
					" )";
	/**
	 * select() and deleteUnused() filter by the executed flag.
	 */
	private static final String SQL_CREATE_INDEX =
			"CREATE INDEX IF NOT EXISTS " + INDEX_NAME + " ON " + TABLE_NAME + " ( " +
					COLUMN_NAME_EXECUTED +
					" )";
	private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	private SQLiteDatabase mDatabase;

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE);
		db.execSQL(SQL_CREATE_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops the queued shares before rebuilding the schema.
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
	 * Queues one action ("picture" or "video"). The time of the call is stored as the share time.
	 * Returns the new row id, or -1 when the database is closed or the insert fails.
	 */
	public long insert(String action, String mediaPath, double latitude, double longitude,
			int skinSet, int skin, boolean skinUp, String shareTo,
			String cropMatrix, String cropRect, float cropScale) {
		if (mDatabase == null) {
			return -1;
		}
		Date now = new Date();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ACTION, action);
		values.put(COLUMN_NAME_MEDIA_PATH, mediaPath);
		values.put(COLUMN_NAME_LATITUDE, latitude);
		values.put(COLUMN_NAME_LONGITUDE, longitude);
		values.put(COLUMN_NAME_SKIN_SET, skinSet);
		values.put(COLUMN_NAME_SKIN, skin);
		values.put(COLUMN_NAME_SKIN_UP, skinUp ? 1 : 0);
		values.put(COLUMN_NAME_SHARE_TO, shareTo);
		values.put(COLUMN_NAME_CROP_MATRIX, cropMatrix);
		values.put(COLUMN_NAME_CROP_RECT, cropRect);
		values.put(COLUMN_NAME_CROP_SCALE, cropScale);
		values.put(COLUMN_NAME_TIMESTAMP, getDateFormat(TimeZone.getTimeZone("UTC")).format(now));
		values.put(COLUMN_NAME_LOCAL_TIMESTAMP, getDateFormat(TimeZone.getDefault()).format(now));
		values.put(COLUMN_NAME_EXECUTED, 0);
		try {
			return mDatabase.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * The pending actions, oldest first. The cursor comes back on its first row; it is empty, not
	 * null, when nothing is pending. Null only when the database is closed.
	 */
	public OfflineActionsCursor select() {
		if (mDatabase == null) {
			return null;
		}
		Cursor cursor = mDatabase.query(TABLE_NAME, null,
				COLUMN_NAME_EXECUTED + "=?", new String[] { "0" },
				null, null, COLUMN_NAME_ID + " ASC");
		if (cursor == null) {
			return null;
		}
		OfflineActionsCursor result = new OfflineActionsCursor(cursor);
		result.moveToFirst();
		return result;
	}

	/**
	 * Marks the action executed. Returns the number of rows changed (1, or 0 for an unknown id),
	 * or -1 when the database is closed.
	 */
	public long update(int id) {
		if (mDatabase == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_EXECUTED, 1);
		return mDatabase.update(TABLE_NAME, values, COLUMN_NAME_ID + "=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Deletes the executed actions. Pending ones stay queued.
	 */
	public void deleteUnused() {
		if (mDatabase == null) {
			return;
		}
		mDatabase.delete(TABLE_NAME, COLUMN_NAME_EXECUTED + "=?", new String[] { "1" });
	}

	@Override
	public void release() {
		mDatabase = null;
		close();
	}

	private static SimpleDateFormat getDateFormat(TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setTimeZone(timeZone);
		return format;
	}

	/**
	 * One queued action.
	 */
	public static class OfflineActionsCursor extends CursorWrapper {

		public OfflineActionsCursor(Cursor cursor) {
			super(cursor);
		}

		public int getID() {
			return getInt(getColumnIndexOrThrow(COLUMN_NAME_ID));
		}

		public String getAction() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_ACTION));
		}

		public String getMediaPath() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_MEDIA_PATH));
		}

		public double getLatitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LATITUDE));
		}

		public double getLongitude() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_LONGITUDE));
		}

		public int getSkinSet() {
			return getInt(getColumnIndexOrThrow(COLUMN_NAME_SKIN_SET));
		}

		public int getSkin() {
			return getInt(getColumnIndexOrThrow(COLUMN_NAME_SKIN));
		}

		public boolean isSkinUp() {
			return getInt(getColumnIndexOrThrow(COLUMN_NAME_SKIN_UP)) != 0;
		}

		public String getShareTo() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_SHARE_TO));
		}

		/**
		 * The nine Matrix values as a JSON array, or whatever was queued in their place.
		 */
		public String getCropMatrix() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_CROP_MATRIX));
		}

		/**
		 * left, top, right and bottom as a JSON array, or whatever was queued in their place.
		 */
		public String getCropRect() {
			return getString(getColumnIndexOrThrow(COLUMN_NAME_CROP_RECT));
		}

		public double getCropScale() {
			return getDouble(getColumnIndexOrThrow(COLUMN_NAME_CROP_SCALE));
		}

		/**
		 * The share time, stored in UTC, as a Calendar in the device's zone.
		 */
		public Calendar getTimestamp() {
			return getCalendar(COLUMN_NAME_TIMESTAMP, TimeZone.getTimeZone("UTC"));
		}

		/**
		 * The share time as the clock showed it on the device, in the current zone.
		 */
		public Calendar getLocalTimestamp() {
			return getCalendar(COLUMN_NAME_LOCAL_TIMESTAMP, TimeZone.getDefault());
		}

		/**
		 * Reads the column in the zone it was written in. A missing or unreadable value gives the current time.
		 */
		private Calendar getCalendar(String column, TimeZone timeZone) {
			Calendar calendar = Calendar.getInstance();
			String value = getString(getColumnIndexOrThrow(column));
			if (value != null) {
				try {
					calendar.setTime(getDateFormat(timeZone).parse(value));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return calendar;
		}
	}
}
