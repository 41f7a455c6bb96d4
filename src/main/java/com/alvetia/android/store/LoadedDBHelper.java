/*
 * Records media ids in two SQLite tables, one for downloaded and one for uploaded items. Each
 * public method routes to a shared private helper with the table name. Adding an id first looks
 * for an existing row, then inserts. Lookups load every stored id and scan them. Inserts and full
 * reads lock on the class object, so writes and reads through this class do not overlap.
 */
package com.alvetia.android.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoadedDBHelper extends SQLiteOpenHelper {

  public interface Columns {
    String ID = "id";
  }

  private static final String DB_NAME = "LoadedDB";
  /**
   * Raising this number makes onUpgrade drop both tables, so every stored id is lost.
   */
  private static final int VERSION = 3; // third DB version

  // tables
  private static final String TABLE_DOWNLOADED = "Downloaded";
  private static final String TABLE_UPLOADED = "Uploaded";


  /**
   * Only the id column is written by addId; type is left null in every row this class inserts.
   */
  private static final String CREATE_DOWNLOADED_TABLE = "CREATE TABLE " + TABLE_DOWNLOADED + "(" +
      Columns.ID + " INTEGER, " +
      "type INTEGER)";

  private static final String CREATE_UPLOADED_TABLE = "CREATE TABLE " + TABLE_UPLOADED + "(" +
      Columns.ID + " INTEGER, " +
      "type INTEGER)";

  public LoadedDBHelper(Context context) {
    super(context, DB_NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_DOWNLOADED_TABLE);
    db.execSQL(CREATE_UPLOADED_TABLE);

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // No data is migrated: both tables are dropped and rebuilt empty by onCreate.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOADED);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED);
    onCreate(db);
  }

  public boolean addDownloadedMediaId(long id) {
    return addId(TABLE_DOWNLOADED, id);
  }

  public boolean addUploadedMediaId(long id) {
    return addId(TABLE_UPLOADED, id);
  }

  /**
   * Returns false when a row with this id already exists, or when the insert fails (insert returns
   * -1, or a constraint exception is swallowed). For example, adding 42 twice puts one row in the
   * table, and the second call returns false.
   */
  private boolean addId(String tableName, long id) {
    String selectionClause = Columns.ID + "=" + id;

    Cursor cursor = getReadableDatabase().query(tableName, null, selectionClause, null, null, null, null);
    try {

      if (cursor.getCount() > 0)
        return false;
    } finally {
      cursor.close();
    }

    ContentValues cv = new ContentValues();
    cv.put(Columns.ID, id);

    long result = -1;
    boolean added = false;
    synchronized (LoadedDBHelper.class) {
      try {
        result = getWritableDatabase().insert(tableName, null, cv);
      } catch (SQLiteConstraintException e) {
        //ignore
      }
      if (result != -1)
        added = true;
    }

    return added;
  }

  public boolean containsUploadedId(long id) {
    return contains(TABLE_UPLOADED, id);
  }

  public boolean containsDownloadedId(long id) {
    return contains(TABLE_DOWNLOADED, id);
  }

  /**
   * Loads the whole column and scans it linearly, so the cost grows with table size.
   */
  private boolean contains(String tableName, long id) {
    long[] ids = getAllIds(tableName);

    if (ids != null) {
      for (long storedId : ids) {
        if (storedId == id)
          return true;
      }
    }

    return false;
  }

  public long[] getAllDownloadedMediaIds() {
    return getAllIds(TABLE_DOWNLOADED);
  }


  public long[] getAllUploadedMediaIds() {
    return getAllIds(TABLE_UPLOADED);
  }

  /**
   * Never returns null. It returns an empty array if the table is empty or the database query
   * throws.
   */
  private long[] getAllIds(String tableName) {
    synchronized (LoadedDBHelper.class) {
      Cursor c = null;
      try {
        c = getReadableDatabase()
            .query(tableName, new String[]{Columns.ID}, null, null, null, null, null);
      } catch (Exception e) {
        Log.e("LoadedDBHelper", "Error getting readable database for for all IDs.");
      }
      if (c != null) {
        try {
          if (c.getCount() > 0) {
            long[] ids = new long[c.getCount()];

            int idColumnIndex = c.getColumnIndexOrThrow(Columns.ID);

            while (c.moveToNext()) {
              // The cursor position runs from 0 to getCount minus one, which matches the array
              // length, so each id lands at its row index.
              ids[c.getPosition()] = c.getLong(idColumnIndex);
            }
            return ids;
          }
        } finally {
          c.close();
        }
      }
    }

    return new long[0];
  }
}
