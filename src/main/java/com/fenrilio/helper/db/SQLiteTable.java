/*
 * Maps entity type T to a table. The constructor finds T from the generic superclass and collects
 * its public instance fields. create makes a TEXT column per field, and insert and delete write
 * through the helper set by SQLite. query rebuilds entities by converting each stored string back
 * to the field's type.
 */
package com.fenrilio.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrilio.helper.entity.AppEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/** One table of T rows: a row id plus one column per public field of T. */
public class SQLiteTable<T extends AppEntity> {

    /**
     * Package-private and assigned by the SQLite constructor; each table method needs it set.
     */
    SQLiteOpenHelper helper;
    final String name;
    private final String deleteField;
    /**
     * Resolved from a concrete subclass declared as extends SQLiteTable<X>, whose generic
     * superclass carries the type argument.
     */
    private final Class<T> type;
    /**
     * Public non-static fields of T, inherited public ones included. Columns are created, written
     * and read in this list's order.
     */
    private final List<Field> fields = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public SQLiteTable() {
        SQLiteTableInit init = getClass().getAnnotation(SQLiteTableInit.class);
        name = init.name();
        deleteField = init.delete_field();
        type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
    }

    void create(SQLiteDatabase db) {
        // Every table gets an autoincrement _id, which the query order uses. Every field column is
        // TEXT.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    public void insert(T entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            // A null field becomes SQL NULL. Any other value is stored as its String.valueOf text,
            // for example true as "true".
            values.put(field.getName(), get(field, entity));
        }
        helper.getWritableDatabase().insert(name, null, values);
    }

    /** Deletes the rows whose delete_field column equals that field of the entity. */
    public void delete(T entity) {
        try {
            // The delete field is looked up among T's public fields. A name that isn't one
            // surfaces as IllegalStateException.
            String value = get(type.getField(deleteField), entity);
            if (value == null) {
                // SQL "= ?" never matches NULL, so null values need the IS NULL clause.
                helper.getWritableDatabase().delete(name, deleteField + " IS NULL", null);
            } else {
                helper.getWritableDatabase().delete(name, deleteField + " = ?", new String[]{value});
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(name, null, null);
    }

    /** Oldest row first. */
    public List<T> queryAll() {
        return query("_id ASC");
    }

    /** Newest row first. */
    public List<T> queryAllByIDDesc() {
        return query("_id DESC");
    }

    private List<T> query(String orderBy) {
        List<T> list = new ArrayList<>();
        // Reads all columns with no filter; the callers pass _id ASC or _id DESC.
        Cursor cursor = helper.getReadableDatabase().query(name, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                // T needs an accessible no-argument constructor. Any reflection or parse error
                // aborts the whole query as IllegalStateException.
                T entity = type.newInstance();
                for (Field field : fields) {
                    String value = cursor.getString(cursor.getColumnIndex(field.getName()));
                    // A NULL column leaves the field at the value T's constructor gave it.
                    if (value != null) {
                        field.set(entity, convert(field.getType(), value));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String get(Field field, Object entity) {
        try {
            Object value = field.get(entity);
            return value == null ? null : String.valueOf(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns stored text back into numbers or booleans: "42" for an int field gives 42.
     * Boolean.valueOf gives true only for "true" in any case. Fields of other types receive the
     * string unchanged.
     */
    private static Object convert(Class<?> c, String value) {
        if (c == int.class || c == Integer.class) {
            return Integer.valueOf(value);
        } else if (c == long.class || c == Long.class) {
            return Long.valueOf(value);
        } else if (c == double.class || c == Double.class) {
            return Double.valueOf(value);
        } else if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf(value);
        }
        return value;
    }
}
