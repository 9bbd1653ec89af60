/*
 * Handles SQLite's corruption report by logging it and deleting the affected database files. It
 * wraps the raw database with the shared DatabaseRef. For a closed database it deletes that
 * database's own file. For an open one it lists the attached databases, closes the connection and
 * deletes each listed file. Deletion skips in-memory and blank names, and it only logs its own
 * failures.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final SupportSQLiteOpenHelper.Callback callback;
    public final DatabaseOpenHelper.DatabaseRef config;

    public CorruptionHandler(SupportSQLiteOpenHelper.Callback callback, DatabaseOpenHelper.DatabaseRef config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public final void onCorruption(SQLiteDatabase database) {
        int flags = DatabaseOpenHelper.OpenHelper.flags;
        Intrinsics.checkNotNull(database);
        DatabaseWrapper wrapper = DatabaseOpenHelper.OpenHelper.Wrapper.wrap(this.config, database);
        this.callback.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + wrapper.database.getPath());
        SQLiteDatabase sqliteDatabase = wrapper.database;
        // A database that is not open cannot list its attached databases, so only its own path is
        // deleted.
        if (!sqliteDatabase.isOpen()) {
            String path = sqliteDatabase.getPath();
            if (path != null) {
                deleteDatabaseFile(path);
                return;
            }
            return;
        }
        // Deletes every attached database file, or the main one when they cannot be listed
        List list = null;
        try {
            try {
                // Each pair holds a database name and its file path. The main database is part of
                // this list, so its file is deleted along with the others.
                list = sqliteDatabase.getAttachedDbs();
            } catch (SQLiteException unused) {
            }
            try {
                // Closing comes before any deletion so that no open handle remains on the files. A
                // close failure is ignored, and deletion still runs in the finally block.
                wrapper.close();
            } catch (IOException unused2) {
            }
        } finally {
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object attachedPath = ((Pair) it.next()).second;
                    Intrinsics.checkNotNullExpressionValue(attachedPath, "second");
                    deleteDatabaseFile((String) attachedPath);
                }
            } else {
                String mainPath = sqliteDatabase.getPath();
                if (mainPath != null) {
                    deleteDatabaseFile(mainPath);
                }
            }
        }
    }

    /** SupportSQLiteOpenHelper.Callback's own (private there): deletes a database file, never an in-memory one. */
    private static void deleteDatabaseFile(String fileName) {
        // The check ignores case, so ":MEMORY:" is skipped as well. SQLiteDatabase.deleteDatabase
        // also removes the journal and WAL side files.
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().isEmpty()) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + fileName);
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }
}
