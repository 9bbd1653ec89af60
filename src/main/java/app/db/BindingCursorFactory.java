/*
 * Acts as the cursor factory that binds the stored arguments of a captured query onto each
 * compiled SQLiteQuery and then wraps that query in an SQLiteCursor. QueryHolder creates one per
 * call and passes itself in, and the arguments come from the BoundQuery reached through the
 * holder's source.
 */
package app.db;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import query.Queries;

import androidx.sqlite.db.SupportSQLiteProgram;

public final class BindingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final QueryHolder holder;

    public BindingCursorFactory(QueryHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        QueryHolder queryHolder = this.holder;
        Intrinsics.checkNotNull(query);
        SupportSQLiteProgram program = new QueryProgram(query);
        Queries.BoundQuery boundQuery = queryHolder.source.this$0;
        // Binds the stored arguments of the captured query to the compiled program
        int length = boundQuery.bindingTypes.length;
        // Indexes start at 1 because SQLite parameter indexes are one-based, so slot 0 of every
        // array is never read. For bindingTypes {0, 2, 4}, index 1 gets longBindings[1] and index
        // 2 gets stringBindings[2].
        for (int i = 1; i < length; i++) {
            int type = boundQuery.bindingTypes[i];
            // Type codes: 1 null, 2 long, 3 double, 4 string, 5 blob. Any other code leaves that
            // index unbound.
            if (type == 2) {
                program.bindLong(i, boundQuery.longBindings[i]);
            } else if (type == 3) {
                program.bindDouble(i, boundQuery.doubleBindings[i]);
            } else if (type == 4) {
                String value = boundQuery.stringBindings[i];
                // A string or blob type whose stored value is null throws here instead of binding.
                Intrinsics.checkNotNull(value);
                program.bindString(i, value);
            } else if (type == 5) {
                byte[] blob = boundQuery.blobBindings[i];
                Intrinsics.checkNotNull(blob);
                program.bindBlob(i, blob);
            } else if (type == 1) {
                program.bindNull(i);
            }
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
