/*
 * Tracks errors and warnings per entity and notifies observers when an entity's state changes.
 * Each map holds, per entity, the set of ids reported for it, and an entity is present only while
 * its set is non-empty. That is why hasErrors(entity), haveErrors and the entity counts can just
 * read the map keys. errorCount and warningCount total the ids across all entities, and they move
 * only when an id is actually added or removed.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import com.hp.nis.idm.idmtreecomponent.util.EdtObservable;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ErrorManager extends EdtObservable
{
    private Map<Object, Set<Object>> errors = new HashMap<Object, Set<Object>>();
    private Map<Object, Set<Object>> warnings = new HashMap<Object, Set<Object>>();

    /**
     * Counts ids, not entities. For example, two error ids on one client give errorCount 2 but
     * getEntitiesWithErrorCount() 1.
     */
    private int errorCount = 0;
    private int warningCount = 0;

    /**
     * Creates the entity's set on first use. A repeated report of the same id for one entity is
     * ignored, with no count change and no notification. Each new id notifies observers with the
     * entity.
     */
    public void reportError(final Object entity, final Object errorId)
    {
        if (!errors.containsKey(entity))
        {
            errors.put(entity, new HashSet<Object>());
        }
        final Set<Object> errorIds = errors.get(entity);
        if (!errorIds.contains(errorId))
        {
            errorCount++;
            errorIds.add(errorId);
            notifyObservers(entity);
        }
    }

    public void reportWarning(final Object entity, final Object warningId)
    {
        if (!warnings.containsKey(entity))
        {
            warnings.put(entity, new HashSet<Object>());
        }
        final Set<Object> warningIds = warnings.get(entity);
        if (!warningIds.contains(warningId))
        {
            warningCount++;
            warningIds.add(warningId);
            notifyObservers(entity);
        }
    }

    /**
     * An unknown entity or id does nothing. Observers are notified only when the entity's last id
     * goes and the entity leaves the map. For example, after reporting A and B, removing A only
     * lowers the count to 1; removing B drops it to 0, removes the entity and notifies.
     */
    public void removeError(final Object entity, final Object errorId)
    {
        if (errors.containsKey(entity))
        {
            final Set<Object> errorIds = errors.get(entity);
            if (errorIds.contains(errorId))
            {
                errorCount--;
                errorIds.remove(errorId);
                if (errorIds.isEmpty())
                {
                    errors.remove(entity);
                    notifyObservers(entity);
                }
            }
        }
    }

    /**
     * Same rules as removeError, applied to the warning map and count.
     */
    public void removeWarning(final Object entity, final Object warningId)
    {
        if (warnings.containsKey(entity))
        {
            final Set<Object> warningIds = warnings.get(entity);
            if (warningIds.contains(warningId))
            {
                warningCount--;
                warningIds.remove(warningId);
                if (warningIds.isEmpty())
                {
                    warnings.remove(entity);
                    notifyObservers(entity);
                }
            }
        }
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public int getWarningCount()
    {
        return warningCount;
    }

    public boolean hasErrors()
    {
        return errorCount > 0;
    }

    public boolean hasWarnings()
    {
        return warningCount > 0;
    }

    public boolean hasErrors(final Object entity)
    {
        return errors.containsKey(entity);
    }

    public boolean hasWarnings(final Object entity)
    {
        return warnings.containsKey(entity);
    }

    public int getEntitiesWithErrorCount()
    {
        return errors.size();
    }

    public int getEntitiesWithWarningCount()
    {
        return warnings.size();
    }

    /**
     * Stops at the first entity found with errors. An empty collection gives false.
     */
    public boolean haveErrors(final Collection<? extends Object> entities)
    {
        boolean found = false;
        final Iterator<? extends Object> iterator = entities.iterator();
        while (iterator.hasNext() && !found)
        {
            found = errors.containsKey(iterator.next());
        }
        return found;
    }

    public boolean haveWarnings(final Collection<? extends Object> entities)
    {
        boolean found = false;
        final Iterator<? extends Object> iterator = entities.iterator();
        while (iterator.hasNext() && !found)
        {
            found = warnings.containsKey(iterator.next());
        }
        return found;
    }

    /**
     * Counts the listed entities that are present in the map, so an entity listed twice is counted
     * twice.
     */
    public int getEntitiesWithErrorCount(final Collection<? extends Object> entities)
    {
        int entitiesWithErrorCount = 0;
        final Iterator<? extends Object> iterator = entities.iterator();
        while (iterator.hasNext())
        {
            if (errors.containsKey(iterator.next()))
            {
                entitiesWithErrorCount++;
            }
        }
        return entitiesWithErrorCount;
    }

    public int getEntitiesWithWarningCount(final Collection<? extends Object> entities)
    {
        int entitiesWithWarningCount = 0;
        final Iterator<? extends Object> iterator = entities.iterator();
        while (iterator.hasNext())
        {
            if (warnings.containsKey(iterator.next()))
            {
                entitiesWithWarningCount++;
            }
        }
        return entitiesWithWarningCount;
    }
}
