// Stand-in for the host store's ModelEventListener: told when stored objects or their attributes change.
package com.hp.clay;

public interface ModelEventListener
{
    void modelObjectAdded(RepositoryEvent event, StorableObject object);

    void modelObjectDeleted(RepositoryEvent event, StorableObject object);

    void modelObjectUpdated(RepositoryEvent event, StorableObject object);

    void modelAttributeAdded(RepositoryEvent event, StorableObject object);

    void modelAttributeDeleted(RepositoryEvent event, StorableObject object);

    void modelAttributeUpdated(RepositoryEvent event, StorableObject object);
}
