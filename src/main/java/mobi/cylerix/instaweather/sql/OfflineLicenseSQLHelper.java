/*
 * Stores a local record each time a license is confirmed for a store, and later answers whether
 * any record exists for that store. addValidLicense and isValidLicense each open the database
 * through the helper, run one insert or one query, and close it again, so no connection is kept
 * between calls. Rows carry only the store number and an insert time that SQLite fills in. The
 * table and its index on the store column are created when the database file is first opened.
 */
package mobi.cylerix.instaweather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.cylerix.instaweather.interfaces.IReleaseable;

public class OfflineLicenseSQLHelper extends SQLiteOpenHelper implements IReleaseable {

	public OfflineLicenseSQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private static final String DATABASE_NAME = "OfflineLicense.db";

	private final static int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "table_licenses";
    private static final String COLUMN_NAME_ID = "id";
    private static final String COLUMN_NAME_STORE = "store";
    private static final String COLUMN_NAME_TIMESTAMP = "timestamp";

    private static final String INDEX_NAME = "index_licenses";

    /**
     * The timestamp column defaults to CURRENT_TIMESTAMP, so an insert only has to supply the
     * store and SQLite sets the time.
     */
    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME_STORE + " INTEGER, " +
                    COLUMN_NAME_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" +
                    " )";
    /**
     * Indexes the store column, which is the only column isValidLicense filters on.
     */
    private static final String SQL_CREATE_INDEX =
            "CREATE INDEX IF NOT EXISTS " + INDEX_NAME + " ON " + TABLE_NAME + " ( " +
                    COLUMN_NAME_STORE +
                    " )";
    private static final String SQL_SELECT =
            "SELECT " + COLUMN_NAME_TIMESTAMP +
                    " FROM " + TABLE_NAME +
                    " WHERE " + COLUMN_NAME_STORE + "=?" +
                    " ORDER BY " + COLUMN_NAME_TIMESTAMP + " DESC";
    private static final String SQL_INSERT =
            "INSERT INTO " + TABLE_NAME + " ( " +
                    COLUMN_NAME_STORE +
                    " ) " +
                    "VALUES (?)";
	private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    @Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
        db.execSQL(SQL_CREATE_INDEX);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table on a version change discards every stored license. After raising
		// DATABASE_VERSION, isValidLicense returns false for every store until each one is
		// recorded again.
		db.execSQL(SQL_DROP_TABLE);
		onCreate(db);
	}

    public long addValidLicense(int store) {
        long rowId;
        SQLiteDatabase db;
        // Any failure to open the database is caught and turned into a -1 result instead of being
        // thrown to the caller.
        try {
            db = getWritableDatabase();
        } catch(Exception e) {
            db = null;
        }
        if (db==null) {
            rowId = -1;
        } else {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_STORE, store);
            // db.insert also returns -1 when the insert fails, so callers get -1 both for an open
            // failure and for an insert failure. On success the value is the new row id.
            rowId = db.insert(TABLE_NAME, null, values);
            db.close();
        }
        return rowId;
    }

    public boolean isValidLicense(int store) {
        boolean isValid;
        SQLiteDatabase db;
        // A failure to open the database counts as "not valid" instead of being passed on to the
        // caller.
        try {
            db = getReadableDatabase();
        } catch(Exception e) {
            db = null;
        }
        if (db==null) {
            isValid = false;
        } else {
            // Matches every row for the store. The store number goes in as a bound string
            // argument, so no value is spliced into the SQL text.
            Cursor cursor = db.query(
                    TABLE_NAME,
                    new String[] { COLUMN_NAME_TIMESTAMP },
                    COLUMN_NAME_STORE + "=?",
                    new String[] { String.valueOf(store) },
                    null,
                    null,
                    null
            );
            if (cursor==null) {
                isValid = false;
            } else {
                cursor.moveToFirst();
                // Only the row count matters: one or more stored records for the store means
                // valid, whatever their timestamps.
                isValid = (cursor.getCount()>0);
                cursor.close();
            }
            db.close();
        }
        return isValid;
    }

    @Override
    public void release() {
    }
}
