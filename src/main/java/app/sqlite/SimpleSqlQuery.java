package app.sqlite;

import program.SqlProgram;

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

    @Override
    public final void bindTo(SqlProgram statement) {
    }
}
