// Stand-in for the host's com.hp.nis.tree.TreeComponent: the client component of the main
// navigation tree. It puts the application home node into the primary context and, once every
// component has registered its UI, runs the start-up work with a progress window.
package com.hp.nis.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.model.Device;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.tree.groupmgr.CoreGroupManager;
import com.hp.phluid.Resource;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavSelector;
import com.hp.phluid.StandardUIComponent;

public class TreeComponent extends StandardUIComponent {
    private static TreeComponent s_instance;
    private static ClientDevMap s_devMap;

    private final List m_startupWork = new ArrayList();
    private final Map m_devices = new HashMap();
    private BaseUI m_base;
    private HomeNavObject m_home;

    public TreeComponent() {
        s_instance = this;
    }

    public static TreeComponent getTreeComponent() {
        return s_instance;
    }

    public static synchronized ClientDevMap getClientDevMap() {
        if (s_devMap == null)
            s_devMap = new ClientDevMap(s_instance == null ? null : s_instance.getComponentMgr());
        return s_devMap;
    }

    public static String getPrimaryContext() {
        return BaseUI.MAIN_CONTEXT;
    }

    public void initialize(ComponentInfo info, ComponentMgr mgr) {
        super.initialize(info, mgr);
    }

    public void registerUI(BaseUI base) {
        m_base = base;
        m_home = new HomeNavObject(base);
        base.getNavContainer().addToNav(getPrimaryContext(), null, m_home, false);
        Resource res = new Resource("com.hp.nis.tree.resource.devices");
        InterconnectGroupNavObject group = new InterconnectGroupNavObject(base, CoreGroupManager.ALL_DEVICES, base.getNavContainer(), res);
        base.getNavContainer().addToNav(getPrimaryContext(), null, group, false);
        for (Object o : StorableObject.loadAll(InterconnectDevice.class)) {
            IcDeviceNavObject no = new IcDeviceNavObject(base, o, base.getNavContainer(), res);
            synchronized (m_devices) {
                m_devices.put(((InterconnectDevice) o).getIpAddress(), no);
            }
            base.getNavContainer().addToNav(getPrimaryContext(), group, no, false);
            group.addDevice(no);
        }
    }

    /** The device's node in the tree, by its address; null when it is not in the tree. */
    public NetMgmtNavObject findDeviceNavObject(String ipAddress) {
        synchronized (m_devices) {
            NetMgmtNavObject no = (NetMgmtNavObject) m_devices.get(ipAddress);
            // a device stored since the tree was built gets its node when first asked for
            InterconnectDevice d = no == null && m_base != null ? InterconnectDevice.getInterconnectDeviceByIpAddress(ipAddress) : null;
            if (d != null) {
                no = new IcDeviceNavObject(m_base, d, m_base.getNavContainer(), null);
                m_devices.put(ipAddress, no);
            }
            return no;
        }
    }

    public NetMgmtNavObject findDeviceNavObject(Device d) {
        return d instanceof InterconnectDevice ? findDeviceNavObject(((InterconnectDevice) d).getIpAddress()) : null;
    }

    public BaseUI getBaseUI() {
        return m_base;
    }

    public NavSelector getNavSelector() {
        return m_base.getNavSelector();
    }

    public HomeNavObject getHomeNavObject() {
        return m_home;
    }

    public synchronized void addStartupWork(PopulateContributorIF work) {
        m_startupWork.add(work);
    }

    /** Runs the start-up work, each populator on its own thread with its own progress bar. */
    public void runStartupWork() {
        final List work;
        synchronized (this) {
            work = new ArrayList(m_startupWork);
        }
        if (work.isEmpty())
            return;
        String[] names = new String[work.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((PopulateContributorIF) work.get(i)).getName();
        final ProgressWindow pw = new ProgressWindow(m_base.getAppWin(), names);
        pw.setVisible(true);
        for (int i = 0; i < names.length; i++) {
            final int id = i;
            Thread t = new Thread(() -> {
                try {
                    ((PopulateContributorIF) work.get(id)).populate(new Vector(), new Vector(), pw, id);
                } finally {
                    pw.setCompleteInSwing(id);
                }
            }, "Startup " + names[i]);
            t.start();
        }
    }
}
