package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;

/**
 * Stand-in for the LitePal ORM library's model base (the library is not served here), over
 * Android's SQLite: the database "litepal.db" of the context LitePalApplication keeps. A model's
 * table is named after its class, with a column per String, int or long field ("id" is the key).
 * A List&lt;Other&gt; field is kept as an "&lt;ownerclass&gt;_id" column in Other's table, set
 * when the owner is saved with those children in its list. Values go in as parameters.
 */
public class DataSupport {

    private static Context openedFor;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> tables = new HashSet<Class<?>>();

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id=?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** conditions[0] is the where clause, the rest its values. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(modelClass.getSimpleName(), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    /** Inserts the model, or updates its row once it has one; then sets its children's owner column. */
    public boolean save() {
        SQLiteDatabase database = database(getClass());
        String table = getClass().getSimpleName();
        long id = getId(this);
        if (id > 0) {
            database.update(table, values(this, false), "id=?", new String[]{String.valueOf(id)});
        } else {
            id = database.insert(table, null, values(this, false));
            if (id <= 0) {
                return false;
            }
            set(field(getClass(), "id"), this, id);
        }
        for (Field f : fields(getClass())) {
            if (List.class.equals(f.getType()) && get(f, this) != null) {
                ContentValues owner = new ContentValues();
                owner.put(ownerColumn(getClass()), id);
                for (Object child : (List<?>) get(f, this)) {
                    database.update(child.getClass().getSimpleName(), owner, "id=?",
                            new String[]{String.valueOf(getId(child))});
                }
            }
        }
        return true;
    }

    /** Writes the model's fields that hold a value into the row with that id. */
    public int update(long id) {
        return database(getClass()).update(getClass().getSimpleName(), values(this, true), "id=?",
                new String[]{String.valueOf(id)});
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length), null, null, "id");
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int column = cursor.getColumnIndex(f.getName());
                    if (column < 0 || cursor.isNull(column)) {
                        continue;
                    }
                    if (f.getType() == String.class) {
                        set(f, model, cursor.getString(column));
                    } else if (f.getType() == long.class) {
                        set(f, model, cursor.getLong(column));
                    } else if (f.getType() == int.class) {
                        set(f, model, cursor.getInt(column));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (context != openedFor) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            openedFor = context;
            tables.clear();
        }
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + modelClass.getSimpleName()
                    + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                if (!f.getName().equals("id") && f.getType() != List.class) {
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " text" : " integer");
                }
            }
            db.execSQL(sql.append(")").toString());
            for (Field f : fields(modelClass)) {
                if (f.getType() == List.class) {
                    Class<?> child = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                    database(child);
                    Cursor cursor = db.query(child.getSimpleName(), null, null, null, null, null, null, "0");
                    boolean missing = cursor.getColumnIndex(ownerColumn(modelClass)) < 0;
                    cursor.close();
                    if (missing) {
                        db.execSQL("alter table " + child.getSimpleName() + " add column " + ownerColumn(modelClass) + " integer");
                    }
                }
            }
        }
        return db;
    }

    private static String ownerColumn(Class<?> owner) {
        String name = owner.getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1) + "_id";
    }

    private static ContentValues values(Object model, boolean skipEmpty) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object value = get(f, model);
            if (f.getName().equals("id") || f.getType() == List.class || (skipEmpty && value == null)) {
                continue;
            }
            if (value instanceof Number) {
                values.put(f.getName(), ((Number) value).longValue());
            } else {
                values.put(f.getName(), (String) value);
            }
        }
        return values;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field field(Class<?> modelClass, String name) {
        for (Field f : fields(modelClass)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(modelClass + " has no field " + name);
    }

    private static long getId(Object model) {
        return (Long) get(field(model.getClass(), "id"), model);
    }

    private static Object get(Field f, Object model) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object model, Object value) {
        try {
            f.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
