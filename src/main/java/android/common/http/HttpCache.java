/*
 * Static SQLite table mapping cache keys to response text, used by the engine when no CacheStore
 * is set. init must run once before any read or write, since both dereference dbHelper. Each read
 * or write opens the database, runs its statement under the shared lock and closes it again, so
 * reads and writes never overlap each other.
 */
package android.common.http;

import android.common.log.Logger;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite-backed fallback cache for HTTP responses.
 * 
 */
public class HttpCache {
	private static DatabaseHelper dbHelper = null;
	private static final Object lock = new Object();

	public static void init(Context context) {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
	}

	public static String getCachedValue(String key) {
		synchronized (lock) {
			String rt = null;
			Cursor c = null;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				c = db.rawQuery("select value from cachedata where key = ?",
						new String[] { key });
				// Null is returned for a missing row, a SQL NULL value or any query error.
				if (c != null && c.moveToFirst() && !c.isNull(0)) {
					rt = c.getString(0);
				}
			} catch (Exception e) {
				rt = null;
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
			return rt;
		}
	}

	public static void putCachedValue(String key, String value) {
		if (value == null) {
			Logger.error("HttpCacheDB", "value == null");
			return;
		}
		synchronized (lock) {
			ContentValues cv = new ContentValues();
			cv.put("value", value);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				int n = db.update("cachedata", cv, "key = ?",
						new String[] { key });
				// Upsert: no row updated means the key is new, so the key is added to the values
				// and a row inserted.
				if (n <= 0) {
					cv.put("key", key);
					db.insert("cachedata", null, cv);
				}
				db.close();
			}
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private SQLiteDatabase database;

		@Override
		public void onCreate(SQLiteDatabase db) {
			database = db;
			db.execSQL("CREATE TABLE cachedata (_id INTEGER PRIMARY KEY, key TEXT, value TEXT);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops every cached row.
			db.execSQL("DROP TABLE IF EXISTS cachedata");
			onCreate(db);
		}

		@Override
		public synchronized void close() {
			if (database != null)
				database.close();
			super.close();
		}

		protected DatabaseHelper(Context context) {
			super(context, "HttpCacheDB", null, 1);
		}
	}

}
