package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Wizard panel in the IDM import process that commits the selected
 * users into IDM when the user proceeds.
 */
class IDMImportDataCommitConfirmPanel extends IDMImportBasePanel
{
  private IDMImportIF m_remImportIF;
    
  /**
   * Constructor.
   */
    IDMImportDataCommitConfirmPanel(IDMImportIF remIF)
    {
        super(new BorderLayout(), IDMImportResourceLoader.CONFIRM_COMMIT_DETAILS);
	m_remImportIF = remIF;
	JPanel contentPanel = getContentPanel();
        add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * @return the (empty) content panel.
     */
    private JPanel getContentPanel()
    {
	return new JPanel();
    }

    /**
     * Asks the server to step back to the last realm. A failure is only traced, so navigation
     * continues anyway.
     */
    void back()
    {
      try
      {
        m_remImportIF.lastRealm();
      }
      catch (Exception e)
      {
        IDMImportClientComp.getTracer().trace1(e.getMessage());
      }

    }

    /**
     * Commits the selected users on the server. A failure is traced and shown to the user in an
     * error dialog.
     */
    void next()
    {
      try
      {
        m_remImportIF.performDataCommit();
      }
      catch (Exception e)
      {
        IDMImportClientComp.getTracer().trace1(e.getMessage());
        JOptionPane.showMessageDialog(this,
            (e.getMessage() != null) ? e.getMessage() : e.toString(),
            IDMImportResourceLoader.IDM_IMPORT_ERROR_DIALOG_TITLE,
            JOptionPane.ERROR_MESSAGE);
      }

    }
}
