/*
 * Base Swing panel for the content steps of the IDM user import wizard: it builds a bold status
 * label, a progress bar and select-all/deselect-all buttons, and shows which realm the remote
 * import interface is processing. The constructor builds only the status panel;
 * createContentPanels must run before the button and progress bar methods, because those fields
 * are null until then. A failed remote call switches the label to an internal error message and
 * sets m_bError.
 */
package com.hp.nis.idm.idmimport.client;

import com.hp.nis.idm.idmimport.IDMImportIF;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The base class for the Content panels in the IDM User Import Wizard
 */
class IDMImportContentPanel extends IDMImportBasePanel
{
  protected IDMImportIF m_remImportIF;
  protected JPanel m_contentPanel;
  protected JPanel m_realmStatusPanel;
  protected JLabel m_realmStatusLabel;

  //Buttons for selecting all/deselecting all users
  protected JButton m_selectAll;
  protected JButton m_deselectAll;
    
  private JProgressBar m_progressBar;

  protected String m_realmName;
  protected int m_realmNo;
  /**
   * Set by handleError; nothing in this class clears it.
   */
  protected boolean m_bError = false;
    
  protected static final String SELECTALL_ACTION = "SelectAll";
  protected static final String DESELECTALL_ACTION = "DeselectAll";

  /**
   * Constructor.
   * @param details The details about the currently selected step.
   * @param importIF Reference to the service object which will populate the
   *   table.
   */
    IDMImportContentPanel(final String[] details, IDMImportIF importIF)
    {
        super(new BorderLayout(), details);
	m_remImportIF = importIF;
	
	m_realmName = null;
	// Built here, before createContentPanels, because that method places this panel inside the
	// content panel.
	createRealmProgressPanel();
    }
    
    /**
     * Creates the panel which holds the status messages.
     */
    protected void createRealmProgressPanel()
    {
        m_realmStatusPanel = new JPanel(new BorderLayout());
	m_realmStatusPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	String statusText = IDMImportResourceLoader.REALM_PROCESSING_STATUS_STR;
	m_realmStatusLabel = new JLabel(statusText);
	Font font = m_realmStatusLabel.getFont();
	String fontName = font.getFamily();
	// Bold 11-point font in the label's existing font family.
	font = new Font(fontName, Font.BOLD, 11);
	m_realmStatusLabel.setFont(font);
	m_realmStatusPanel.add(m_realmStatusLabel, BorderLayout.BEFORE_LINE_BEGINS);	
    }
    
    /**
     * Lays out status and progress at the top and right-aligned buttons at the bottom; the buttons
     * start disabled until showSelectButtons runs.
     */
    protected void createContentPanels()
    {
        // Create the main panel and add the other panels
	m_contentPanel = new JPanel(new BorderLayout());
	m_contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 2));
	
	// Create the panel which holds the buttons to select all or deselect all
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
	
	m_selectAll = new JButton(IDMImportResourceLoader.SELECTALL_LABEL);
	m_selectAll.setActionCommand(SELECTALL_ACTION);
	m_selectAll.setEnabled(false);
	buttonPanel.add(m_selectAll);
	buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
	
	m_deselectAll = new JButton(IDMImportResourceLoader.DESELECTALL_LABEL);
	m_deselectAll.setActionCommand(DESELECTALL_ACTION);
	m_deselectAll.setEnabled(false);
	buttonPanel.add(m_deselectAll);
	
	// Create the panel which holds the progress bar
        JPanel progressBarPanel = new JPanel(new BorderLayout());
        progressBarPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
	// Range 0–100, indeterminate until showFullProgressBar or hideProgressBar sets it to 100.
	m_progressBar = new JProgressBar(0, 100);
	m_progressBar.setIndeterminate(true);
	progressBarPanel.add(m_progressBar, BorderLayout.PAGE_END);
	
	JPanel miscPanel = new JPanel(new BorderLayout());
	miscPanel.add(m_realmStatusPanel, BorderLayout.PAGE_START);
	miscPanel.add(progressBarPanel, BorderLayout.CENTER);
	
	// The buttonPanel is placed inside a container panel
	JPanel buttonPanelContainer = new JPanel(new BorderLayout());
	buttonPanelContainer.add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);
	m_contentPanel.add(buttonPanelContainer, BorderLayout.PAGE_END);
	m_contentPanel.add(miscPanel, BorderLayout.PAGE_START);
    }
    
    /**
     * Makes the bar visible again after hideProgressBar and restarts the indeterminate animation.
     */
    protected void resetProgressBar()
    {
	m_progressBar.setVisible(true);
	m_progressBar.setValue(0);
	m_progressBar.setIndeterminate(true);
    }
    
    protected void showFullProgressBar()
    {
        m_progressBar.setIndeterminate(false);
	m_progressBar.setValue(100);
    }
    
    /**
     * Despite the name, this only disables the buttons; they stay on screen.
     */
    protected void hideSelectButtons()
    {
	m_selectAll.setEnabled(false);
	m_deselectAll.setEnabled(false);
	m_contentPanel.revalidate();
    }
    
    protected void showSelectButtons()
    {
        m_selectAll.setEnabled(true);
	m_deselectAll.setEnabled(true);
    }

    protected void hideProgressBar()
    {
        // Posted with invokeLater so it can be called from a non-Swing thread; the other bar
        // methods change the bar directly.
        SwingUtilities.invokeLater(new Runnable()
	{
	    public void run()
	    {
	        m_progressBar.setIndeterminate(false);
		m_progressBar.setValue(100);
		m_progressBar.setVisible(false);
	    }
	});
    }

    /**
     * Returns 1 on success and 0 when a remote call fails. For realm 2 of 5 named "corp", the
     * pattern gets "corp", "2" and "5"; passing the numbers as strings keeps MessageFormat from
     * applying locale number formatting such as grouping.
     */
    protected int showRealmProcessingStatus()
    {
        try
	{
            m_realmNo = m_remImportIF.getCurrentRealmNo();
	    int maxSteps = m_remImportIF.getRealmCount();
	    m_realmName = m_remImportIF.getCurrentRealmName();
	    
	    String statusText = MessageFormat.format(IDMImportResourceLoader.REALM_PROCESSING_STATUS_STR,
			                             m_realmName, Integer.toString(m_realmNo), Integer.toString(maxSteps));
	    m_realmStatusLabel.setText(statusText);
	}
	catch (Exception e)
	{
	    // Relies on the tracer that IDMImportClientComp.initialize set up.
	    IDMImportClientComp.getTracer().trace1(e.getMessage());
            handleError();
	    return 0;
	}

        return 1;
    }
    
    /**
     * Filling the bar stops the indeterminate animation, so the step no longer looks like it is
     * still running.
     */
    protected void handleError()
    {
        m_realmStatusLabel.setText(IDMImportResourceLoader.IDM_INTERNAL_ERROR_STR);
	m_bError = true;
	showFullProgressBar();
    }
}
