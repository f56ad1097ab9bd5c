/*
 * Builds RADIUS server rows for RadiusServerTable. Each row takes a RadiusServer and its NavObject
 * and caches display values in a column array filled by fillRow. The column constants here are the
 * indices RadiusServerTable uses to pick renderers. Building the model registers an
 * AccountingResetListener with the event server, and destroy removes it. On each event, a daemon
 * thread copies the rows on the Swing thread and reloads servers that have logged-in users off
 * that thread. It then recomputes those rows and fires one table-data-changed event on the Swing
 * thread.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Table Model for radius servers
 */

public class RadiusServerTableModel extends ObjectTableModel {
  /**
   * Indices into each row's cols array and into COL_HEADERS. Status is column 0 and display name
   * is column 1.
   */
  public static final int DISPLAY_NAME_COL       = 1;
  public static final int HOST_NAME_COL       = 2;
  public static final int ADDRESS_COL       = 3;
  public static final int REALM_COL       = 4;
  public static final int STATUS_COL      = 0;
  public static final int NUM_USERS_COL      = 5;
  public static final int DESC_COL      = 6;

  /**
   * Size of each row's cols array, so 0 to 5 are the valid cell indices.
   */
  private final static int MAX_COLS = 6;

  // DO NOT CHANGE THE ORDER OF THE FIELDS IF THESE

  //
  // Resources
  //
  private static Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.radiusTableModel");

  /**
   * Header text in index order: status, name, host, address, realm, number of users. This matches
   * the constants above.
   */
  private static final String[] COL_HEADERS = 
      {
       s_res.getString("radiusTable_statusCol"), s_res.getString("radiusTable_nameCol"), 
          s_res.getString("radiusTable_hostCol"), s_res.getString("radiusTable_addrCol"), 
          s_res.getString("radiusTable_realmCol"), s_res.getString("radiusTable_numUsersCol") 
      };

  /**
   * Kept so that destroy can unregister the same listener instance that init registered.
   */
  private AccountingResetListener m_accountList;

  /**
   * Makes reloads started by events that arrive close together run one after another.
   */
  private final Object m_reloadLock = new Object();

  public RadiusServerTableModel()
  {
    init(null);
  }

  public RadiusServerTableModel(Collection c)
  {
    init(c);
  }

  public void destroy()
  {
    // Until this is called, the listener stays registered and each event keeps starting reloads of
    // this model.
    IDMTreeComponent.getEventServer().removeServerListener("COMMON_IDM_EVENTS_CATEGORY", m_accountList);
  }

  public void addObject(Object o, NavObject no)
  {
    // The new row computes its cell values at once, in the row constructor.
    addRow(new RadiusServerTableRow(o, no), true);    
  }
  
  protected void init(Collection c)
    {
        setHeaders(COL_HEADERS);
        
        // The sort column is set before any rows are added, so the initial data is added under
        // display-name sorting.
        sort(RadiusServerTableModel.DISPLAY_NAME_COL, true);

        // A null collection leaves the model empty; rows can be added later with addObject.
        if (c != null)
            buildData(c);

        // The listener is registered even when the model starts empty.
        m_accountList = new AccountingResetListener();
        IDMTreeComponent.getEventServer().addServerListener("COMMON_IDM_EVENTS_CATEGORY",
                m_accountList);
        
    }
  
