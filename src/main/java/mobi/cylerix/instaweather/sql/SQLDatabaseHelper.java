/*
 * Opens the friend-id database and defines its single table. The table's id and facebook_id
 * columns are public constants, which SQLManager uses to build its queries and read its cursors.
 */
package mobi.cylerix.instaweather.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLDatabaseHelper extends SQLiteOpenHelper {
  
  public static final String TABLE_FRIENDS = "facebook_friends";
  public static final String COLUMN_ID = "id";
  public static final String COLUMN_FACEBOOK_ID= "facebook_id";
  
  private static final String DATABASE_NAME = "facebook_friends.db";
  private static final int DATABASE_VERSION = 1;
  
  /**
   * Database schema
   */
  private static final String DATABASE_CREATE = "create table "
      + TABLE_FRIENDS + "(" + COLUMN_ID
      + " integer primary key autoincrement, " + COLUMN_FACEBOOK_ID
      + " text not null);";

  public SQLDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
      // The statement has no IF NOT EXISTS. It depends on SQLiteOpenHelper calling onCreate only
      // when the database has no schema yet, or after onUpgrade has dropped the table.
      database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Drops all old data and recreates the schema
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDS);
      onCreate(db);
  }
}
