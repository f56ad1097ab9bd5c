// Stand-in for the host event browser's AbstractEventChartContent: a dashboard panel counting the
// events of a table by severity (rows meeting the subclass's condition, with its parameters); a
// click goes to the subclass's target tab.
package com.hp.nis.evtbrowser.dashboard;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.hp.clay.ConnectionContext;
import com.hp.clay.Repository;
import com.hp.nis.gui.ContentPanel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.phluid.NavObject;

public abstract class AbstractEventChartContent implements ContentPanel {
    private final NetMgmtNavObject m_no;
    private final JPanel m_panel = new JPanel(new BorderLayout());
    private final JLabel m_counts = new JLabel();

    public AbstractEventChartContent(NetMgmtNavObject no) {
        m_no = no;
        m_panel.add(m_counts, BorderLayout.CENTER);
        m_counts.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                gotoNavObjectTab(m_counts, m_no, getTargetTab());
            }
        });
    }

    protected abstract String getSqlWhereString();

    protected abstract String getDatabaseTableName();

    protected abstract Object[] getDashboardParams();

    protected abstract String getChartTitle();

    protected abstract String getTargetTab();

    protected abstract boolean sqlWhereChanged();

    protected abstract void gotoNavObjectTab(JComponent src, NavObject no, String targetTab);

    public JComponent getComponent() {
        return m_panel;
    }

    public void init() {
        m_panel.setBorder(BorderFactory.createTitledBorder(getChartTitle()));
        modelChanged();
    }

    /** Counts the events again. */
    public void modelChanged() {
        StringBuilder text = new StringBuilder("<html>");
        ConnectionContext context = Repository.getCurrentContext();
        synchronized (context) {
            try (PreparedStatement ps = context.prepareStatement("select severity, count(*) from "
                    + getDatabaseTableName() + " where " + getSqlWhereString() + " group by severity order by severity")) {
                Object[] params = getDashboardParams();
                for (int i = 0; i < params.length; i++)
                    ps.setObject(i + 1, params[i]);
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                    text.append("Severity ").append(rs.getInt(1)).append(": ").append(rs.getInt(2)).append("<br>");
            } catch (Exception e) {
                text.append(e.getMessage());
            }
        }
        m_counts.setText(text.toString());
    }

    public void shown() {
        if (sqlWhereChanged())
            modelChanged();
    }

    public void hidden() {
    }

    public void abandoned() {
    }

    public void destroy() {
    }

    public void newUser() {
    }

    public boolean showTitle() {
        return true;
    }
}