  /**
   * Every element must be a NavObject whose getModel() returns a RadiusServer, because fillRow
   * casts it.
   */
  private void buildData(Collection c)
    {
        Iterator it = c.iterator();
        Vector rows = new Vector(c.size());
    
    while (it.hasNext()) {
            NavObject no = (NavObject) it.next();
            
            RadiusServerTableRow r = new RadiusServerTableRow(no.getModel(), no);
            rows.add(r);            
        }
        
        // Rows are added in one batch. A failure is printed and not passed on to the constructor.
        try {
      addRows(rows, true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    }
  
  /*
   * Table row implementation
   */
  protected class RadiusServerTableRow extends ObjectTableModel.ObjectTableRow {
        
        public RadiusServerTableRow(Object o, NavObject no) {
            super(RadiusServerTableModel.this, o, no);
            // The array must exist before fillRow writes into it.
            cols = new Object[MAX_COLS];
            fillRow();            
        }

        /**
         * Swaps in the new object and recomputes every cell, so stale values are not kept.
         */
        public void updateObject(Object o)
        {
            m_obj = o;
            fillRow();
        }

        private void fillRow()
        {
            RadiusServer rs = (RadiusServer)m_obj;
            cols[DISPLAY_NAME_COL] = new NavObjectTableCell(m_no, IDMTreeComponent.getIDMTreeCompContext());

            String hostName = rs.getHostName();
            if( hostName == null || hostName.equals("") )
              cols[HOST_NAME_COL] = rs.getIpAddress();
            else
              cols[HOST_NAME_COL] = hostName;

            cols[ADDRESS_COL] = rs.getIpAddress();
            cols[STATUS_COL] = new Boolean(rs.getIsActive());

            int count = rs.getCurrentlyLoggedInCount();
            // A negative logged-in count is shown as 0; for example, -1 is displayed as 0.
            if (count < 0)
            {
              cols[NUM_USERS_COL] = new Integer(0);
            }
            else
            {
              cols[NUM_USERS_COL] = new Integer(rs.getCurrentlyLoggedInCount());
            }

            StorableList realms = rs.getRealms();
            StringBuffer sb = null;
            // Realm names are joined with commas and no trailing comma, so realms A, B and C give
            // "A,B,C". A null or empty list gives "None".
            if( realms != null && realms.size() > 0 ) {
                // Size hint of n names plus n-1 commas. The buffer grows past it as names are
                // appended.
                sb = new StringBuffer(realms.size() + (realms.size() - 1));
                int count1 = 0;
                for (Iterator iter = realms.iterator(); iter.hasNext();) {
                    Realm element = (Realm) iter.next();
                    sb.append( (count1 == (realms.size() -1)) ? element.getName() : (element.getName() + ",") );
                    count1++;
                }
            } else {
              sb = new StringBuffer(1);
              sb.append("None");
            }
            cols[REALM_COL] = sb.toString();
        }
  }
  
  
  /*
   * Used to reset the number of currently logged in users
   */
  private class AccountingResetListener extends LocalEventListener
  {
    public AccountingResetListener()
    {
      super(4096L);
    }

    /**
     * Each event starts its own daemon thread, so the event sender is not blocked and the threads
     * never keep the JVM alive. Reloads started by events close together run one at a time.
     */
    public void processEvent(final SEvent e)
    {
      // Reload the number of currently logged in
      // users on a background daemon thread
      Thread t = new Thread(new ResetLoginRunnable(), "ResetLoginRunnable");
      t.setDaemon(true);
      t.start();
    }
  }
 
   /*
   * Reloads the radius objects from the database to refresh their number of
   * currently logged in users
   */
  private class ResetLoginRunnable implements Runnable {
    public void run() {
      
      // Only servers with logged-in users are reloaded, and this happens off the Swing thread. The
      // rows are then refreshed and a single data-changed event fired on the event thread.
      synchronized (m_reloadLock) {
        // The rows are copied on the Swing thread and waited for, because the model's row list
        // belongs to that thread. The loop runs from the last row to the first, so the copy is in
        // reverse order.
        final Vector rows = new Vector();
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
              for (int i = getRowCount()-1; i >= 0; i--) {
                rows.add(getRowAt(i));
              }
            }
          });
        }
        catch (Exception ex) {
          // If the copy fails or is interrupted, nothing is reloaded.
          ex.printStackTrace();
          return;
        }

        final Vector loaded = new Vector();
        for (Iterator it = rows.iterator(); it.hasNext();) {
          RadiusServerTableRow r = (RadiusServerTableRow)it.next();

          RadiusServer rs = (RadiusServer)r.getObject();
          // Servers with a count of zero or less are skipped and are not refreshed.
          if( rs.getCurrentlyLoggedInCount() > 0 ) {
            // only update those radius servers with active logins
            rs.load();
            loaded.add(r);
          } 
        }

        // Queued rather than waited for, so the lock may be released before this runs.
        // updateObject gets the same server object back, which makes the row recompute its cells
        // from the reloaded data. fireTableDataChanged fires even when no rows were reloaded.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            for (Iterator it = loaded.iterator(); it.hasNext();) {
              RadiusServerTableRow r = (RadiusServerTableRow)it.next();
              r.updateObject(r.getObject());
            }
            fireTableDataChanged();                    
          }
        });
      }
    }
  }
}
