// Stand-in for ActiveAndroid (not served), written for this project.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

/**
 * Collects the clauses in any call order; the SQL is built in SQL order (WHERE, GROUP BY,
 * ORDER BY, LIMIT) with the WHERE values bound as parameters.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;
    private String mGroupBy;
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause) {
        mWhere = clause;
        mArgs = null;
        return this;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    /** Select: every matching row (an empty list when none). Delete: deletes them, returns null. */
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            ActiveAndroid.delete(mType, mWhere, mArgs);
            return null;
        }
        return ActiveAndroid.query(mType, mWhere, mArgs, mGroupBy, mOrderBy, null);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        List<T> rows = ActiveAndroid.query(mType, mWhere, mArgs, mGroupBy, mOrderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
