// Stand-in for the host's com.hp.nis.gui.PopupCalendar.
package com.hp.nis.gui;

public class PopupCalendar extends javax.swing.JPanel {
}
