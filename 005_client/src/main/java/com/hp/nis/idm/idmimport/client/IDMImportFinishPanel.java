/*
 * Shows the final wizard page, which lists the import statistics pushed by the server. The
 * constructor subscribes an inner listener to the IDMImportServer_ImportStats topic. Each
 * statistics event appends one line to a shared buffer, and the whole buffer is then written into
 * a read-only text pane. getEnabledButtons and useClose restrict this page to a single closing
 * button, and removeServerListeners detaches the listener.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * A panel that displays the statistics of the import operation such as the
 * number of groups / users added, updated and removed.
 */
class IDMImportFinishPanel extends IDMImportBasePanel {

    // Text
    private JTextPane m_textPane;

    // event listener
    private ImportStatsListener m_listener = null;

    // status message
    private StringBuffer m_statusMsg = null;

    private final static String newline = "\n";

    IDMImportFinishPanel(IDMImportWizardController controller) {
        super(new BorderLayout(), IDMImportResourceLoader.FINISH_IMPORT_DETAILS);

        // register for statistics event
        LocalEventServer eventSvr = controller.getLocalEventServer();
        m_listener = new ImportStatsListener();
        eventSvr.addServerListener("IDMImportServer_ImportStats", m_listener);

        JPanel contentPanel = getContentPanel();
        add(contentPanel, "Center");
    }

    private JPanel getContentPanel() {
        JPanel panel = new JPanel();

        m_textPane = new JTextPane();
        m_textPane.setEditable(false);

        // scroll pane
        JScrollPane scrollPane = new JScrollPane(m_textPane);

        CellConstraints cellConstraints = new CellConstraints();
        // Three columns (a growing fill column, a gap and a button-width column) and three rows
        // (default, line gap, and a row at least 100 dialog units tall that takes all extra
        // height); only the last row holds a component.
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC },
                new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.CENTER, Sizes.dluY(100), 1.0) }));

        // The scroll pane sits in row 3 and spans all three columns, filling the cell in both
        // directions.
        panel.add(scrollPane, cellConstraints.xywh(1, 3, 3, 1, CellConstraints.FILL, CellConstraints.FILL));

        return panel;
    }

    int getEnabledButtons(int defBtnIDs) {
        // Clears bits 1, 2, 4 and 0x10 whatever the caller passed, then sets bit 8: for defBtnIDs
        // 0x1F the result is 0x08, and for 0x07 it is also 0x08.
        int newButtonIDs = defBtnIDs;
        // turn off the other wizard buttons
        newButtonIDs = ((newButtonIDs & ~2)
                & ~0x10 & ~4 & ~1);

        // turn on Finish button
        newButtonIDs |= 8;

        return newButtonIDs;
    }

    boolean useClose() {
        // The import is saved by now: the last page's button only ends the wizard (its details say "Click Close").
        return true;
    }

    void removeServerListeners(LocalEventServer eventSvr) {
        // remove server listener
        eventSvr.removeServerListener("IDMImportServer_ImportStats", m_listener);
    }

    private class ImportStatsListener extends LocalEventListener {

        /**
         * The buffer is created lazily and never cleared, so lines accumulate across all events
         * for the life of this panel.
         */
        public void processEvent(SEvent e) {

            if (m_statusMsg == null) {
                m_statusMsg = new StringBuffer();
            }

            if (e.getID() == IDMImportEventMap.TOTAL_GROUPS_ADDED) {
                // The payload is cast to Integer; a payload of 5 gives "5 " followed by the
                // added-groups text and a newline, and a null payload prints as "null".
                Integer groupInt = (Integer) e.getPayload();
                String msg = groupInt + " " + IDMImportResourceLoader.FINISH_ADD_GROUP_MSG + newline;
                m_statusMsg.append(msg);

            } else if (e.getID() == IDMImportEventMap.TOTAL_GROUPS_UPDATED) {
                Integer groupInt = (Integer) e.getPayload();
                String msg = groupInt + " " + IDMImportResourceLoader.FINISH_UPDATE_GROUP_MSG + newline;
                m_statusMsg.append(msg);

            } else if (e.getID() == IDMImportEventMap.TOTAL_USERS_ADDED) {
                Integer usersInt = (Integer) e.getPayload();
                String msg = usersInt + " " + IDMImportResourceLoader.FINISH_ADD_USER_MSG + newline;
                m_statusMsg.append(msg);

            } else if (e.getID() == IDMImportEventMap.TOTAL_USERS_UPDATED) {
                Integer usersInt = (Integer) e.getPayload();
                String msg = usersInt + " " + IDMImportResourceLoader.FINISH_UPDATE_USER_MSG + newline;
                m_statusMsg.append(msg);

            } else if (e.getID() == IDMImportEventMap.TOTAL_USERS_REMOVED) {
                Integer usersInt = (Integer) e.getPayload();
                String msg = usersInt + " " + IDMImportResourceLoader.FINISH_REMOVE_USER_MSG + newline;
                m_statusMsg.append(msg);
            }

            // print message
            m_textPane.setText(m_statusMsg.toString());

        }
    }

}
