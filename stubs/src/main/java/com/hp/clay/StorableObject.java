// Stand-in for the host store's StorableObject: the base of every stored model class, kept in MariaDB over JDBC.
package com.hp.clay;

import com.hp.jcore.util.PropertyDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * A model class Foo is kept in the table "footable" with the key column "fooId"; each declared
 * field (not static or transient) is a column of the same name. A field holding another stored
 * object is the column "&lt;field&gt;Id" with that object's Dbid, and a StorableList&lt;Bar&gt; field is
 * kept in the link table "footable2bartable" (fooId, barId). Tables and columns that schema.sql
 * lacks are added when a class is first used. Dbids come from "dbidtable", which also names each
 * object's class, so load(Dbid) needs no class. There is one instance per Dbid in a process.
 */
public abstract class StorableObject implements Serializable
{
    private Dbid dbid;
    private HashMap<String, String> attributes;
    private transient Map<String, Object> saved;
    /** When this instance was last stored, and whether a store of it is under way (see fromRow). */
    private transient long storedAt;
    private transient int storing;

    private static final java.util.concurrent.atomic.AtomicLong clock = new java.util.concurrent.atomic.AtomicLong();

    private static final Map<Long, StorableObject> cache = new HashMap<Long, StorableObject>();
    private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    public Dbid getDbid()
    {
        return dbid;
    }

    // ---------------------------------------------------------------- attributes

    public void addAttribute(StorableAttribute attribute)
    {
        attributes().put(attribute.getName(), attribute.toString());
    }

    public void removeAttribute(String name)
    {
        attributes().remove(name);
    }

    public StorableAttribute getAttribute(String name)
    {
        String value = attributes().get(name);
        return value == null ? null : new StorableAttribute(name, value);
    }

    private Map<String, String> attributes()
    {
        if (attributes == null)
            attributes = dbid == null ? new HashMap<String, String>() : readAttributes(dbid.longValue());
        return attributes;
    }

