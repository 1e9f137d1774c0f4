/*
 * Stores model objects in one SQLite database through reflection: save, find, delete and where
 * each go through database, which opens the shared helper and creates a model's table on first
 * use, and fields map to columns by name.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's model base (the library is not served): a small object store on Android's
 * SQLite. Each model class is a table named after the class, made when it is first used, with a
 * column for each of its fields; its int field "id" is the row id. Values always go in as
 * parameters.
 */
public class DataSupport {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> tables = new HashSet<>();

    /** Inserts the model, or updates its row once it has been saved; the new row id goes into id. */
    public boolean save() {
        try {
            SQLiteDatabase db = database(getClass());
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : fields(getClass())) {
                if (field.getName().equals("id")) {
                    idField = field;
                } else {
                    put(values, field.getName(), field.get(this));
                }
            }
            // Only an int id field works here, while LitePal also accepts a long id.
            int id = idField.getInt(this);
            if (id > 0) {
                return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            long rowId = db.insert(table(getClass()), null, values);
            if (rowId == -1) {
                return false;
            }
            idField.setInt(this, (int) rowId);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** The first string is the where clause with ? marks, the others its values in order. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static class ClusterQuery {
        private final String[] conditions;
        private String limit;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public ClusterQuery limit(int value) {
            limit = String.valueOf(value);
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String[] args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
            return query(modelClass, conditions[0], args, limit);
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String limit) {
        List<T> models = new ArrayList<>();
        Cursor cursor = database(modelClass).query(table(modelClass), null, selection, args, null, null, "id", limit);
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field field : fields) {
                    read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, model);
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        // The database belongs to the application that LitePalApplication hands on.
        Context context = LitePalApplication.getContext();
        if (helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            tables.clear();
            // The database name and version are fixed here and both callbacks are empty, unlike
            // LitePal, which reads them from litepal.xml and builds or upgrades tables from its
            // mapping list. A field added to a model later gets no column, because CREATE TABLE IF
            // NOT EXISTS leaves an existing table as it is.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(modelClass);
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                if (!field.getName().equals("id")) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else {
            // Column affinity turns the text of a number back into the number.
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, int column, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class) {
            field.setInt(model, cursor.getInt(column));
        } else if (type == long.class) {
            field.setLong(model, cursor.getLong(column));
        } else if (type == boolean.class) {
            field.setBoolean(model, cursor.getInt(column) != 0);
        } else if (type == float.class) {
            field.setFloat(model, cursor.getFloat(column));
        } else if (type == double.class) {
            field.setDouble(model, cursor.getDouble(column));
        } else {
            field.set(model, cursor.getString(column));
        }
    }
}
