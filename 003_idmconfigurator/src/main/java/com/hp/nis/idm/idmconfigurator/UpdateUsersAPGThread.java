/*
 * Takes a collection of user Dbids, loads each User and sorts it into rows to add, rows to update
 * and rows to remove from an AbstractUserTableModel, judged by the model's isInContext and
 * findRow. run then applies removals, additions and updates in that order, each list split into
 * batches of about a fifth of its size. Batches reach the model through Runnables on the Swing
 * event thread. All but full update batches wait for the event thread to finish before the next
 * batch is built.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.clay.Dbid;
import com.hp.clay.StorableObject;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.User;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class UpdateUsersAPGThread extends Thread {

    /**
     * Dbids to examine; each is loaded as a User in run.
     */
    private Collection m_users;
    /**
     * Rows already in the model whose user is no longer in its context.
     */
    private ArrayList m_rowsToRemove;
    private ArrayList m_rowsToUpdate;
    /**
     * New UserTableRows for in-context users that have no row yet.
     */
    private ArrayList m_rowsToAdd;
    private AbstractUserTableModel m_model;

    /**
     * Fraction of each list sent per batch: 10 pending rows give batches of (int)(10 * .20) = 2.
     */
    private static final double UPDATE_PERCENT = .20;

    public UpdateUsersAPGThread(Collection c, AbstractUserTableModel model) {
        super("UpdateUsersAPGThread");
        // A daemon thread does not keep the JVM alive if the application exits mid-update.
        setDaemon(true);
        this.m_users = c;
        m_model = model;
    }

    public void run() {
        Iterator it = m_users.iterator();
        m_rowsToRemove = new ArrayList();
        m_rowsToUpdate = new ArrayList();
        m_rowsToAdd = new ArrayList();
        while (it.hasNext()) {
            Dbid d = (Dbid)it.next();
			User u = (User)StorableObject.load(d);
			// A user in context gets a new or refreshed row; any other user loses its row if it
			// has one.
			if(m_model.isInContext(u)) {
				addOrUpdateUser(u);
			} else {
				removeUserFromModel(u);
			}
		}
        // remove rows, add rows, update rows
        removeRows();
        addRows();
        updateRows();
    }

	private void addOrUpdateUser(User u) {
		// Rows are matched by Dbid, so a user with an existing row is queued as a User for
		// updateObject rather than as a new row.
		ObjectTableModel.ObjectTableRow r = m_model.findRow(u.getDbid());
		if (r == null) {
            System.out.println("Adding user " + u.getName());
            // The row is created as an inner instance of the model it will be added to.
            AbstractUserTableModel.UserTableRow row = m_model.new UserTableRow(u, null);
            m_rowsToAdd.add(row);
        } else {
            System.out.println("Updating user " + u.getName());
            m_rowsToUpdate.add(u);
		}
	}

	/**
	 * Users outside the context that have no row need no change and are ignored.
	 */
	protected void removeUserFromModel(User u) {
		ObjectTableModel.ObjectTableRow r = m_model.findRow(u.getDbid());
		if (r != null) {
			System.out.println("Removing user " + u.getName());
            m_rowsToRemove.add(r);
		}
	}

    private void removeRows() {
        int count = 0;
        int size = m_rowsToRemove.size();
        // With 12 rows the threshold is 2, giving six batches of 2. With 4 rows (int)(0.8) is 0,
        // and since count is at least 1 after incrementing, all 4 go out in the final batch after
        // the loop.
        int threshold = Math.min((int) (size * UPDATE_PERCENT), size);
        ArrayList rows = new ArrayList(threshold);
        Iterator iter = m_rowsToRemove.iterator();
        while (iter.hasNext()) {
            AbstractUserTableModel.UserTableRow element = (AbstractUserTableModel.UserTableRow) iter.next();
            rows.add(element);
            ++count;
            if (count == threshold) {
                try {
                    // Blocks until the event thread has removed the batch, so clearing rows
                    // afterwards cannot affect it. Exceptions are printed and the next batch
                    // proceeds.
                    SwingUtilities.invokeAndWait(new RemoveRowsRunnable(rows));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                rows.clear();
                count = 0;
            }
        }
        // Sends whatever is left when the list size is not a multiple of the threshold.
        if (rows.size() > 0) {
                try {
                    SwingUtilities.invokeAndWait(new RemoveRowsRunnable(rows));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                rows.clear();
                rows = null;
        }
    }

    private void addRows() {
        int count = 0;
        int size = m_rowsToAdd.size();
        int threshold = Math.min((int) (size * UPDATE_PERCENT), size);
        ArrayList rows = new ArrayList(threshold);
        Iterator iter = m_rowsToAdd.iterator();
        while (iter.hasNext()) {
            AbstractUserTableModel.UserTableRow element = (AbstractUserTableModel.UserTableRow) iter.next();
            rows.add(element);
            ++count;
            if (count == threshold) {
                try {
                    SwingUtilities.invokeAndWait(new AddRowsRunnable(rows));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                rows.clear();
                count = 0;
            }
        }
        if (rows.size() > 0) {
                try {
                    SwingUtilities.invokeAndWait(new AddRowsRunnable(rows));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                rows.clear();
                rows = null;
        }
    }

    /**
     * Full batches go out with invokeLater, so this thread does not wait for them. The final
     * partial batch waits, and because the event thread runs queued tasks in order, every earlier
     * batch has run by the time it returns.
     */
    private void updateRows() {
        int count = 0;
        int size = m_rowsToUpdate.size();
        int threshold = Math.min((int) (size * UPDATE_PERCENT), size);
        ArrayList rows = new ArrayList(threshold);
        Iterator iter = m_rowsToUpdate.iterator();
        while (iter.hasNext()) {
            User element = (User) iter.next();
            rows.add(element);
            ++count;
            if (count == threshold) {
                // the batch runs later, so it gets its own copy of the rows
                SwingUtilities.invokeLater(new UpdateRowsRunnable(new ArrayList(rows)));
                rows.clear();
                count = 0;
            }
        }
        if (rows.size() > 0) {
                try {
                    SwingUtilities.invokeAndWait(new UpdateRowsRunnable(rows));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                rows.clear();
                rows = null;
        }
    }

    private class AddRowsRunnable implements Runnable {
        private Collection m_rows;

        public AddRowsRunnable(Collection c) {
            m_rows = c;
        }

        public void run() {
            m_model.addRows(m_rows, true);
        }
    }

    private class RemoveRowsRunnable implements Runnable {
        private Collection m_rows;

        public RemoveRowsRunnable(Collection c) {
            m_rows = c;
        }

        public void run() {
            m_model.removeRows(m_rows);
        }
    }

    private class UpdateRowsRunnable implements Runnable {
        private Collection m_rows;

        public UpdateRowsRunnable(Collection c) {
            m_rows = c;
        }

        public void run() {
            System.out.println("Updating rows");
            Iterator iter = m_rows.iterator();
            while (iter.hasNext()) {
                User element = (User) iter.next();
                System.out.println("Updating user " + element.getName());
                 // Runs on the event thread and hands each reloaded User to the model to refresh
                 // its existing row.
                 m_model.updateObject(element);
            }
            System.out.println("Done updating rows");
        }
    }

}
