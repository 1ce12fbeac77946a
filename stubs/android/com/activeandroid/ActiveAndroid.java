// Stand-in for ActiveAndroid (not served), written for this project.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One shared SQLite database for every Model class (SQLiteDatabase is safe across threads).
 * Each table is created on first use with CREATE TABLE IF NOT EXISTS from the @Column fields.
 */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private ActiveAndroid() {
    }

    /** Opens the database of this application; a new application context gets a new helper. */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null && sContext == appContext) {
            return;
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sContext = appContext;
        sCreated.clear();
        sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** For the query classes: rows of the table of the given class (never null, modifiable). */
    public static <T extends Model> List<T> query(Class<? extends Model> type, String where, String[] args,
            String groupBy, String orderBy, String limit) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = database(type).query(tableName(type), null, where, args, groupBy, null,
                orderBy != null ? orderBy : "Id ASC", limit);
        try {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** For the query classes: deletes the matching rows (all rows when where is null). */
    public static void delete(Class<? extends Model> type, String where, String[] args) {
        database(type).delete(tableName(type), where, args);
    }

    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> fieldType = field.getType();
                String sqlType = fieldType == double.class || fieldType == float.class ? "REAL"
                        : fieldType.isPrimitive() ? "INTEGER" : "TEXT";
                sql.append(", ").append(columnName(field)).append(' ').append(sqlType);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /** The annotated instance fields of the class and its superclasses below Model. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
