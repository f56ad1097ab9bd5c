/*
 * Table model of the users that belong to one access policy group, loading them from the group and
 * counting how many tab views share it. The constructor sets the count to 1, each clone adds one,
 * and destroy runs the base teardown only when the count returns to zero.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.User;

public class APolicyUserTableModel extends AbstractUserTableModel
{
    private int m_usageCount = 0;

    public APolicyUserTableModel(APolicyNavObject context)
    {
        super(context.getModel());
        incrementUsageCount();
    }

    public void destroy()
    {
        decrementUsageCount();
        // Example: original plus one clone gives 2; the first destroy leaves 1 and keeps the data,
        // the second reaches 0 and tears down.
        if (getUsageCount() == 0)
        {
            super.destroy();
        }
    }

    public void incrementUsageCount()
    {
        m_usageCount++;
    }

    public void decrementUsageCount()
    {
        // The count never goes below zero.
        if (m_usageCount != 0)
        {
            m_usageCount--;
        }
    }

    public int getUsageCount()
    {
        return m_usageCount;
    }

    public StorableIterator getUsersIterator()
    {
	    return((AccessPolicyGroup) tabContext).loadUsersIterator();
    }

    public StorableList getUsers()
    {
	    StorableList sl 
            = ((AccessPolicyGroup) tabContext).loadUsers();
	    return sl;
    }

    public boolean isInContext(User u)
    {
        AccessPolicyGroup apg 
            =(AccessPolicyGroup) tabContext;
	    AccessPolicyGroup curApg = u.getAccessPolicyGroup();
	    // A user with no group is never in context.
	    return (( curApg != null ) && (curApg.equals(apg)));
    }

    public String getDeletedEventsCategory()
    {
        AccessPolicyGroup apg 
            = (AccessPolicyGroup) tabContext;
        // Prefix followed by the group's database id, e.g. id 42 gives
        // "DeleteAccessPolicyUsers42", so each group gets its own category.
        return "DeleteAccessPolicyUsers" + (apg.getDbid()).toString();
    }
}
