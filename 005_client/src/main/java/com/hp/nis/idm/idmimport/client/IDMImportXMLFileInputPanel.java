/*
 * Collects the path of an XML file, prefilled from the path stored in the model, and validateStep
 * rejects a blank entry before the wizard advances. On next, a separate thread starts so that next
 * returns at once. That thread stores the entered path back in the model and asks the remote
 * import interface to import that file. Failures are traced and shown in an error dialog. Going
 * back always leads to the data source step, whatever step was current.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel obtains the name of the input file for XML
 * import and starts the import
 */

class IDMImportXMLFileInputPanel extends IDMImportBasePanel {
  private IDMImportIF m_remImportIF;
  private JTextField m_fileNameTextField;

  /**
   * Constructor
   */
  IDMImportXMLFileInputPanel(IDMImportIF importIF) {
    super(new BorderLayout(), IDMImportResourceLoader.XML_SOURCE_DETAILS);
    m_remImportIF = importIF;
    m_fileNameTextField = new JTextField(20);
    m_fileNameTextField.setText(IDMImportModel.getIDMImportConfigXMLFile());
    JPanel contentPanel = getContentPanel();
    add(contentPanel, BorderLayout.CENTER);
  }

  @Override
  void next() {
    // start xml file reading as a new thread because we do
    // not want to stay in this method for very long time
    new XMLFileReadWaitingThread().start();
  }

  @Override
  int getPreviousStep(int curStep) {
    return IDMImportModel.WIZARD_DATA_SOURCE_PANEL;
  }

  private JPanel getContentPanel() {
    JPanel panel1 = new JPanel();
    panel1.setLayout(new BorderLayout());
    JPanel dataPanel = new JPanel();
    dataPanel.setLayout(new BorderLayout());
    // add some borders to the panel to improve the user experience
    dataPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
    JPanel panel2 = new JPanel();
    panel2.add(new JLabel(IDMImportResourceLoader.XML_SOURCE_FILE_LABEL));
    panel2.add(m_fileNameTextField);
    dataPanel.add(panel2, BorderLayout.LINE_START);
    panel1.add(dataPanel, BorderLayout.BEFORE_FIRST_LINE);

    return (panel1);
  }

  @Override
  String validateStep() {
    String xmlFile = m_fileNameTextField.getText();
    // Input of only spaces, such as "   ", trims to length 0 and yields the error text; returning
    // null marks the step as valid.
    if ((null == xmlFile) || (xmlFile.trim().length() == 0)) {
      return (IDMImportResourceLoader.XML_ENTER_ERROR);
    }
    return (null);
  }

  class XMLFileReadWaitingThread extends Thread {

    XMLFileReadWaitingThread() {
      super("XMLFileReadWaitingThread");
      // As a daemon thread it does not by itself keep the JVM running.
      setDaemon(true);
    }

    @Override
    public void run() {
      try {
        IDMImportModel.setIDMImportConfigXMLFile(m_fileNameTextField.getText());
        m_remImportIF.performXMLImport(m_fileNameTextField.getText());
      } catch (Exception e) {
        IDMImportClientComp.getTracer().trace1(e.getMessage());
        // The dialog is parented to the outer panel and falls back to toString() when the
        // exception carries no message.
        JOptionPane.showMessageDialog(IDMImportXMLFileInputPanel.this,
            (e.getMessage() != null) ? e.getMessage() : e.toString(),
            IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
