// Stand-in for the host's com.hp.nis.policymgr.util.SetConditionsPanel: the wizard page with a
// policy's schedule: how often (daily or weekly on a day) and at what time.
package com.hp.nis.policymgr.util;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import com.hp.nis.model.Policy;

public class SetConditionsPanel extends JPanel {
    private static final String[] WHEN = {"daily", "weekly Sunday", "weekly Monday", "weekly Tuesday", "weekly Wednesday",
            "weekly Thursday", "weekly Friday", "weekly Saturday"};

    private final JComboBox m_when = new JComboBox(WHEN);
    private final JSpinner m_time = new JSpinner(new SpinnerDateModel(new Date(0), null, null, Calendar.MINUTE));

    public SetConditionsPanel(Policy p, boolean readOnly) {
        super(new GridLayout(0, 2, 6, 6));
        m_time.setEditor(new JSpinner.DateEditor(m_time, "HH:mm"));
        add(new JLabel("Run"));
        add(m_when);
        add(new JLabel("At"));
        add(m_time);
        String cond = p.getScheduleConditions();
        if (cond != null && !cond.isEmpty()) {
            String first = cond.split("\n")[0];
            int at = first.lastIndexOf(' ');
            m_when.setSelectedItem(first.substring(0, at));
            String[] hm = first.substring(at + 1).split(":");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            m_time.setValue(c.getTime());
        }
        m_when.setEnabled(!readOnly);
        m_time.setEnabled(!readOnly);
    }

    /** Adds the chosen schedule to the policy ("daily 02:00"). */
    public void fillPolicy(Policy p) {
        Calendar c = Calendar.getInstance();
        c.setTime((Date) m_time.getValue());
        p.addScheduleCondition(m_when.getSelectedItem() + String.format(" %02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }
}
