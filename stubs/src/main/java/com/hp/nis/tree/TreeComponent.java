// Stand-in for the host's com.hp.nis.tree.TreeComponent: the client component of the main
// navigation tree. It puts the application home node into the primary context and, once every
// component has registered its UI, runs the start-up work with a progress window.
package com.hp.nis.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.phluid.BaseUI;
import com.hp.phluid.NavSelector;
import com.hp.phluid.StandardUIComponent;

public class TreeComponent extends StandardUIComponent {
    private static TreeComponent s_instance;
    private static ClientDevMap s_devMap;

    private final List m_startupWork = new ArrayList();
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

    private final java.util.Map<String, IcDeviceNavObject> m_devices = new java.util.HashMap<String, IcDeviceNavObject>();

    /** The nav object of the stored device with that IP address; null when there is none. */
    public synchronized IcDeviceNavObject findDeviceNavObject(String ip) {
        IcDeviceNavObject no = m_devices.get(ip);
        com.hp.nis.model.InterconnectDevice d = no != null ? null : com.hp.nis.model.InterconnectDevice.getInterconnectDeviceByIpAddress(ip);
        if (d != null) {
            no = new IcDeviceNavObject(m_base, d, m_base == null ? null : m_base.getNavContainer(), null) {
                public String getName() {
                    com.hp.nis.model.InterconnectDevice device = getModel();
                    String name = device.getFriendlyName() != null ? device.getFriendlyName() : device.getDNSName();
                    return name != null ? name : device.getIpAddress();
                }
            };
            m_devices.put(ip, no);
        }
        return no;
    }
}
