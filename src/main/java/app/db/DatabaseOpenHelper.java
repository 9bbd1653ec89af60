package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * Copy of AndroidX's framework SQLite open helper (its own is not public API): what
 * app/db/FactoryTask.java kind 0 builds the SQLiteOpenHelper from.
 */
public final class DatabaseOpenHelper {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final boolean writeAheadLoggingEnabled;

    public DatabaseOpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean writeAheadLoggingEnabled) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.writeAheadLoggingEnabled = writeAheadLoggingEnabled;
    }

    /** The database opened by an [OpenHelper], once it is open. */
    public static final class DatabaseRef {
        public DatabaseWrapper database;
    }

    /** Opens the database and hands its creation and upgrades to the callback. */
    public static final class OpenHelper extends SQLiteOpenHelper {
        public static int flags;

        private final DatabaseRef ref;
        private final SupportSQLiteOpenHelper.Callback callback;

        public OpenHelper(Context context, String name, DatabaseRef ref, SupportSQLiteOpenHelper.Callback callback) {
            super(context, name, null, callback.version);
            this.ref = ref;
            this.callback = callback;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            ref.database = new DatabaseWrapper(db);
            callback.onOpen(new FrameworkSQLiteDatabase(db));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            callback.onCreate(new FrameworkSQLiteDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(new FrameworkSQLiteDatabase(db), oldVersion, newVersion);
        }

        /** Gives the database the ref already wraps, or wraps it and keeps it in the ref. */
        public static final class Wrapper {
            public static DatabaseWrapper wrap(DatabaseRef ref, SQLiteDatabase database) {
                DatabaseWrapper wrapper = ref.database;
                if (wrapper != null && wrapper.database == database) {
                    return wrapper;
                }
                wrapper = new DatabaseWrapper(database);
                ref.database = wrapper;
                return wrapper;
            }
        }
    }
}
