/*
 * Shows the waiting step of the import wizard while the server creates an XML file from a
 * directory source or reads a chosen XML file. The constructor subscribes an inner listener to the
 * IDMImportServer_XMLFile topic. Each time the page is shown, showData rebuilds a status label and
 * an indeterminate progress bar. Server events then update the label, stop the bar and set one of
 * two flags, m_bXMLFileParsed or m_bError, which getEnabledButtons reads to decide which wizard
 * buttons stay on. removeServerListeners must be given the same event server to detach the
 * listener.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.idmimport.IDMImportEventMap;
import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A panel that shows the progress made in creating (if the AD/LDAP source is
 * selected) or reading (if the XML file source is selected) the XML file.
 */
class IDMImportDataWaitingPanel extends IDMImportBasePanel {

    private IDMImportWizardController m_controller;

    /**
     * Set only when an XML_FILE_READ_COMPLETE event arrives and cleared by showData; while true,
     * getEnabledButtons returns the default buttons unchanged.
     */
    boolean m_bXMLFileParsed = false;

    /**
     * Set by handleError for each error event and cleared by showData; it is checked only when
     * m_bXMLFileParsed is false.
     */
    boolean m_bError = false;

    private JLabel m_statusLabel;

    private JProgressBar m_progressBar;

    private JPanel m_contentPanel = null;

    /**
     * Held so removeServerListeners can detach the exact instance registered in the constructor.
     */
    private XMLFileReadListener m_listener = null;

    IDMImportDataWaitingPanel(IDMImportWizardController controller) {
        super(new BorderLayout(), IDMImportResourceLoader.DATA_WAITING_DETAILS);

        m_controller = controller;

        LocalEventServer eventSvr = controller.getLocalEventServer();
        m_listener = new XMLFileReadListener();
        eventSvr.addServerListener("IDMImportServer_XMLFile", m_listener);

        // The content panel is created once; showData only empties and refills it.
        m_contentPanel = getContentPanel();
        add(m_contentPanel, "Center");
    }

    void showData() {
        m_bXMLFileParsed = false;
        m_bError = false;
        // Clearing and rebuilding on every call means returning to this page starts with a fresh
        // label and a running bar rather than the previous result.
        m_contentPanel.removeAll();

        m_statusLabel = new JLabel();
        m_contentPanel.add(m_statusLabel);

        m_contentPanel.add(Box.createRigidArea(new Dimension(0, 3)));
        m_progressBar = new JProgressBar(0, 100);
        m_progressBar.setIndeterminate(true);
        m_contentPanel.add(m_progressBar);

        IDMImportModel model = m_controller.getImportModel();
        String source = model.getDataSourceSelection();
        // Any source other than XMLFILE (Active Directory or one of the LDAP choices handled in
        // getPreviousStep) means the server is creating the file, so the creation message is
        // shown.
        if (!source.equals("XMLFILE")) {
            String dataReadyWaitingStr = IDMImportResourceLoader.XML_FILE_CREATE_INPROGRESS;
            m_statusLabel.setText(dataReadyWaitingStr);

        } else {
            setXMLReadStatusLabel(IDMImportResourceLoader.XML_FILE_READ_INPROGRESS);
        }
    }

    private void setXMLReadStatusLabel(String text) {
        m_statusLabel.setText(text);
    }

    private void showXMLReadStatusLabel(long eventId) {
        // Only the two completion ids change the text; any other id leaves it as it is, but the
        // panel is still revalidated.
        if (eventId == IDMImportEventMap.XML_FILE_CREATE_COMPLETE) {
            setXMLReadStatusLabel(IDMImportResourceLoader.XML_FILE_CREATE_COMPLETE);

        } else if (eventId == IDMImportEventMap.XML_FILE_READ_COMPLETE) {
            setXMLReadStatusLabel(IDMImportResourceLoader.XML_FILE_READ_COMPLETE);
        }

        m_contentPanel.revalidate();
    }

    private void showError(String errKey) {
        String errString = IDMImportResourceLoader.getServerErrorString(errKey);
        // Each line of the error text becomes its own paragraph of the HTML message; for "A\nB"
        // the dialog gets "<html><p>A</p><p>B</p><p>". The dialog is modal, so this call returns
        // only after the user closes it.
        String[] errStringArr = errString.split("\n");

        StringBuffer sb = new StringBuffer("<html><p>");
        int len = errStringArr.length;
        for (int i = 0; i < len; ++i) {
            sb.append(errStringArr[i]).append("</p><p>");
        }

        JOptionPane.showMessageDialog(null, sb.toString(), IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
                JOptionPane.ERROR_MESSAGE);
    }

