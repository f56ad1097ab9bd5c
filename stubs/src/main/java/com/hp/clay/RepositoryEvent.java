// Stand-in for the host store's RepositoryEvent: what changed on one stored object (sent between processes).
package com.hp.clay;

import java.io.Serializable;
import java.util.Vector;

public class RepositoryEvent implements Serializable
{
    public static final int OBJECT_ADDED = 1;
    public static final int OBJECT_DELETED = 2;
    public static final int OBJECT_UPDATED = 3;
    public static final int ATTRIBUTE_ADDED = 4;
    public static final int ATTRIBUTE_DELETED = 5;
    public static final int ATTRIBUTE_UPDATED = 6;

    private final int type;
    private final String className;
    private final Dbid dbid;
    private final Vector<String> changedFields;
    /** The process that made the change. */
    final java.rmi.server.UID origin = ModelEventDispatcher.PROCESS;

    public RepositoryEvent(int type, StorableObject object, Vector<String> changedFields)
    {
        this.type = type;
        this.className = object.getClass().getName();
        this.dbid = object.getDbid();
        this.changedFields = changedFields;
    }

    public int getType()
    {
        return type;
    }

    public String getClassName()
    {
        return className;
    }

    public Dbid getDbid()
    {
        return dbid;
    }

    /** The changed column names of an update, or the attribute names of an attribute event. */
    public Vector<String> getChangedFields()
    {
        return changedFields;
    }

    /** What the event is about; its getDbid() names the object. */
    public RepositoryEvent getDescriptor()
    {
        return this;
    }

    // ---- members the deployer uses (part 007)

    /** The attribute's name of an attribute event, else null. */
    public String getAttributeName()
    {
        return type >= ATTRIBUTE_ADDED && changedFields != null && !changedFields.isEmpty() ? changedFields.get(0) : null;
    }
}
