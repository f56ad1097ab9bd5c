// Stand-in for the host's com.hp.nis.policymgr.client.PolicyMgrClientComponent: the client part
// of the host's policy manager. Components register their policy capabilities; the Tools menu's
// "Policies..." lists the stored policies of each capability and opens its dialogs.
package com.hp.nis.policymgr.client;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.hp.clay.StorableObject;
import com.hp.nis.model.Policy;
import com.hp.nis.policymgr.util.DuplicateCapabilityNameException;
import com.hp.phluid.BaseUI;
import com.hp.phluid.StandardUIComponent;

public class PolicyMgrClientComponent extends StandardUIComponent {
    private static PolicyMgrClientComponent s_instance;

    private final Map m_capabilities = new LinkedHashMap();
    private BaseUI m_base;

    public PolicyMgrClientComponent() {
        s_instance = this;
    }

    public static PolicyMgrClientComponent getInstance() {
        return s_instance;
    }

    public void registerUI(BaseUI base) {
        m_base = base;
        JMenuItem item = new JMenuItem("Policies...");
        item.addActionListener(e -> createPoliciesDialog().setVisible(true));
        base.getMenuContainer().getMenu("toolsMenu").add(item);
    }

    public BaseUI getBaseUI() {
        return m_base;
    }

    public synchronized void addCapability(PolicyClientCapability c) throws DuplicateCapabilityNameException {
        if (m_capabilities.containsKey(c.getName()))
            throw new DuplicateCapabilityNameException(c.getName());
        m_capabilities.put(c.getName(), c);
    }

    public synchronized PolicyClientCapability getCapability(String name) {
        return (PolicyClientCapability) m_capabilities.get(name);
    }

    /** The stored policies of a capability. */
    public List getPolicies(PolicyClientCapability c) {
        Vector v = new Vector();
        for (Object o : StorableObject.loadAll(Policy.class))
            if (c.getName().equals(((Policy) o).getClientCapabilityName()))
                v.add(o);
        return v;
    }

    public JDialog createPoliciesDialog() {
        final JDialog d = new JDialog(m_base.getAppWin(), "Policies", true);
        final DefaultListModel items = new DefaultListModel();
        final List rows = new Vector();
        synchronized (this) {
            for (Object o : m_capabilities.values()) {
                PolicyClientCapability c = (PolicyClientCapability) o;
                for (Object p : getPolicies(c)) {
                    items.addElement(c.getDisplayName() + ": " + ((Policy) p).getName());
                    rows.add(new Object[] {c, p});
                }
            }
        }
        final JList list = new JList(items);
        JButton modify = new JButton("Modify...");
        modify.addActionListener(e -> {
            int i = list.getSelectedIndex();
            if (i < 0)
                return;
            PolicyClientCapability c = (PolicyClientCapability) ((Object[]) rows.get(i))[0];
            Policy p = (Policy) ((Object[]) rows.get(i))[1];
            c.getModifyDialog(m_base.getAppWin(), p, !c.isModifyAllowed(p)).setVisible(true);
        });
        JPanel b = new JPanel();
        b.add(modify);
        d.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        d.getContentPane().add(b, BorderLayout.SOUTH);
        d.setSize(450, 300);
        d.setLocationRelativeTo(m_base.getAppWin());
        return d;
    }
}
