package app.db;

import functions.Function4;

import query.Queries;

/**
 * Carries the binder whose enclosing query supplies the bind arguments for new cursors.
 */
public final class QueryHolder implements Function4 {
    public final Queries.BoundQuery.Binder source;

    public QueryHolder(Queries.BoundQuery.Binder source) {
        this.source = source;
    }
}
