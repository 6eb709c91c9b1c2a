/*
 * Wraps the friend-id table for callers. open() gets a writable database that every later method
 * uses, so it must be called before any insert, delete or query, and close() releases it through
 * the helper. Inserts and queries turn rows into FriendModel objects through cursorToFriend,
 * returned either as a list or as a lookup map keyed by facebook id.
 */
package mobi.cylerix.instaweather.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQLManager {

	// Database fields
	private SQLiteDatabase database;
	private SQLDatabaseHelper dbHelper;
	/**
	 * The column order here fixes the cursor indexes that cursorToFriend reads: index 0 is the id
	 * and index 1 is the facebook id.
	 */
	private String[] allColumns = { SQLDatabaseHelper.COLUMN_ID,
			SQLDatabaseHelper.COLUMN_FACEBOOK_ID };

	public SQLManager(Context context) {
		dbHelper = new SQLDatabaseHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public FriendModel createComment(String facebookId) {
		ContentValues values = new ContentValues();
		values.put(SQLDatabaseHelper.COLUMN_FACEBOOK_ID, facebookId);
		long insertId = database.insert(SQLDatabaseHelper.TABLE_FRIENDS, null,
				values);
		// Reads the inserted row back by its id, so the returned model carries the id SQLite
		// assigned and not just the facebook id that was passed in.
		Cursor cursor = database.query(SQLDatabaseHelper.TABLE_FRIENDS,
				allColumns, SQLDatabaseHelper.COLUMN_ID + " = " + insertId,
				null, null, null, null);
		cursor.moveToFirst();
		FriendModel newFriend = cursorToFriend(cursor);
		cursor.close();
		return newFriend;
	}

	public void deleteComment(FriendModel comment) {
		long id = comment.getId();
		System.out.println("Comment deleted with id: " + id);
		// Deletes by the model's id alone; the facebook id it holds plays no part.
		database.delete(SQLDatabaseHelper.TABLE_FRIENDS, SQLDatabaseHelper.COLUMN_ID
				+ " = " + id, null);
	}

	public List<FriendModel> getAllFriendList() {
    	List<FriendModel> friends = new ArrayList<FriendModel>();
      Cursor cursor = database.query(SQLDatabaseHelper.TABLE_FRIENDS,
          allColumns, null, null, null, null, null);
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
    	  FriendModel friend = cursorToFriend(cursor);
          friends.add(friend);
          cursor.moveToNext();
      }
      cursor.close();
      return friends;
	}

	/**
	 * Values are always true, so the map only works as a membership set. Rows that share a
	 * facebook id collapse into one key.
	 */
	public HashMap<String,Boolean> getAllFriendMap() {
		HashMap<String,Boolean> friends = new HashMap<String,Boolean>();
      Cursor cursor = database.query(SQLDatabaseHelper.TABLE_FRIENDS,
          allColumns, null, null, null, null, null);
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
    	  FriendModel friend = cursorToFriend(cursor);
          friends.put(friend.getFacebookId(), true);
          cursor.moveToNext();
      }
      cursor.close();
      return friends;
	}
	
	/**
	 * Expects a cursor that is already positioned on a row and was built from allColumns.
	 */
	private FriendModel cursorToFriend(Cursor cursor) {
		FriendModel friend = new FriendModel();
		friend.setId(cursor.getLong(0));
		friend.setFacebookId(cursor.getString(1));
		return friend;
	}
  
}
