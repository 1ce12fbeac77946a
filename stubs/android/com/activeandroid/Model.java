// Stand-in for ActiveAndroid (not served), written for this project.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/** A row of the table of its class: save() inserts a new row or updates a loaded/saved one by Id. */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Values other than Boolean, Integer, Long and Double are stored as their toString() text,
     * unlike ActiveAndroid, which stores a related Model by its Id and converts other types with
     * its type serializers.
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                String column = ActiveAndroid.columnName(field);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Double) {
                    values.put(column, (Double) value);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null) {
            mId = ActiveAndroid.database(getClass()).insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.database(getClass()).update(table, values, "Id = ?", new String[] {String.valueOf(mId)});
        }
        return mId;
    }

    /** Fills this instance from the cursor's current row, by column name. */
    final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndex(ActiveAndroid.columnName(field));
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == long.class) {
                field.setLong(this, cursor.getLong(index));
            } else if (type == int.class) {
                field.setInt(this, cursor.getInt(index));
            } else if (type == boolean.class) {
                field.setBoolean(this, cursor.getInt(index) != 0);
            } else if (type == double.class) {
                field.setDouble(this, cursor.getDouble(index));
            } else {
                // Other field types get the column's text, whereas ActiveAndroid converts it to
                // the field's own type.
                field.set(this, cursor.isNull(index) ? null : cursor.getString(index));
            }
        }
    }
}
