// Stand-in for xUtils 2 (com.lidroid.xutils): the DbUtils subset the app calls, over SQLite (database "xUtils.db").
// An entity's table is @Table(name) or the class name; its columns are the non-static, non-@Transient fields
// (@Column(column) or the field name); the field "id" (or "_id") is the auto-increment key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Each call opens a new instance on xUtils.db. xUtils keeps one DbUtils per database name and
     * hands that same one back on later calls.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void close() {
        db.close();
    }

    /** 插入一行，并把生成的 id 写回实体 */
    public boolean saveBindingId(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            begin();
            long rowId = db.insert(tableName(entity.getClass()), null, values(entity));
            if (rowId == -1) {
                return false;
            }
            Field id = idField(entity.getClass());
            if (id.getType() == int.class || id.getType() == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
            commit();
            return true;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        try {
            if (!tableExists(entity.getClass())) {
                return;
            }
            ContentValues values = values(entity);
            if (updateColumnNames != null && updateColumnNames.length > 0) {
                ContentValues only = new ContentValues();
                for (String name : updateColumnNames) {
                    only.put(name, values.getAsString(name));
                }
                values = only;
            }
            begin();
            db.update(tableName(entity.getClass()), values, where.toSql(), where.args());
            commit();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            if (!tableExists(entityType)) {
                return;
            }
            begin();
            db.delete(tableName(entityType), where.toSql(), where.args());
            commit();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** 表不存在时返回 null */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        try {
            if (!tableExists(type)) {
                return null;
            }
            List<T> list = new ArrayList<T>();
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Every row of the table is read with no WHERE, ORDER BY or LIMIT, because the
            // selector gives only the entity type here. xUtils builds its query from the
            // selector's conditions.
            try (Cursor cursor = db.query(tableName(type), null, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndex(columnName(field));
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    list.add(entity);
                }
            }
            return list;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) db.beginTransaction();
    }

    private void commit() {
        if (allowTransaction) db.setTransactionSuccessful();
    }

    private void end() {
        if (allowTransaction && db.inTransaction()) db.endTransaction();
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    private static boolean isId(Field field) {
        return field.getName().equals("id") || field.getName().equals("_id");
    }

    /**
     * Fields of any type become columns here, and a value that is not a number or boolean is
     * stored as text through toString. xUtils takes only fields whose type it has a column
     * converter for.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getAnnotation(Transient.class) != null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (isId(field)) return field;
        }
        throw new IllegalArgumentException("no id field in " + type);
    }

    private boolean tableExists(Class<?> type) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { tableName(type) })) {
            return c.moveToFirst();
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        for (Field field : columns(type)) {
            sql.append(first ? "" : ", ").append('"').append(columnName(field)).append('"');
            sql.append(isId(field) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(field.getType()));
            first = false;
        }
        db.execSQL(sql.append(")").toString());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (isId(field)) {
                continue;
            }
            Object v = field.get(entity);
            String name = columnName(field);
            if (v == null) values.putNull(name);
            else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(name, ((Number) v).longValue());
            else values.put(name, v.toString());
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getString(i);
    }
}
