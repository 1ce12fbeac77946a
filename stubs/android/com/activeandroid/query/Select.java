// Stand-in for ActiveAndroid (not served), written for this project.
package com.activeandroid.query;

import com.activeandroid.Model;

/** SELECT * FROM the table of a Model class. */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
