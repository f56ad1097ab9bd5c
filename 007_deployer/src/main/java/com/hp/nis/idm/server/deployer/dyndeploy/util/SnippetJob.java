package com.hp.nis.idm.server.deployer.dyndeploy.util;

import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;

/**
 * One model change to deploy as an XML snippet. operation is 1 (add), 2 (update) or 4 (delete);
 * a delete may carry no object, so refclass and uid name it. BuildConfigSnippet fills realm,
 * xmlString and handlerClass.
 */
public class SnippetJob implements Comparable<SnippetJob>
{
    /** Dependency order: an object comes after the objects it refers to. */
    private static final String[] ORDER = { "Holiday", "IdmTime", "Location", "NetworkResource",
            "AccessControlList", "TaggedVlan", "AccessProfile", "Realm", "AccessPolicyGroup",
            "AccessPolicyRule", "User", "UserMitigationRule", "MachineMitigationRule", "RadiusServer" };

    public long operation;
    public StorableObject so;
    public RepositoryEvent repoEvt;
    public String refclass;
    public String uid;
    public String realm;
    public String xmlString;
    public String handlerClass;

    public String getClassName()
    {
        return so != null ? so.getClass().getName() : refclass;
    }

    private int rank()
    {
        String name = getClassName();
        name = name == null ? "" : name.substring(name.lastIndexOf('.') + 1);
        for (int i = 0; i < ORDER.length; i++)
        {
            if (ORDER[i].equalsIgnoreCase(name))
                return i;
        }
        return ORDER.length;
    }

    /**
     * Adds and updates come first, referred objects before their users; deletes follow in the
     * reverse order.
     */
    public int compareTo(SnippetJob o)
    {
        boolean del = operation == 4L, odel = o.operation == 4L;
        if (del != odel)
            return del ? 1 : -1;
        return del ? o.rank() - rank() : rank() - o.rank();
    }

    public String toString()
    {
        return "SnippetJob[op=" + operation + " class=" + getClassName() + " uid="
                + (so != null ? so.getDbid().toString() : uid) + " realm=" + realm + " handler=" + handlerClass + "]";
    }
}
