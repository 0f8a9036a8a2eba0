/*
 * Wraps a fixed, non-null SQL string as a SupportSQLiteQuery without parameters, so getSql returns
 * the text unchanged and binding does nothing.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

import app.common.CommonUtils;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class SimpleSqlQuery implements SupportSQLiteQuery {
    public final String query;

    public SimpleSqlQuery(String query) {
        CommonUtils.checkNotNullParameter(query, "query");
        this.query = query;
    }

    @Override
    public final String getSql() {
        return this.query;
    }

    /**
     * The query carries no bind arguments.
     */
    @Override
    public final int getArgCount() {
        return 0;
    }

    @Override
    public final void bindTo(SupportSQLiteProgram statement) {
    }
}
