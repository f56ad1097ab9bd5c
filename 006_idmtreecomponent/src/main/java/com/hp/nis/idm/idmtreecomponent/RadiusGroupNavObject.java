/*
 * Shows the RADIUS servers of one realm as a navigation node whose table model pairs each server
 * with a child RadiusNavObject in the tree. Callers report server changes through addRadiusServer,
 * updateRadiusServer and removeRadiusServer, which keep the tree and the table in step. When
 * called off the Swing event thread, these methods hand the work to it with invokeAndWait, so the
 * caller blocks until it is done. The realm held here decides which servers belong, and the single
 * view tab built by getBaseViewPanelTabs shares the same model object, so rows changed here show
 * in that tab.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.Dbid;
import com.hp.clay.StorableList;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class RadiusGroupNavObject extends ObjectTableNavObject {

    private static final Resource m_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.radiusGroupNavObject");

    /**
     * Realm whose servers belong under this node; add and update compare each server's realm list
     * against it, and it is handed to every child node created.
     */
    protected Realm m_realm;

    /**
     * Self reference used as the parent argument when a child node is added inline on the event
     * thread.
     */
    private RadiusGroupNavObject m_this;

    /**
     * Leaves model unset, so createTableModel later builds a RadiusServerTableModel from the
     * supplied vector.
     */
    public RadiusGroupNavObject(Realm r, BaseUI base, NavContainer navCon) {
        super(base, null, navCon, m_res);
        this.m_realm = r;
        m_this = this;
    }

    /**
     * Takes a ready-made model; because createTableModel keeps any non-null model, this one is
     * used instead of a newly built one.
     */
    public RadiusGroupNavObject(Realm r, BaseUI base, Object modelObj,
            NavContainer navCon) {
        super(base, null, navCon, m_res);
        this.m_realm = r;
        model = modelObj;
        m_this = this;
    }

    public void createTableModel(Vector v) {
        // Builds the model only once; repeated calls, or a model given to the constructor, leave
        // the existing one in place.
        model = model == null ? new RadiusServerTableModel(v) : model;
    }

    public String getName() {
        return getResource().getString("radiusGroupName");
    }

    public String getTitle() {
        return getResource().getString("radiusGroupTitle");
    }

    public String getToolTip() {
        return getResource().getString("radiusGroupTooltip");
    }

    public String getConfigKey() {
        return getResource().getString("radiusGroupConfigKey");
    }

    public String getTableLayoutKey() {
        return "RadiusGroupTableLayout";
    }

    /**
     * Finds the child node for a server by its Dbid; returns null when the server or model is null
     * or findRowIndex reports a negative row. The model must be a RadiusServerTableModel or the
     * cast fails.
     */
    public NetMgmtNavObject getRadiusNavObject(RadiusServer r) {
        NetMgmtNavObject no = null;
        int row;
        if (r != null && model != null) {
            row = ((RadiusServerTableModel) model).findRowIndex(r.getDbid());
            if (row >= 0) {
                no = (NetMgmtNavObject) ((RadiusServerTableModel) model)
                        .getNavObjectForRow(row);
            }
        }
        return no;
    }

    /**
     * Same lookup as the RadiusServer overload, starting from a Dbid directly.
     */
    public NetMgmtNavObject getRadiusNavObject(Dbid d) {
        NetMgmtNavObject no = null;
        int row;
        if (d != null && model != null) {
            row = ((RadiusServerTableModel) model).findRowIndex(d);
            if (row >= 0) {
                no = (NetMgmtNavObject) ((RadiusServerTableModel) model)
                        .getNavObjectForRow(row);
            }
        }
        return no;

    }

    /**
     * Adds a child node and table row only when the server's realm list is non-empty and contains
     * this node's realm; otherwise the call does nothing. Off the event thread the work runs
     * through invokeAndWait and also fires a full table data change; on the event thread it runs
     * inline.
     */
    public void addRadiusServer(final RadiusServer rs) {
        final StorableList sl = rs.getRealms();
        if (sl != null && sl.size() > 0) {
            if (sl.contains(getRealm())) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                NavContainer nc = RadiusGroupNavObject.this
                                        .getNavContainer();
                                RadiusNavObject rsNo = new RadiusNavObject(
                                        m_realm, rs, RadiusGroupNavObject.this
                                                .getBaseUI(), nc);
                                nc.addToNav(IDMTreeComponent
                                        .getIDMTreeCompContext(),
                                        RadiusGroupNavObject.this, rsNo, false);
                                ((ObjectTableModel) model).addObject(rs, rsNo);
                                ((ObjectTableModel) model)
                                        .fireTableDataChanged();
                            }
                        });
                    } catch (InterruptedException e) {
                        // Failures are printed and swallowed, so the caller cannot tell whether
                        // the server was added.
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    NavContainer nc = getNavContainer();
                    RadiusNavObject rsNo = new RadiusNavObject(m_realm, rs,
                            getBaseUI(), nc);
                    nc.addToNav(IDMTreeComponent.getIDMTreeCompContext(),
                            m_this, rsNo, false);
                    ((ObjectTableModel) model).addObject(rs, rsNo);
                }
            }
        }
    }

    /**
     * Runs doUpdate on the event thread, blocking the caller until it finishes when called from
     * another thread; interruption or a failure inside doUpdate is printed and not rethrown.
     */
    public void updateRadiusServer(final RadiusServer rs) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        doUpdate(rs);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            doUpdate(rs);
        }
    }

    /**
     * Decides between removing, refreshing and adding a server's row. If the service information
     * carries the enabled flag checked here, the row and its tree node are removed whatever the
     * realms say. Otherwise, if the loaded realms include this realm, an existing row is refreshed
     * through updateObject and a missing one gets a new child node and row; if not, any existing
     * row and node are removed. Example: a server whose realms no longer include this realm and
     * that has a row takes the last branch and leaves both tree and table.
     */
    protected synchronized void doUpdate(RadiusServer rs) {
        PropertyDB d = rs.getServiceInformation();

        if (d != null
                && d.getBoolean("ProCurveNAC", "ProNACEnabled", false) == true) {
            ObjectTableModel.ObjectTableRow row = ((ObjectTableModel) model)
                    .findRow(rs.getDbid());
            if (row != null) {
                // The node is read before removeRow drops the row that holds it, so it can still
                // be removed from the tree.
                NavObject no = row.getNavObject();
                ((ObjectTableModel) getModel()).removeRow(row);
                getNavContainer().removeFromNav(
                        IDMTreeComponent.getIDMTreeCompContext(), no,
                        "Model Object Updated, Upgrade to ProNAC");
            }
        } else {
            // Realms come from loadRealms here, while addRadiusServer reads them with getRealms.
            StorableList<Realm> realms = rs.loadRealms();
            if (realms != null && realms.size() > 0
                    && realms.contains(getRealm())) {
                ObjectTableModel.ObjectTableRow row = ((ObjectTableModel) model)
                        .findRow(rs.getDbid());
                if (row != null) {
                    updateObject(rs);
                } else {
                    RadiusNavObject rno = new RadiusNavObject(m_realm, rs,
                            getBaseUI(), getNavContainer());
                    getNavContainer().addToNav(
                            IDMTreeComponent.getIDMTreeCompContext(), this,
                            rno, false);
                    ((ObjectTableModel) getModel()).addObject(rs, rno);
                }
            } else {
                ObjectTableModel.ObjectTableRow row = ((ObjectTableModel) model)
                        .findRow(rs.getDbid());
                if (row != null) {
                    NavObject no = row.getNavObject();
                    ((ObjectTableModel) getModel()).removeRow(row);
                    getNavContainer().removeFromNav(
                            IDMTreeComponent.getIDMTreeCompContext(), no,
                            "Model Object Update, Realms removed");
                }
            }
        }
    }

    /**
     * Removes only the table row for the Dbid, inline on the event thread or through invokeAndWait
     * otherwise; nothing happens when no row matches.
     */
    public void removeRadiusServer(Dbid d, NavObject no) {
        final ObjectTableModel.ObjectTableRow r = ((ObjectTableModel) model)
                .findRow(d);
        if (r != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                ((ObjectTableModel) model).removeRow(r);
            } else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            ((ObjectTableModel) model).removeRow(r);
                        }
                    });
                } catch (InterruptedException e) {
                    // Errors here go to the component tracer rather than to standard error.
                    IDMTreeComponent.getTracer().stackTrace(8,
                            "RemoveRADIUSRunnable", e);
                } catch (InvocationTargetException e) {
                    IDMTreeComponent.getTracer().stackTrace(8,
                            "RemoveRADIUSRunnable", e);
                }
            }
        }
    }

    /**
     * Returns one tab over this node's own model, so the model must be a RadiusServerTableModel by
     * the time a view is built.
     */
    protected Vector getBaseViewPanelTabs(NavSelector sel,
            ProgressIndicator progress, String key, Config config, Resource res) {

        Vector v = new Vector(1);

        NetMgmtTabView tab = new RadiusGroupTabView(this, sel,
                (RadiusServerTableModel) model, 0);
        v.add(NetMgmtTabView.makeViewPanelTab(tab, false));

        return v;
    }

    /**
     * Realm used by the membership checks and folded by RadiusGroupTabView into its table
     * configuration key.
     */
    public Realm getRealm() {
        return m_realm;
    }
}
