// Stand-in for ActiveAndroid (not served), written for this project.
package com.activeandroid.query;

import com.activeandroid.Model;

/** DELETE FROM the table of a Model class. */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
