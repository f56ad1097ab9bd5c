package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.StorableIterator;
import com.hp.clay.StorableList;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;

/**
   Model for the table data for users
 */
public class RealmUserTableModel extends AbstractUserTableModel {

    /**
       Ctor
       @param context the realm whose users are shown
    */
    public RealmUserTableModel(Realm context) {
        super(context);
    }

    /**
       Get an iterator over the user objects of the realm
       @return the iterator
     */
    public StorableIterator getUsersIterator() {
        Realm r = (Realm)tabContext;
        return(r.getUsersIterator());
    }

    /**
       Get all the user objects of the realm
       @return the list -- could be empty
     */
    public StorableList getUsers() {
        Realm r = (Realm)tabContext;
        StorableList users = r.loadUsers();
        return(users);
    }

    /**
       Determine whether the user belongs to the realm of this model.
       @return true if the user's realm is this model's realm
    */
    public boolean isInContext(User u)
    {
        // A user without a realm is never in context.
        boolean retVal = false;
        Realm realm = u.getRealm();
        if (realm != null) {
                // Membership is decided by equality with the model's realm.
                retVal = realm.equals(tabContext);
        }
        return retVal;
    }

        /**
           Helper to determine the notification event for deleting users
           removed from this model which are looped over for deleting
           as objects from the db.
           @return the category
        */
        public String getDeletedEventsCategory()
        {
                Realm realm = (Realm)tabContext;
                // The category is the fixed prefix followed by this realm's dbid, so each realm
                // gets its own category.
                return("DeleteRealmUsers"+realm.getDbid().toString());
        }

}
