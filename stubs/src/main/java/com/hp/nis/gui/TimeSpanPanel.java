// Stand-in for the host's com.hp.nis.gui.TimeSpanPanel: edits a time span: the weekdays, all day
// or from/to times, the start and end dates, no end date, and holidays.
package com.hp.nis.gui;

import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import com.hp.nis.util.TimeSpan;
import com.hp.nis.util.TimeSpanException;

public class TimeSpanPanel extends JPanel {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final JCheckBox[] m_days = new JCheckBox[7];
    private final JCheckBox m_allDay = new JCheckBox("All day");
    private final JCheckBox m_noEnd = new JCheckBox("No end date");
    private final JCheckBox m_holidays = new JCheckBox("Holidays");
    private final JSpinner m_start = spinner();
    private final JSpinner m_end = spinner();

    public TimeSpanPanel(JFrame parent, boolean readOnly, TimeSpan span) {
        super(new GridLayout(0, 1, 2, 2));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel days = new JPanel(new GridLayout(1, 7));
        for (int i = 0; i < 7; i++) {
            m_days[i] = new JCheckBox(DAYS[i]);
            days.add(m_days[i]);
        }
        add(days);
        JPanel from = new JPanel(new GridLayout(1, 0, 4, 0));
        from.add(new JLabel("From"));
        from.add(m_start);
        from.add(m_allDay);
        add(from);
        JPanel to = new JPanel(new GridLayout(1, 0, 4, 0));
        to.add(new JLabel("To"));
        to.add(m_end);
        to.add(m_noEnd);
        add(to);
        add(m_holidays);
        m_noEnd.addItemListener(e -> m_end.setEnabled(!m_noEnd.isSelected()));
        if (span != null) {
            for (int i = 0; i < 7; i++)
                m_days[i].setSelected(span.getPattern() != null && span.getPattern().length() > i && span.getPattern().charAt(i) == '1');
            m_allDay.setSelected(span.isAllDaySet());
            m_noEnd.setSelected(span.isNoEndDateSet());
            m_holidays.setSelected(span.isHolidaysSet());
            m_start.setValue(new Date(span.getStartDateAndTime()));
            m_end.setValue(new Date(span.getEndDateAndTime()));
        }
        enablePanel(!readOnly);
    }

    private static JSpinner spinner() {
        JSpinner s = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MINUTE));
        s.setEditor(new JSpinner.DateEditor(s, "yyyy-MM-dd HH:mm"));
        return s;
    }

    public TimeSpan getTimeSpan() throws TimeSpanException {
        StringBuilder pattern = new StringBuilder();
        for (int i = 0; i < 7; i++)
            pattern.append(m_days[i].isSelected() ? '1' : '0');
        return new TimeSpan(m_allDay.isSelected(), ((Date) m_start.getValue()).getTime(),
                ((Date) m_end.getValue()).getTime(), m_noEnd.isSelected(), pattern.toString(), m_holidays.isSelected());
    }

    public void enablePanel(boolean enable) {
        for (JCheckBox b : m_days)
            b.setEnabled(enable);
        m_allDay.setEnabled(enable);
        m_noEnd.setEnabled(enable);
        m_holidays.setEnabled(enable);
        m_start.setEnabled(enable);
        m_end.setEnabled(enable && !m_noEnd.isSelected());
    }

    /** The message for the error codes of a rejected span. */
    public static String getPanelErrMsg(int[] codes) {
        StringBuilder sb = new StringBuilder();
        for (int c : codes) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(c == TimeSpan.NO_DAYS ? "Please select at least one day of the week"
                    : c == TimeSpan.END_BEFORE_START ? "The end date must not be before the start date" : "Invalid time");
        }
        return sb.toString();
    }
}
