// Stand-in for the host store's RepositoryError: the unchecked error of a failed store operation.
package com.hp.clay;

import java.sql.SQLException;

public class RepositoryError extends RuntimeException
{
    private final transient StorableObject object;

    public RepositoryError(String message, SQLException cause, StorableObject object)
    {
        super(message, cause);
        this.object = object;
    }

    public StorableObject getStorableObject()
    {
        return object;
    }
}