    private void showReadError(String xmlFile, String errKey) {
        // Unlike showError, the file name from the event is put in front of the message, e.g.
        // "in.xml: " followed by the text for the key, and a different dialog title is used.
        String errString = xmlFile + ": " + IDMImportResourceLoader.getServerErrorString(errKey);
        String[] errStringArr = errString.split("\n");

        StringBuffer sb = new StringBuffer("<html><p>");
        int len = errStringArr.length;
        for (int i = 0; i < len; ++i) {
            sb.append(errStringArr[i]).append("</p><p>");
        }

        JOptionPane.showMessageDialog(null, sb.toString(),
                IDMImportResourceLoader.IDM_IMPORT_XMLREADERROR_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
    }

    private JPanel getContentPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 0, 10, 10));

        return panel;
    }

    int getEnabledButtons(int defBtnIDs) {
        // The parsed state wins over the error state. With defBtnIDs 0x1F, parsed gives 0x1F,
        // error gives 0x1B (bit 4 off), and otherwise the result is 0x18 (bits 1, 2 and 4 off).
        if (m_bXMLFileParsed) {
            return defBtnIDs;

        } else if (m_bError) {
            return (defBtnIDs & ~4);
        }

        // Disable the wizard buttons until the XML file has been either
        // created or read.
        return ((defBtnIDs & ~2) & ~1 & ~4);
    }

    int getPreviousStep(int curStep) {
        // We will go back to the step where the user specified details about
        // the Active Directory or the XML file, for
        // the user to change the directory location.

        IDMImportModel model = m_controller.getImportModel();
        String source = model.getDataSourceSelection();

        if (source.equals("XMLFILE")) {
            return IDMImportModel.WIZARD_XML_FILE_INPUT_PANEL;
        } else if (source.equals("ActiveDirectory")) {
            return IDMImportModel.WIZARD_GROUP_SELECT_PANEL;
        }

        // Only sources other than XMLFILE and ActiveDirectory reach here; they go back to the
        // input panel for the LDAP authentication type held in the model.
        int authChoice = model.getLDAPAuthSelection();
        if (authChoice == IDMImportIF.AUTHENTICATION_NONE_VAL) {
            return IDMImportModel.WIZARD_LDAP_NO_AUTH_INPUT_PANEL;
        } else if (authChoice == IDMImportIF.AUTHENTICATION_SIMPLE_VAL) {
            return IDMImportModel.WIZARD_LDAP_SIMPLE_AUTH_INPUT_PANEL;
        } else if (authChoice == IDMImportIF.AUTHENTICATION_DIGESTMD5_VAL) {
            return IDMImportModel.WIZARD_LDAP_DIGESTMD5_AUTH_INPUT_PANEL;
        } else if (authChoice == IDMImportIF.AUTHENTICATION_KERBEROS_VAL) {
            return IDMImportModel.WIZARD_LDAP_KERBEROS_AUTH_INPUT_PANEL;
        } else if (authChoice == IDMImportIF.AUTHENTICATION_EXTERNAL_VAL) {
            return IDMImportModel.WIZARD_LDAP_EXTERNAL_AUTH_INPUT_PANEL;
        }

        // An auth choice that matches none of the five values is traced, and the wizard falls back
        // to the numerically previous step.
        IDMImportClientComp.getTracer().trace1("Invalid previous step");
        return curStep - 1;
    }

    void removeServerListeners(LocalEventServer eventSvr) {
        eventSvr.removeServerListener("IDMImportServer_XMLFile", m_listener);

    }

    void hideProgressBar() {
        // The updates are queued onto the Swing event thread with invokeLater, so the bar is only
        // touched on that thread; the button state is refreshed there as well, after the bar is
        // hidden.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_progressBar.setIndeterminate(false);
                m_progressBar.setValue(100);
                m_progressBar.setVisible(false);
                m_contentPanel.revalidate();
                m_controller.changeButtonsState();
            }
        });
    }

    void handleError() {
        // The flag must be set before either button refresh so that getEnabledButtons sees the
        // error; the buttons are refreshed now and again when the queued hideProgressBar work
        // runs.
        m_bError = true;
        hideProgressBar();
        m_controller.changeButtonsState();
    }

    class XMLFileReadListener extends LocalEventListener {

        /**
         * Each branch catches and traces any exception, so a failing event does not propagate out
         * of processEvent. Error branches set the label, then call handleError, then open a modal
         * dialog, so the flag is set and the bar stop is queued before the dialog blocks.
         */
        public void processEvent(SEvent e) {
            if (e.getID() == IDMImportEventMap.XML_FILE_CREATE_ERROR) {
                try {
                    m_statusLabel.setText(IDMImportResourceLoader.XML_FILE_CREATE_ERROR);
                    handleError();

                    String errKey = "";
                    // A null payload leaves the key empty, and the empty key is still passed to
                    // showError.
                    if (e.getPayload() != null) {
                        errKey = (String) e.getPayload();
                    }

                    showError(errKey);

                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }

            } else if (e.getID() == IDMImportEventMap.XML_FILE_CREATE_COMPLETE) {
                try {
                    // Creation complete only changes the label; the flags are untouched, so the
                    // buttons stay limited and the bar keeps running until a read-complete or
                    // error event arrives.
                    showXMLReadStatusLabel(e.getID());

                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }

            } else if (e.getID() == IDMImportEventMap.XML_FILE_READ_COMPLETE) {
                try {
                    // Set before hideProgressBar so that the button refresh it queues already sees
                    // the parsed state.
                    m_bXMLFileParsed = true;
                    showXMLReadStatusLabel(e.getID());
                    hideProgressBar();

                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }

            } else if (e.getID() == IDMImportEventMap.XML_FILE_READ_ERROR) {
                try {
                    m_statusLabel.setText(IDMImportResourceLoader.XML_FILE_READ_ERROR);
                    handleError();

                    String xmlFile = "";
                    String errKey;
                    // For read errors the payload is the XML file name, not an error key; the key
                    // passed on is always IDM_XML_READ_ERROR.
                    if (e.getPayload() != null) {
                        xmlFile = (String) e.getPayload();
                    }
                    errKey = "IDM_XML_READ_ERROR";
                    showReadError(xmlFile, errKey);
                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }

            } else if (e.getID() == IDMImportEventMap.XML_FILE_PROCESS_ERROR) {
                try {
                    String labelErrStr = IDMImportResourceLoader.XML_FILE_PROCESS_ERROR;
                    m_statusLabel.setText(labelErrStr);
                    handleError();

                    String errKey = "";
                    if (e.getPayload() != null) {
                        errKey = (String) e.getPayload();
                    }

                    showError(errKey);

                } catch (Exception ex) {
                    IDMImportClientComp.getTracer().trace1(ex.getMessage());
                }
            }
        }
    }

}
