/*
 * Keeps one lazily created SQLite open helper for a database with a single Configuration table,
 * which stores a typed value and an expiry per scope, lifecycle and key. open must run before the
 * helper is used, and later calls keep the first helper.
 */
package android.common.configuration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Store the configurations. One ConfigurationStore maintains a single DB.
 */

class ConfigurationStore {

    private final static int CONFIGURATION_DB_VERSION = 1;

    private final static String DATABASE_NAME = "ConfigurationDB";

    private static Object lock = new Object();

    /*
     * The helper to access the DB.
     */
    private static DatabaseHelper helper;

    /**
     * Initiate the instance of {@link ConfigurationStore}
     * 
     * @param context
     *            context.
     */
    public static void open(Context context) {
        // Only the first call builds the helper, so a later call's context is ignored.
        if (helper == null) {

            helper = new DatabaseHelper(context);
        }
    }

    /**
     * The helper class to manage the configurations table.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, CONFIGURATION_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The five-column primary key allows one row per scope, scope id, life cycle, life
            // cycle id and key.
            db.execSQL("CREATE TABLE Configuration(" 
                    + "Scope INTEGER, "
                    + "ScopeId TEXT, " 
                    + "LifeCycle INTEGER, " 
                    + "LifeCycleId TEXT, " 
                    + "Key TEXT, "
                    + "ValueType INTEGER, "
                    + "Value TEXT, " 
                    + "ExpiredDate INTEGER, "
                    + "PRIMARY KEY (Scope, ScopeId, LifeCycle, LifeCycleId, Key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops and rebuilds the table, so stored configurations do not
            // survive an upgrade.
            if (oldVersion != newVersion) {
                db.execSQL("DROP TABLE Configuration");
                onCreate(db);
            }
        }

        @Override
        public synchronized void close() {
            super.close();
        }
    }
}
