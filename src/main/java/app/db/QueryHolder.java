/*
 * Adapts the four-argument cursor callback to BindingCursorFactory, so each query's cursor is
 * created with the arguments captured in the source binder already bound.
 */
package app.db;

import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import kotlin.jvm.functions.Function4;

import query.Queries;

public final class QueryHolder implements Function4 {
    public final Queries.BoundQuery.Binder source;

    public QueryHolder(Queries.BoundQuery.Binder source) {
        this.source = source;
    }

    /** Makes the cursor of (database, driver, editTable, query) with the arguments bound. */
    @Override
    public final Object invoke(Object database, Object driver, Object editTable, Object query) {
        // A new factory is created on every call, and nothing is cached between queries.
        return new BindingCursorFactory(this).newCursor((SQLiteDatabase) database, (SQLiteCursorDriver) driver, (String) editTable, (SQLiteQuery) query);
    }
}
