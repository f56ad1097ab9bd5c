// Stand-in for the host's com.hp.nis.gui.ReportWindow: a printable text report of a table, made by
// the table's print factory.
package com.hp.nis.gui;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import com.hp.phluid.NavObject;

public class ReportWindow extends JFrame {
    private final JTextArea m_text = new JTextArea();

    public ReportWindow(NavObject no, JTable table) {
        super(no == null ? "Report" : no.getTitle());
        PrintFactoryIF pf = table instanceof SortableTable ? ((SortableTable) table).createPrintFactory()
                : new DefaultPrintFactory(table, getTitle());
        StringBuilder sb = new StringBuilder(pf.getTitle() == null ? "" : pf.getTitle()).append("\n\n");
        for (int c = 0; c < pf.getColumnCount(); c++)
            sb.append(c > 0 ? "\t" : "").append(pf.getColumnName(c));
        sb.append('\n');
        for (int r = 0; r < pf.getRowCount(); r++) {
            for (int c = 0; c < pf.getColumnCount(); c++)
                sb.append(c > 0 ? "\t" : "").append(pf.getCellValue(r, c));
            sb.append('\n');
        }
        m_text.setText(sb.toString());
        m_text.setEditable(false);
        m_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        getContentPane().add(new JScrollPane(m_text));
        setSize(700, 500);
        setVisible(true);
    }

    public String getReportText() {
        return m_text.getText();
    }
}
