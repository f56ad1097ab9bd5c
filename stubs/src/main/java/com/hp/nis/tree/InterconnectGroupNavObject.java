// Stand-in for the host's com.hp.nis.tree.InterconnectGroupNavObject: the device group node of the
// host's device tree; its tab lists the devices.
package com.hp.nis.tree;

import java.util.Vector;

import javax.swing.JScrollPane;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.ObjectTableNavObject;
import com.hp.nis.gui.ObjectTableTabView;
import com.hp.nis.model.InterconnectDevice;
import com.hp.phluid.BaseUI;
import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;
import com.hp.phluid.ProgressIndicator;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

public class InterconnectGroupNavObject extends ObjectTableNavObject {
    private final String m_name;

    public InterconnectGroupNavObject(BaseUI base, String name, NavContainer navCon, Resource res) {
        super(base, new DeviceTableModel(), navCon, res);
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public void addDevice(NetMgmtNavObject no) {
        ((DeviceTableModel) getModel()).addObject(no.getModel(), no);
    }

    protected Vector getBaseViewPanelTabs(NavSelector sel, ProgressIndicator p, String ctx, Config cfg, Resource res) {
        Vector v = new Vector();
        v.add(NetMgmtTabView.makeViewPanelTab(new DeviceTab(this, sel, 0), false));
        return v;
    }

    static class DeviceTableModel extends ObjectTableModel {
        DeviceTableModel() {
            setHeaders(new String[] {"Name", "IP Address", "Product"});
            sort(0, true);
        }

        public void addObject(Object o, NavObject no) {
            ObjectTableRow r = new ObjectTableRow(o, no);
            InterconnectDevice d = (InterconnectDevice) o;
            r.cols = new Object[] {new NavObjectTableCell(no, TreeComponent.getPrimaryContext()), d.getIpAddress(), d.getProductName()};
            addRow(r, true);
        }
    }

    private static class DeviceTab extends ObjectTableTabView {
        private final NavSelector m_sel;

        DeviceTab(InterconnectGroupNavObject no, NavSelector sel, int cloneID) {
            super(no, cloneID, true, false);
            m_sel = sel;
            NavObjectTable t = new NavObjectTable((ObjectTableModel) no.getModel(), null, sel);
            setupTableListener(t);
            add(new JScrollPane(t));
        }

        public String getTabName() {
            return "Devices";
        }

        public BaseTabView cloneTabView(int cloneID) {
            return new DeviceTab((InterconnectGroupNavObject) m_no, m_sel, cloneID);
        }
    }
}
