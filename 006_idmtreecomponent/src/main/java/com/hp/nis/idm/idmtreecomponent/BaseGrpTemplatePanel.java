/*
 * Panel that adds a single SortableTable to BaseTemplatePanel, with a scroll pane, a footer and a
 * popup menu for add, modify and delete. The constructor calls the superclass and then init, which
 * takes the model from the table, builds the footer and popup actions, and runs the two listener
 * hooks. Selection changes enable modify only for a one-row selection and delete for any non-empty
 * one, on both the popup and the superclass actions. This class registers itself for selection
 * events only, because setupMouseListeners is an empty hook here.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * BaseTemplatePanel subclass that contains a single SortableTable with a
 * popup menu for add, modify and delete.
 */

public abstract class BaseGrpTemplatePanel extends BaseTemplatePanel implements
    MouseListener, ListSelectionListener {

    protected SortableTable m_table;

    protected ObjectTableModel m_model;

    private StandardTableFooter m_stf;

    protected Action m_addActionPop;

    protected Action m_modActionPop;

    protected Action m_delActionPop;

    private JPopupMenu m_pop;

    protected boolean m_showPop;

    public BaseGrpTemplatePanel(Frame parent, SortableTable table, Resource res) {
        super(parent, res);
        init(table);
    }

    /**
     * Runs from the constructor, so overrides of init or of the button title getters run before a
     * subclass's own field initializers.
     */
    protected void init(SortableTable table) {
        m_showPop = true;

        m_table = table;
        // The table may be null, in which case m_model stays null and createMainPanel returns an
        // empty panel.
        if (m_table != null) {
            m_model = (ObjectTableModel) table.getModel();
        }

        m_stf = new StandardTableFooter();
        m_stf.setupTableListener(m_table);

        // pop up menu
        m_pop = new JPopupMenu();
        m_addActionPop = new AddAction(getAddButtonTitle());
        m_delActionPop = new DeleteAction(getDeleteButtonTitle());
        m_modActionPop = new ModifyAction(getModifyButtonTitle());
        m_pop.add(m_addActionPop);
        m_pop.add(m_modActionPop);
        m_pop.add(m_delActionPop);

        setupMouseListeners();
        setupSelectionListeners();
    }

    /**
     * Collects the row objects first and removes them in one call, so no index shifts while the
     * loop is still reading rows.
     */
    public void clearFields() {
        // removes all current rows
        int cnt = m_table.getRowCount();
        if (cnt > 0) {
            Vector rows = new Vector(cnt);
            for (int i = 0; i < cnt; i++) {
                rows.add(m_model.getRowAt(i));
            }
            m_model.removeRows(rows);
        }
    }

    public SortableTable getTable() {
        return m_table;
    }

    public ObjectTableModel getModel() {
        // Reads the model from the table each time rather than returning the cached m_model.
        return (ObjectTableModel) m_table.getModel();
    }

    protected JComponent createMainPanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());
        if (m_table != null) {
            tablePanel.add(NetMgmtWidgets.scrollPane(m_table),
                    BorderLayout.CENTER);
            tablePanel.add(m_stf, BorderLayout.SOUTH);
        }
        return tablePanel;
    }

    protected void setupMouseListeners() {
    }

    protected void setupSelectionListeners() {
        if (m_table != null) {
            m_table.getSelectionModel().addListSelectionListener(this);
        }
    }

    public void enablePopup(boolean enable) {
        m_showPop = enable;
    }

    // selection listener
    public void valueChanged(ListSelectionEvent e) {
        // Events sent while the selection is still being dragged are ignored. For rows 2 to 2, cnt
        // is 0 and both modify and delete are enabled. For rows 2 to 5, cnt is 3 and only delete
        // is enabled. An empty selection disables both through isSelectionEmpty.
        if (!e.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int first = lsm.getMinSelectionIndex();
            int last = lsm.getMaxSelectionIndex();
            int cnt = last - first;

            getModAction().setEnabled(cnt == 0 && !lsm.isSelectionEmpty());

            getDelAction().setEnabled(cnt >= 0 && !lsm.isSelectionEmpty());
            m_modActionPop.setEnabled(cnt == 0 && !lsm.isSelectionEmpty());
            m_delActionPop.setEnabled(cnt >= 0 && !lsm.isSelectionEmpty());
        }
    }

    // mouse Listener
    public void mouseClicked(MouseEvent e) {
        // A double click calls doModify without checking the selection here.
        if (e.getClickCount() == 2) {
            doModify();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent arg0) {
    }

    public void mousePressed(MouseEvent e) {
        // The popup trigger is tested on both press and release because platforms differ in which
        // of the two events carries it. m_showPop can suppress the menu in either case.
        if (e.isPopupTrigger() && m_showPop) {
            m_pop.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && m_showPop) {
            m_pop.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
}
