package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.gui.dialogs.StorableObjectDeleteDialog;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.Dialog;
import java.awt.Frame;

public class UserDeletionDialog extends StorableObjectDeleteDialog {

    /**
     * The resourceBundle for getting textual resources.
     */

    private static Resource _resource_ = new Resource(
            "com.hp.nis.idm.idmconfigurator.dialogs.resources.userDeletionDialog");

    /**
     * The number of users this dialog waits to see deleted. isFinished compares against it.
     */
    private int _totalUsers;

    /**
     * Constructs a UserDeletionDialog
     * 
     * @param parent
     *                  the Frame from which the UserDeletionDialog was called.
     * @param numUsers
     *                  number of users to be deleted
     */
    public UserDeletionDialog(Frame parent, int numUsers) {
        super(parent, new Class[] { User.class }, _resource_
                .getString("deleteDialogTitle"), _resource_
                .getString("deleteDialogMessage"));
        // Non-modal, so the caller keeps running while deletion progress is shown.
        setModal(false);
        _totalUsers = numUsers;
        initialize();
    }

    /**
     * Constructs a UserDeletionDialog
     * 
     * @param parent
     *                  the Dialog from which the UserDeletionDialog was called.
     * @param numUsers
     *                  number of users to be deleted
     */
    public UserDeletionDialog(Dialog parent, int numUsers) {
        super(parent, new Class[] { User.class }, _resource_
                .getString("deleteDialogTitle"), _resource_
                .getString("deleteDialogMessage"));
        setModal(false);
        _totalUsers = numUsers;
        initialize();
    }

    /**
     * Same as the other constructors, but timeToWait is passed on to the superclass.
     */
    public UserDeletionDialog(Frame parent, int numUsers, long timeToWait) {
        super(
                parent,
                new Class[] { User.class },
                _resource_.getString("deleteDialogTitle"),
                _resource_.getString("deleteDialogMessage"), timeToWait);
        setModal(false);
        _totalUsers = numUsers;
        initialize();
    }

    public UserDeletionDialog(Dialog parent, int numUsers, long timeToWait) {
        super(
                parent,
                new Class[] { User.class },
                _resource_.getString("deleteDialogTitle"),
                _resource_.getString("deleteDialogMessage"), timeToWait);
        setModal(false);
        _totalUsers = numUsers;
        initialize();
    }

    /**
     * Returns the number of users to be deleted.
     * 
     * @return count of the number of objects to be deleted.
     */
    public int getDeletedObjectsCount() {
        return this._totalUsers;
    }

    /**
     * Finished only on an exact match. A count that skips past _totalUsers never reports finished.
     * The class argument is ignored.
     */
    public boolean isFinished(Class c, int deletedObjectsCount) {
        return deletedObjectsCount == this._totalUsers;
    }
}