    private static HashMap<String, String> readAttributes(long id)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map<String, Object> row : query("select name, value from storableattributetable where ownerId = ?", id))
            map.put((String) row.get("name"), (String) row.get("value"));
        return map;
    }

    // ---------------------------------------------------------------- store and delete

    /** Inserts or updates the object, its lists and attributes, then tells the model listeners. */
    public void store()
    {
        synchronized (this)
        {
            storing++;
            storedAt = clock.incrementAndGet();
        }
        try
        {
            write();
        }
        finally
        {
            synchronized (this)
            {
                storing--;
                storedAt = clock.incrementAndGet();
            }
        }
    }

    private void write()
    {
        List<RepositoryEvent> events = new ArrayList<RepositoryEvent>();
        ConnectionContext context = Repository.getCurrentContext();
        Table table = table(getClass());
        Map<String, Object> values;
        try
        {
            // Unstored objects that this one refers to are stored first, outside the lock, as their
            // events may reach listeners that read the store.
            values = columnValues(table);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        synchronized (context)
        {
            try
            {
                Connection c = context.getConnection();
                boolean added = dbid == null;
                Vector<String> changed = new Vector<String>();
                for (Map.Entry<String, Object> e : values.entrySet())
                    if (saved == null || !Objects.deepEquals(e.getValue(), saved.get(e.getKey())))
                        changed.add(e.getKey());
                if (added)
                {
                    try (PreparedStatement ps = c.prepareStatement("insert into dbidtable (className) values (?)", Statement.RETURN_GENERATED_KEYS))
                    {
                        ps.setString(1, getClass().getName());
                        ps.executeUpdate();
                        ResultSet keys = ps.getGeneratedKeys();
                        keys.next();
                        dbid = new Dbid(keys.getLong(1));
                    }
                    synchronized (cache)
                    {
                        cache.put(dbid.longValue(), this);
                    }
                }
                long id = dbid.longValue();
                if (added || update(c, table, values, changed) == 0)
                {
                    // an object deleted meanwhile comes back whole: loadable by its Dbid too
                    if (!added)
                        execute(c, "insert ignore into dbidtable (dbid, className) values (?, ?)", id, getClass().getName());
                    insert(c, table, values);
                }
                for (Column list : table.lists)
                {
                    if (!changed.contains(list.name))
                        continue;
                    execute(c, "delete from " + list.linkTable + " where " + table.key + " = ?", id);
                    for (Object element : (List<?>) values.get(list.name))
                        execute(c, "insert into " + list.linkTable + " (" + table.key + ", " + list.elementKey + ") values (?, ?)", id, element);
                }
                saved = values;
                events.add(new RepositoryEvent(added ? RepositoryEvent.OBJECT_ADDED : RepositoryEvent.OBJECT_UPDATED, this, changed));
                if (attributes != null)
                    storeAttributes(c, id, events);
            }
            catch (SQLException e)
            {
                throw new RepositoryError("Unable to store " + this, e, this);
            }
        }
        for (RepositoryEvent event : events)
            ModelEventDispatcher.fire(event, this);
    }

    private int update(Connection c, Table table, Map<String, Object> values, List<String> changed) throws SQLException
    {
        StringBuilder sql = new StringBuilder("update " + table.name + " set " + table.key + " = ?");
        List<Object> params = new ArrayList<Object>();
        params.add(dbid.longValue());
        for (String name : changed)
        {
            if (values.containsKey(name) && table.isColumn(name))
            {
                sql.append(", ").append(name).append(" = ?");
                params.add(values.get(name));
            }
        }
        params.add(dbid.longValue());
        return execute(c, sql + " where " + table.key + " = ?", params.toArray());
    }

    private void insert(Connection c, Table table, Map<String, Object> values) throws SQLException
    {
        StringBuilder names = new StringBuilder(table.key);
        StringBuilder marks = new StringBuilder("?");
        List<Object> params = new ArrayList<Object>();
        params.add(dbid.longValue());
        for (Column column : table.columns)
        {
            names.append(", ").append(column.name);
            marks.append(", ?");
            params.add(values.get(column.name));
        }
        execute(c, "insert into " + table.name + " (" + names + ") values (" + marks + ")", params.toArray());
    }

    private void storeAttributes(Connection c, long id, List<RepositoryEvent> events) throws SQLException
    {
        Map<String, String> old = readAttributes(id);
        for (Map.Entry<String, String> e : attributes.entrySet())
        {
            String before = old.remove(e.getKey());
            if (e.getValue().equals(before))
                continue;
            execute(c, "replace into storableattributetable (ownerId, name, value) values (?, ?, ?)", id, e.getKey(), e.getValue());
            events.add(new RepositoryEvent(before == null ? RepositoryEvent.ATTRIBUTE_ADDED : RepositoryEvent.ATTRIBUTE_UPDATED, this, new Vector<String>(List.of(e.getKey()))));
        }
        for (String name : old.keySet())
        {
            execute(c, "delete from storableattributetable where ownerId = ? and name = ?", id, name);
            events.add(new RepositoryEvent(RepositoryEvent.ATTRIBUTE_DELETED, this, new Vector<String>(List.of(name))));
        }
    }

    /** Removes the object, its lists and attributes; the object keeps its Dbid for the listeners. */
    public void delete()
    {
        if (dbid == null)
            return;
        ConnectionContext context = Repository.getCurrentContext();
        long id = dbid.longValue();
        synchronized (context)
        {
            try
            {
                Connection c = context.getConnection();
                Table table = table(getClass());
                execute(c, "delete from " + table.name + " where " + table.key + " = ?", id);
                for (Column list : table.lists)
                    execute(c, "delete from " + list.linkTable + " where " + table.key + " = ?", id);
                execute(c, "delete from storableattributetable where ownerId = ?", id);
                execute(c, "delete from dbidtable where dbid = ?", id);
            }
            catch (SQLException e)
            {
                throw new RepositoryError("Unable to delete " + this, e, this);
            }
        }
        synchronized (cache)
        {
            cache.remove(id);
        }
        ModelEventDispatcher.fire(new RepositoryEvent(RepositoryEvent.OBJECT_DELETED, this, new Vector<String>()), this);
    }

    // ---------------------------------------------------------------- loading

    /** Loads the object of any class by its Dbid; null when there is none. */
    public static StorableObject load(Dbid id)
    {
        if (id == null)
            return null;
        List<Map<String, Object>> rows = query("select className from dbidtable where dbid = ?", id.longValue());
        if (rows.isEmpty())
            return null;
        List<StorableObject> found = select(classFor((String) rows.get(0).get("classname")), "#key = ?", id.longValue());
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every stored object of the class and of its subclasses, in Dbid order. */
    public static <T extends StorableObject> StorableList<T> loadAll(Class<T> c)
    {
        StorableList<T> all = new StorableList<T>();
        for (Map<String, Object> row : query("select distinct className from dbidtable"))
        {
            Class<?> stored = classFor((String) row.get("classname"));
            if (c.isAssignableFrom(stored))
                all.addAll((List<T>) select(stored, null));
        }
        all.sort((a, b) -> Long.compare(a.getDbid().longValue(), b.getDbid().longValue()));
        return all;
    }

    public static <T extends StorableObject> StorableIterator<T> loadAllIterator(Class<T> c)
    {
        return new StorableIterator<T>(loadAll(c));
    }

    /**
     * The objects of exactly this class whose row meets the SQL condition (column names as in
     * the table, "?" for each parameter), in Dbid order unless it ends with its own "order by".
     * A null condition gives all rows.
     */
    public static <T extends StorableObject> StorableList<T> loadWhere(Class<T> c, String where, Object... params)
    {
        return new StorableList<T>((List<T>) select(c, where, params));
    }

    public static <T extends StorableObject> StorableIterator<T> loadWhereIterator(Class<T> c, String where, Object... params)
    {
        return new StorableIterator<T>(loadWhere(c, where, params));
    }

    public static int getCount(Class<? extends StorableObject> c, String where, Object... params)
    {
        Table table = table(c);
        List<Map<String, Object>> rows = query("select count(*) n from " + table.name + (where == null ? "" : " where " + where), params);
        return ((Number) rows.get(0).get("n")).intValue();
    }

    public static boolean isConnectionLost(SQLException e)
    {
        return e != null && e.getSQLState() != null && e.getSQLState().startsWith("08");
    }

    private static List<StorableObject> select(Class<?> c, String where, Object... params)
    {
        Table table = table(c);
        String condition = where == null ? "" : " where " + where.replace("#key", table.key);
        List<StorableObject> result = new ArrayList<StorableObject>();
        String order = condition.toLowerCase().contains("order by") ? "" : " order by " + table.key;
        long asOf = clock.get();
        for (Map<String, Object> row : query("select * from " + table.name + condition + order, params))
            result.add(fromRow(c, table, row, asOf));
        return result;
    }

    /**
     * The cached instance of the row's Dbid is filled with the row, so it shows the stored values;
     * unless this process stored it since the row was read (asOf) or is storing it: then the
     * instance is newer than the row and stays as it is.
     */
    private static StorableObject fromRow(Class<?> c, Table table, Map<String, Object> row, long asOf)
    {
        long id = ((Number) row.get(table.key.toLowerCase())).longValue();
        StorableObject o;
        synchronized (cache)
        {
            o = cache.get(id);
            if (o == null || o.getClass() != c)
            {
                o = newInstance(c);
                o.dbid = new Dbid(id);
                cache.put(id, o);
            }
        }
        if (!FILLING.get().add(id))
            return o;
        try
        {
            List<Object> values = new ArrayList<Object>();
            for (Column column : table.columns)
                values.add(fromColumn(column.field.getType(), row.get(column.name.toLowerCase()), column.field.get(o)));
            for (Column list : table.lists)
            {
                StorableList<Object> items = new StorableList<Object>();
                for (Map<String, Object> link : query("select " + list.elementKey + " k from " + list.linkTable + " where " + table.key + " = ?", id))
                {
                    StorableObject item = load(new Dbid(((Number) link.get("k")).longValue()));
                    if (item != null)
                        items.add(item);
                }
                values.add(items);
            }
            synchronized (o)
            {
                if (o.storing > 0 || o.storedAt > asOf)
                    return o;
                int i = 0;
                for (Column column : table.columns)
                    column.field.set(o, values.get(i++));
                for (Column list : table.lists)
                    list.field.set(o, values.get(i++));
                o.attributes = null;
                o.saved = o.columnValues(table);
            }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        finally
        {
            FILLING.get().remove(id);
        }
        return o;
    }

    /** The objects this thread is filling: one that refers back to them (a cycle) gets them as they are. */
    private static final ThreadLocal<java.util.Set<Long>> FILLING = ThreadLocal.withInitial(java.util.HashSet::new);

    private static StorableObject newInstance(Class<?> c)
    {
        try
        {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (StorableObject) constructor.newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("No constructor without arguments in " + c, e);
        }
    }

    private static Class<?> classFor(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Only model events from other processes come here: the object is gone from the store. */
    static StorableObject forget(RepositoryEvent event)
    {
        synchronized (cache)
        {
            StorableObject o = cache.remove(event.getDbid().longValue());
            if (o == null)
            {
                o = newInstance(classFor(event.getClassName()));
                o.dbid = event.getDbid();
            }
            return o;
        }
    }

    /** A copy that comes from another process or an event updates the one instance of its Dbid. */
    protected Object readResolve() throws IllegalAccessException
    {
        if (dbid == null)
            return this;
        synchronized (cache)
        {
            StorableObject o = cache.get(dbid.longValue());
            if (o == null || o.getClass() != getClass())
            {
                cache.put(dbid.longValue(), this);
                return this;
            }
            for (Class<?> k = getClass(); k != StorableObject.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields())
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()))
                    {
                        f.setAccessible(true);
                        f.set(o, f.get(this));
                    }
            if (attributes != null)
                o.attributes = attributes;
            return o;
        }
    }

    // ---------------------------------------------------------------- columns

    private Map<String, Object> columnValues(Table table) throws IllegalAccessException
    {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Column column : table.columns)
            values.put(column.name, toColumn(column.field.get(this)));
        for (Column list : table.lists)
        {
            List<Long> ids = new ArrayList<Long>();
            List<?> items = (List<?>) list.field.get(this);
            if (items != null)
                for (Object item : items)
                {
                    StorableObject element = (StorableObject) item;
                    if (element.getDbid() == null)
                        element.store();
                    ids.add(element.getDbid().longValue());
                }
            values.put(list.name, ids);
        }
        return values;
    }

    private static Object toColumn(Object value)
    {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        if (value instanceof StorableObject)
        {
            StorableObject o = (StorableObject) value;
            if (o.getDbid() == null)
                o.store();
            return o.getDbid().longValue();
        }
        if (value instanceof Dbid)
            return ((Dbid) value).longValue();
        if (value instanceof Date)
            return ((Date) value).getTime();
        if (value instanceof Character || value instanceof PropertyDB)
            return value.toString();
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(value);
            return bytes.toByteArray();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Object fromColumn(Class<?> type, Object raw, Object old)
    {
        if (raw == null)
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : fromColumn(type, 0, old)) : null;
        if (type == String.class)
            return raw.toString();
        if (type == boolean.class || type == Boolean.class)
            return raw instanceof Boolean ? raw : ((Number) raw).intValue() != 0;
        if (type == char.class || type == Character.class)
            return raw.toString().isEmpty() ? '\0' : raw.toString().charAt(0);
        if (raw instanceof Boolean)
            raw = ((Boolean) raw) ? 1 : 0;
        if (type == long.class || type == Long.class)
            return ((Number) raw).longValue();
        if (type == int.class || type == Integer.class)
            return ((Number) raw).intValue();
        if (type == short.class || type == Short.class)
            return ((Number) raw).shortValue();
        if (type == byte.class || type == Byte.class)
            return ((Number) raw).byteValue();
        if (type == double.class || type == Double.class)
            return ((Number) raw).doubleValue();
        if (type == float.class || type == Float.class)
            return ((Number) raw).floatValue();
        if (type == Date.class)
            return new Date(((Number) raw).longValue());
        if (type == Dbid.class)
            return new Dbid(((Number) raw).longValue());
        if (StorableObject.class.isAssignableFrom(type))
        {
            long id = ((Number) raw).longValue();
            if (old != null && ((StorableObject) old).getDbid() != null && ((StorableObject) old).getDbid().longValue() == id)
                return old;
            return load(new Dbid(id));
        }
        try
        {
            if (type == PropertyDB.class)
                return new PropertyDB(new StringReader(raw.toString()));
            return new ObjectInputStream(new ByteArrayInputStream((byte[]) raw)).readObject();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> type)
    {
        if (type == boolean.class || type == Boolean.class)
            return "BOOLEAN";
        if (type == int.class || type == Integer.class || type == short.class || type == Short.class || type == byte.class || type == Byte.class)
            return "INT";
        if (type == long.class || type == Long.class || type == Date.class || type == Dbid.class || StorableObject.class.isAssignableFrom(type))
            return "BIGINT";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class)
            return "DOUBLE";
        if (type == String.class || type == char.class || type == Character.class || type == PropertyDB.class)
            return "TEXT";
        return "LONGBLOB";
    }

    private static final class Column
    {
        Field field;
        String name;
        String linkTable;
        String elementKey;
    }

    private static final class Table
    {
        String name;
        String key;
        List<Column> columns = new ArrayList<Column>();
        List<Column> lists = new ArrayList<Column>();

        boolean isColumn(String name)
        {
            for (Column c : columns)
                if (c.name.equals(name))
                    return true;
            return false;
        }
    }

    private static String tableName(Class<?> c)
    {
        return c.getSimpleName().toLowerCase() + "table";
    }

    private static String keyName(Class<?> c)
    {
        String simple = c.getSimpleName();
        return Character.toLowerCase(simple.charAt(0)) + simple.substring(1) + "Id";
    }

    /** The table of a model class, made or widened in the store on first use. */
    private static Table table(Class<?> c)
    {
        ConnectionContext context = Repository.getCurrentContext();
        synchronized (context)
        {
        synchronized (tables)
        {
            Table table = tables.get(c);
            if (table != null)
                return table;
            table = new Table();
            table.name = tableName(c);
            table.key = keyName(c);
            StringBuilder ddl = new StringBuilder();
            List<String> links = new ArrayList<String>();
            for (Class<?> k = c; k != StorableObject.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields())
                {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic())
                        continue;
                    f.setAccessible(true);
                    Column column = new Column();
                    column.field = f;
                    if (StorableList.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType)
                    {
                        Class<?> element = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                        column.name = f.getName();
                        column.linkTable = table.name + "2" + tableName(element);
                        column.elementKey = keyName(element);
                        table.lists.add(column);
                        links.add("create table if not exists " + column.linkTable + " (" + table.key + " BIGINT NOT NULL, " + column.elementKey + " BIGINT NOT NULL, index (" + table.key + "), index (" + column.elementKey + "))");
                        continue;
                    }
                    column.name = StorableObject.class.isAssignableFrom(f.getType()) ? f.getName() + "Id" : f.getName();
                    table.columns.add(column);
                    ddl.append(ddl.length() == 0 ? "" : ", ").append("add column if not exists ").append(column.name).append(' ').append(sqlType(f.getType()));
                }
            {
                try (Statement st = context.getConnection().createStatement())
                {
                    st.execute("create table if not exists " + table.name + " (" + table.key + " BIGINT NOT NULL PRIMARY KEY)");
                    if (ddl.length() > 0)
                        st.execute("alter table " + table.name + " " + ddl);
                    for (String link : links)
                        st.execute(link);
                }
                catch (SQLException e)
                {
                    throw new RepositoryError("Unable to make the table of " + c, e, null);
                }
            }
            tables.put(c, table);
            return table;
        }
        }
    }

    // ---------------------------------------------------------------- JDBC

    private static int execute(Connection c, String sql, Object... params) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }

    /** Rows as maps from lower-case column label to value, read fully before the statement closes. */
    private static List<Map<String, Object>> query(String sql, Object... params)
    {
        ConnectionContext context = Repository.getCurrentContext();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (context)
        {
            try (PreparedStatement ps = context.getConnection().prepareStatement(sql))
            {
                for (int i = 0; i < params.length; i++)
                    ps.setObject(i + 1, params[i]);
                ResultSet rs = ps.executeQuery();
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next())
                {
                    Map<String, Object> row = new HashMap<String, Object>();
                    for (int i = 1; i <= meta.getColumnCount(); i++)
                        row.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                    rows.add(row);
                }
            }
            catch (SQLException e)
            {
                throw new RepositoryError("Unable to read the store", e, null);
            }
        }
        return rows;
    }

    // ---- members the deployer uses (part 007)

    /** Reads the object again from the store. */
    public void load()
    {
        load(dbid);
    }

    public Map<String, String> getAttributes()
    {
        return attributes();
    }

    /** The attributes are read again from the store when next asked for. */
    public void flushAttributes()
    {
        attributes = null;
    }

    public static int getCount(Class<? extends StorableObject> c)
    {
        return getCount(c, null);
    }

    /** Stores each object of this process whose values differ from its row; new objects that it holds are stored first. */
    public static void storeDirtyObjects()
    {
        List<StorableObject> objects;
        synchronized (cache)
        {
            objects = new ArrayList<StorableObject>(cache.values());
        }
        try
        {
            for (StorableObject o : objects)
                if (!Objects.deepEquals(o.columnValues(table(o.getClass())), o.saved))
                    o.store();
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
