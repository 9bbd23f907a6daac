/*
 * Stands in for xUtils 2's DbUtils (com.lidroid.xutils, the vendor's modified 2.6 shape with
 * openDatabase()/closeDatabase(); not served by any registry). Own code written from the callers:
 * each bean class maps to a table through @Table/@Id/@NoAutoIncrement/@Column/@Transient, over
 * Android's SQLite, with every value bound as a parameter.
 *
 * One instance per database name is shared by all callers. openDatabase()/closeDatabase() pair up
 * around a run of calls and the file is closed when the last run ends; a call made outside any run
 * (DownloadManager's) opens the file itself. The tables of the bean calls are created when missing.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    /** Called when the database on disk has another version than the one asked for. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final Context context;
    private final String dbName;
    private final int dbVersion;
    private final DbUpgradeListener upgradeListener;
    private SQLiteDatabase database;
    private int openCount;

    private DbUtils(Context context, String dbName, int dbVersion, DbUpgradeListener upgradeListener) {
        this.context = context;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
        this.upgradeListener = upgradeListener;
    }

    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener upgradeListener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbUtils db = INSTANCES.get(dbName);
        if (db == null || db.context != app) {
            db = new DbUtils(app, dbName, dbVersion, upgradeListener);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public synchronized void openDatabase() {
        openCount++;
        database();
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /** Closes the file whatever runs are open; the next create() makes a new instance. */
    public void close() {
        synchronized (DbUtils.class) {
            if (INSTANCES.get(dbName) == this) {
                INSTANCES.remove(dbName);
            }
        }
        synchronized (this) {
            openCount = 0;
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    private synchronized SQLiteDatabase database() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            int oldVersion = database.getVersion();
            if (oldVersion != dbVersion) {
                // A new file (version 0) just takes the version; its tables come with the beans.
                if (oldVersion != 0 && upgradeListener != null) {
                    openCount++; // the listener's own open/close must not close the file under it
                    try {
                        upgradeListener.onUpgrade(this, oldVersion, dbVersion);
                    } finally {
                        openCount--;
                    }
                }
                database.setVersion(dbVersion);
            }
        }
        return database;
    }

    // ---- bean calls

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        final TableInfo table = TableInfo.of(entityType);
        run(new Work<Void>() {
            public Void run(SQLiteDatabase db) {
                db.execSQL(table.createSql);
                return null;
            }
        });
    }

    public void save(Object entity) throws DbException {
        insertAll(single(entity), false);
    }

    /** Inserts the bean; an id that SQLite generates is written back into it. */
    public void saveBindingId(Object entity) throws DbException {
        insertAll(single(entity), false);
    }

    public void saveAll(List<?> entities) throws DbException {
        insertAll(entities, false);
    }

    /** Inserts the bean, or replaces the row that has its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        insertAll(single(entity), true);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        insertAll(entities, true);
    }

    /** Deletes the row that has the bean's id. */
    public void delete(Object entity) throws DbException {
        deleteAll(single(entity));
    }

    /** Deletes the rows of the type's table that match; a null builder deletes them all. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        final TableInfo table = TableInfo.of(entityType);
        final SqlInfo sql = new SqlInfo("DELETE FROM " + quote(table.name));
        if (whereBuilder != null) {
            sql.setSql(sql.getSql() + " WHERE " + whereBuilder.getSql());
            sql.addBindArgs(whereBuilder.getBindArgs());
        }
        run(new Work<Void>() {
            public Void run(SQLiteDatabase db) {
                db.execSQL(table.createSql);
                db.execSQL(sql.getSql(), sql.getBindArgs());
                return null;
            }
        });
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        delete(entityType, WhereBuilder.b(table.columns.get(table.idIndex), "=", idValue));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    /** Deletes the rows that have the ids of the given beans, in one transaction. */
    public void deleteAll(List<?> entities) throws DbException {
        forEachInTransaction(entities, new EntityWork() {
            public void run(SQLiteDatabase db, TableInfo table, Object entity) throws Exception {
                db.execSQL(table.createSql);
                db.execSQL("DELETE FROM " + quote(table.name) + " WHERE "
                        + quote(table.columns.get(table.idIndex)) + " = ?",
                        new Object[]{table.columnValue(table.idIndex, entity)});
            }
        });
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The matching beans, an empty list when none (also before the table exists). */
    public <T> List<T> findAll(Selector selector) throws DbException {
        final TableInfo table = TableInfo.of(selector.getEntityType());
        final SqlInfo sql = selector.toSqlInfo(table.name);
        return run(new Work<List<T>>() {
            @SuppressWarnings("unchecked")
            public List<T> run(SQLiteDatabase db) throws Exception {
                db.execSQL(table.createSql);
                List<T> result = new ArrayList<T>();
                Cursor cursor = query(db, sql);
                try {
                    while (cursor.moveToNext()) {
                        result.add((T) table.read(cursor));
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }
        });
    }

    // ---- SQL calls

    public void execNonQuery(final String sql) throws DbException {
        run(new Work<Void>() {
            public Void run(SQLiteDatabase db) {
                db.execSQL(sql);
                return null;
            }
        });
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(final SqlInfo sqlInfo) throws DbException {
        return run(new Work<Cursor>() {
            public Cursor run(SQLiteDatabase db) {
                return query(db, sqlInfo);
            }
        });
    }

    /** Drops every table of the database. */
    public void dropDb() throws DbException {
        run(new Work<Void>() {
            public Void run(SQLiteDatabase db) {
                List<String> tables = new ArrayList<String>();
                Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?"
                        + " AND name NOT LIKE ? AND name <> ?", new String[]{"table", "sqlite%", "android_metadata"});
                try {
                    while (cursor.moveToNext()) {
                        tables.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String table : tables) {
                    db.execSQL("DROP TABLE IF EXISTS " + quote(table));
                }
                return null;
            }
        });
    }

    // ---- internals

    private interface Work<R> {
        R run(SQLiteDatabase db) throws Exception;
    }

    private synchronized <R> R run(Work<R> work) throws DbException {
        try {
            return work.run(database());
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static Cursor query(SQLiteDatabase db, SqlInfo sqlInfo) {
        final Object[] args = sqlInfo.getBindArgs();
        return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            public Cursor newCursor(SQLiteDatabase db, android.database.sqlite.SQLiteCursorDriver driver,
                                    String editTable, android.database.sqlite.SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sqlInfo.getSql(), null, null);
    }

    private void insertAll(List<?> entities, final boolean replace) throws DbException {
        forEachInTransaction(entities, new EntityWork() {
            public void run(SQLiteDatabase db, TableInfo table, Object entity) throws Exception {
                table.insert(db, entity, replace);
            }
        });
    }

    private interface EntityWork {
        void run(SQLiteDatabase db, TableInfo table, Object entity) throws Exception;
    }

    private void forEachInTransaction(final List<?> entities, final EntityWork work) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        run(new Work<Void>() {
            public Void run(SQLiteDatabase db) throws Exception {
                db.beginTransaction();
                try {
                    for (Object entity : entities) {
                        work.run(db, TableInfo.of(entity.getClass()), entity);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        });
    }

    private static List<Object> single(Object entity) {
        List<Object> list = new ArrayList<Object>(1);
        list.add(entity);
        return list;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** A bean class's table: its name, its columns (field by field) and its CREATE statement. */
    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<Class<?>, TableInfo>();

        final Class<?> type;
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        int idIndex = -1;
        boolean autoId;
        final String createSql;

        static TableInfo of(Class<?> type) throws DbException {
            TableInfo table = CACHE.get(type);
            if (table == null) {
                table = new TableInfo(type);
                CACHE.put(type, table);
            }
            return table;
        }

        private TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null ? tableAnnotation.name() : type.getName().replace('.', '_');
            StringBuilder ddl = new StringBuilder();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null ? column.column() : field.getName();
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        throw new DbException("no column type for " + field);
                    }
                    ddl.append(ddl.length() == 0 ? "" : ", ").append(quote(columnName)).append(sqlType);
                    if (field.isAnnotationPresent(Id.class)) {
                        idIndex = fields.size();
                        Class<?> t = field.getType();
                        autoId = !field.isAnnotationPresent(NoAutoIncrement.class)
                                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
                        ddl.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    } else if (column != null && column.defaultValue().length() > 0) {
                        ddl.append(" DEFAULT '").append(column.defaultValue().replace("'", "''")).append('\'');
                    }
                    fields.add(field);
                    columns.add(columnName);
                }
            }
            if (idIndex < 0) {
                throw new DbException("no @Id in " + type.getName());
            }
            createSql = "CREATE TABLE IF NOT EXISTS " + quote(name) + " (" + ddl + ")";
        }

        private static String sqlType(Class<?> t) {
            if (ColumnConverterFactory.getColumnConverter(t) != null) {
                return ""; // stored as the converter gives it
            }
            if (t == String.class) {
                return " TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class) {
                return " INTEGER";
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        Object columnValue(int index, Object entity) throws IllegalAccessException {
            Field field = fields.get(index);
            Object value = field.get(entity);
            ColumnConverter<Object> converter =
                    (ColumnConverter<Object>) ColumnConverterFactory.getColumnConverter(field.getType());
            return converter != null && value != null ? converter.fieldValue2ColumnValue(value) : value;
        }

        void insert(SQLiteDatabase db, Object entity, boolean replace) throws IllegalAccessException {
            db.execSQL(createSql);
            Object id = fields.get(idIndex).get(entity);
            boolean generateId = autoId && (id == null || ((Number) id).longValue() == 0);
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < fields.size(); i++) {
                if (i == idIndex && generateId) {
                    continue;
                }
                names.append(names.length() == 0 ? "" : ", ").append(quote(columns.get(i)));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                values.add(columnValue(i, entity));
            }
            SQLiteStatement statement = db.compileStatement((replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ")
                    + quote(name) + " (" + names + ") VALUES (" + marks + ")");
            try {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                long rowId = statement.executeInsert();
                if (generateId) {
                    Field idField = fields.get(idIndex);
                    Class<?> t = idField.getType();
                    idField.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
                }
            } finally {
                statement.close();
            }
        }

        Object read(Cursor cursor) throws Exception {
            Object entity = newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Field field = fields.get(i);
                Class<?> t = field.getType();
                ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(t);
                Object value;
                if (converter != null) {
                    value = cursor.isNull(index) ? null : converter.getFieldValue(cursor, index);
                } else if (cursor.isNull(index)) {
                    value = null;
                } else if (t == String.class) {
                    value = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else {
                    value = cursor.getInt(index) != 0;
                }
                if (value != null || !t.isPrimitive()) {
                    field.set(entity, value);
                }
            }
            return entity;
        }

        private Object newInstance() throws Exception {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }
}
