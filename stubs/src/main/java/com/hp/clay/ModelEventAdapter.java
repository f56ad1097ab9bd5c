// Stand-in for the host store's ModelEventAdapter: a ModelEventListener that ignores every event.
package com.hp.clay;

public class ModelEventAdapter implements ModelEventListener
{
    public void modelObjectAdded(RepositoryEvent event, StorableObject object) {}

    public void modelObjectDeleted(RepositoryEvent event, StorableObject object) {}

    public void modelObjectUpdated(RepositoryEvent event, StorableObject object) {}

    public void modelAttributeAdded(RepositoryEvent event, StorableObject object) {}

    public void modelAttributeDeleted(RepositoryEvent event, StorableObject object) {}

    public void modelAttributeUpdated(RepositoryEvent event, StorableObject object) {}
}
