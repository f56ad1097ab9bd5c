// Stand-in for the host's com.hp.nis.gui.PopupCalendar: a small date picker under a component. OK
// and Cancel are sent to the listener as the commands "ok_cmd" and "cancel_cmd".
package com.hp.nis.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class PopupCalendar extends JDialog {
    private final JSpinner m_date;

    public PopupCalendar(Frame owner, long date, boolean modal, boolean withTime, final ActionListener l, Component anchor) {
        super(owner, "Date", modal);
        m_date = new JSpinner(new SpinnerDateModel(new Date(date), null, null, Calendar.DAY_OF_MONTH));
        m_date.setEditor(new JSpinner.DateEditor(m_date, withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd"));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "ok_cmd")));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel_cmd")));
        JPanel b = new JPanel();
        b.add(ok);
        b.add(cancel);
        getContentPane().add(m_date, BorderLayout.CENTER);
        getContentPane().add(b, BorderLayout.SOUTH);
        pack();
        if (anchor != null && anchor.isShowing()) {
            Point p = anchor.getLocationOnScreen();
            setLocation(p.x, p.y + anchor.getHeight());
        }
    }

    public long getSelectedDate() {
        return ((Date) m_date.getValue()).getTime();
    }
}
