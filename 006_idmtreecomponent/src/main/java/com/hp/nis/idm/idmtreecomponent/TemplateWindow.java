/*
 * Shows a dialog with a navigation tree on the left and a content panel on the right, in a split
 * pane, for editing configuration items held as TemplateNavObject instances. The constructor
 * builds both panels from the given Config, registers itself with each nav object and with the
 * NavContainer, and posts an initial selection event. The Close button validates and commits the
 * currently selected nav object through the shared static selector, then close runs destroy to
 * shut the tracked nav objects down. dispose writes the current divider and panel sizes back to
 * the same Config keys the constructor reads, and detaches the container listener.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.Config;
import com.hp.phluid.NavContainer;
import com.hp.phluid.NavContainerListener;
import com.hp.phluid.NavContext;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.NavSelector;
import com.hp.phluid.Resource;
import com.hp.phluid.base.ContentPanel;
import com.hp.phluid.base.NavPanel;
import com.hp.phluid.base.StandardNavSelector;
import com.hp.phluid.widget.BaseDialog;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Main config window used to create iDM configuration items
 */

public class TemplateWindow extends BaseDialog implements ContentChangedListener, NavContainerListener {
	/**
	 * Context name that the table models, such as TimeTableModel, pass to NavObjectTableCell,
	 * tying their name cells to this configuration tree.
	 */
	public static final String IDM_CONFIG_TREE_CONTEXT = "IDM_CONFIG";

	private JPanel dialogPane;
	private JPanel contentPane;
	private JPanel buttonBar;
	private JButton okButton;
	private JSplitPane navSplit;
	private ContentPanel cPanel;
	private NavPanel navPanel;
	
	// JGoodies Stuff
	private JButton helpButton;

	/**
	 * Set to true by contentChanged and updateApplyButtonStatus; nothing in this class reads it
	 * back.
	 */
	private boolean contentChanged = false;
	/**
	 * Nav objects that destroy shuts down; navObjectAdded and navObjectRemoved keep it in step
	 * with the container. The field refers to the caller's list, so changes here are seen by the
	 * caller.
	 */
	private ArrayList navObjects;
	private NavContainer navContainer;
	/**
	 * Static, so it holds the selector of the most recently constructed window. getNavSelector
	 * hands it to nav objects such as TimeNavObject, and validateData, fireCommitEvent and the
	 * help button read the current selection from it.
	 */
	private static StandardNavSelector selector = null;
	private Config cfg;

	private static final Resource res =
		new Resource("com.hp.nis.idm.idmtreecomponent.resource.templateWin");

	/**
	 * Constructor
	 */
	public TemplateWindow(
		JFrame parent,
		Config cfg,
		Resource appRes,
		NavContainer navContainer,
		StandardNavSelector navSel,
		String title,
		TemplateNavObject sel,
		ArrayList navObjects) {
		super(parent, title, 6, false);

		this.navObjects = navObjects;
		this.cfg = cfg;
		selector = navSel;
		this.navContainer = navContainer;
		// Registered here and removed in dispose, so the window stops tracking container changes
		// once it is disposed.
		navContainer.addNavContainerListener(this);

		new JPanel(new BorderLayout());
		cPanel =
			new ContentPanel(
				navSel,
				null,
				null,
				appRes,
				cfg.getSubConfig("cfg_contentpanel"));
		cPanel.setTabDisplayPolicy(1);

		// set cPanel sizes from config
		Dimension dim = new Dimension();
		// The second argument is the fallback of 100 pixels when a key is absent; dispose writes
		// the pref_width and pref_height keys back, so the next window opens at the last size
		// used.
		dim.width = cfg.getInt("cfg_contentpanel.min_width", 100);
		dim.height = cfg.getInt("cfg_contentpanel.min_height", 100);
		cPanel.setMinimumSize(dim);
		dim = new Dimension();
		dim.width = cfg.getInt("cfg_contentpanel.pref_width", 100);
		dim.height = cfg.getInt("cfg_contentpanel.pref_height", 100);
		cPanel.setPreferredSize(dim);

		navPanel = new NavPanel(navContainer, navSel, cfg.getSubConfig("cfg_navpanel"));
		dim = new Dimension();
		dim.width = cfg.getInt("cfg_navpanel.min_width", 100);
		dim.height = cfg.getInt("cfg_navpanel.min_height", 100);
		navPanel.setMinimumSize(dim);
		dim = new Dimension();
		dim.width = cfg.getInt("cfg_navpanel.pref_width", 100);
		dim.height = cfg.getInt("cfg_navpanel.pref_height", 100);
		navPanel.setPreferredSize(dim);
		
		// JGoodies Stuff //////////////////////////////////////////////////////////////////////////
		dialogPane = new JPanel();
		contentPane = new JPanel();
		navSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navPanel, cPanel);
		buttonBar = new JPanel();
		okButton = new JButton();
		// Captures the stock button font before okButton is replaced by getOkBtn, so both buttons
		// end up with that font whatever getOkBtn sets.
		Font okBtnFont = okButton.getFont();
		CellConstraints cc = new CellConstraints();
		helpButton = getHelpBtn();
		// End JGoodies ////////////////////////////////////////////////////////////////////////////
		okButton = getOkBtn();
		
		// JGoodies Stuff //////////////////////////////////////////////////////////////////////////
		okButton.setFont(okBtnFont);
		// Relabelled Close, but actionPerformed still validates and commits before closing.
		okButton.setText("Close");
		okButton.setMnemonic('C');
		helpButton.setFont(okBtnFont);
		okButton.setMargin(new Insets(2, 14, 1, 14));
		helpButton.setMargin(new Insets(2, 14, 1, 14));
		// End JGoodies ////////////////////////////////////////////////////////////////////////////

		okButton.setEnabled(hasWritePermission());

		if (hasWritePermission())
			this.getRootPane().setDefaultButton(okButton);

		// JGoodies Stuff //////////////////////////////////////////////////////////////////////////
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		dialogPane.setBorder(Borders.DIALOG_BORDER);
		dialogPane.setLayout(new BorderLayout());
		contentPane.setLayout(new BorderLayout());
		navSplit.setContinuousLayout(true);
		contentPane.add(navSplit, BorderLayout.CENTER);
		dialogPane.add(contentPane, BorderLayout.CENTER);
		buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        // Glue in column 1 takes the spare width, pushing the Close button in column 2 and the
        // Help button in column 4 to the right edge, with a label gap in column 3 between them.
        buttonBar.setLayout(new FormLayout(
        	// cols:	Glue, Button, Label_Gap, Button
            new ColumnSpec[] {
    			FormFactory.GLUE_COLSPEC,
    			FormFactory.BUTTON_COLSPEC,
    			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
    			FormFactory.BUTTON_COLSPEC,
            },
        	// rows:	1 Row
            RowSpec.decodeSpecs("pref")));
        buttonBar.add(okButton, cc.xy(2, 1));
        buttonBar.add(helpButton, cc.xy(4, 1));
        dialogPane.add(buttonBar, BorderLayout.SOUTH);
        content.add(dialogPane, BorderLayout.CENTER);
		// End JGoodies ////////////////////////////////////////////////////////////////////////////

		Iterator iter = navObjects.iterator();
		while (iter.hasNext()) {
			TemplateNavObject element = (TemplateNavObject) iter.next();
			element.regConfigFramework(this);
		}

		// The stored value is the one dispose saved, or 100 on first use.
		navSplit
		.setDividerLocation(cfg.getInt("cfg_navsplit.divider", 100));

		pack();
		setLocationRelativeTo(parent);

		// fire off a selection
		NavContext ctx = navSel.getSelectedContext();
		// Posted with invokeLater so listeners receive the initial selection of sel after the
		// constructor has returned rather than while the dialog is being built. With no selected
		// context nothing is fired.
		if (ctx != null) {
			NavObjectSelectionEvent ne =
				new NavObjectSelectionEvent(this, sel, ctx.getName(), false);
			SwingUtilities.invokeLater(new ConfigSelectionPoster(navSel, ne));
		}

		// Set after pack, so these sizes play no part in the size pack just computed; they apply
		// to later layout.
		setMinimumSize(new Dimension(870, 540));
		setPreferredSize(new Dimension(870, 540));
	}

	/**
	 * @return the selector
	 */
	public static NavSelector getNavSelector() {
		// Returns the selector stored by the last constructor call, or null before any window has
		// been built.
		return selector;
	}

	/**
	 * @see com.hp.phluid.widget.BaseDialog#close()
	 */
	public void close() {
		// destroy runs first so the nav objects shut down before the dialog closes.
		destroy();
		super.close();
	}

	/**
	 * Clean up references
	 */
	public void destroy() {
		// Calls shutdown on each tracked nav object; the list itself is left as it is.
		Iterator iter = navObjects.iterator();
		while (iter.hasNext()) {
			TemplateNavObject element = (TemplateNavObject) iter.next();
			element.shutdown();
		}
	}

	/**
	* Check if the current user has write permission.
	*/
	public boolean hasWritePermission() {
		// Delegates to IDMTreeComponent.userHasPermission, so the answer is read afresh on every
		// call.
		if (IDMTreeComponent.userHasPermission() == true)
			return true;
		else
			return false;
	}

	/**
	 * @see javax.swing.JDialog#dispose()
	 */
	public void dispose() {
		// Persists the divider and the current panel sizes into cfg for the next constructor to
		// read, then detaches from the container before the Swing teardown.
		cfg.setInt("cfg_navsplit.divider", navSplit.getDividerLocation());
		cfg.setInt("cfg_contentpanel.pref_width", cPanel.getWidth());
		cfg.setInt("cfg_contentpanel.pref_height", cPanel.getHeight());
		cfg.setInt("cfg_navpanel.pref_width", navPanel.getWidth());
		cfg.setInt("cfg_navpanel.pref_height", navPanel.getHeight());
		navContainer.removeNavContainerListener(this);
		super.dispose();
	}

	void updateApplyButtonStatus() {
		// Does nothing without write permission; otherwise marks the content changed and repaints
		// the nav panel and the content title bar so the change shows.
		if (!hasWritePermission())
			return;
		contentChanged = true;
		navPanel.repaint();
		cPanel.refreshTitleBar();
	}

	public void actionPerformed(ActionEvent aEvent) {
		Object src = aEvent.getSource();
		// Close runs validateData: a null result commits the selected nav object and closes, while
		// a message is shown in an error dialog and the window stays open. Help opens the help
		// context of the selected nav object.
		if (src == okButton) {
			String error = validateData();
			if (error == null) {
				fireCommitEvent();
				close();
			} else {
				JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (src == helpButton) {
			TemplateNavObject cno =	(TemplateNavObject) selector.getSelectedNavObject();
			IDMTreeComponent.showHelpContext(this, cno.getHelpContext());
		}
	}

	/**
	 * Only the selected nav object is asked to validate; the result is its message, or null when
	 * it reports no error.
	 */
	private String validateData() {
		String error = null;
		TemplateNavObject cno =	(TemplateNavObject) selector.getSelectedNavObject();
		String error2 = cno.validateData();
		if (error2 != null) {
			if (error == null)
				error = error2;
			else
				error = error + "\n" + error2;
		}
		return error;
	}

	private void fireCommitEvent() {
		TemplateNavObject cno =	(TemplateNavObject) selector.getSelectedNavObject();
		cno.commitChanges();
	}

	/**
	 * Carries a selection event so it can be fired later from the event queue.
	 */
	private class ConfigSelectionPoster implements Runnable {
		NavSelector navSel;
		NavObjectSelectionEvent ne;

		ConfigSelectionPoster(NavSelector navSel, NavObjectSelectionEvent ne) {
			this.navSel = navSel;
			this.ne = ne;
		}

		public void run() {
			navSel.fireNavObjectSelection(ne);
		}
	}

	/**
	 * Called when a nav object reports changed content; enables the apply button unless the user
	 * lacks write permission.
	 */
	public void contentChanged(NavObject no) {
		contentChanged = true;
		updateApplyButtonState(true);
	}

	private void updateApplyButtonState(boolean b) {
		if (!hasWritePermission())
			return;
		getApplyBtn().setEnabled(b);
	}

	/* (non-Javadoc)
	 * @see com.hp.phluid.NavContainerListener#navObjectAdded(com.hp.phluid.NavObject, java.lang.String, com.hp.phluid.NavContainer)
	 */
	public void navObjectAdded(
		NavObject no,
		String contextName,
		NavContainer navCon) {
		// Tracks objects added to the container so destroy shuts them down too.
		navObjects.add(no);
	}

	/* (non-Javadoc)
	 * @see com.hp.phluid.NavContainerListener#navObjectWillBeRemoved(com.hp.phluid.NavObject, java.lang.String, java.util.Vector, com.hp.phluid.NavContainer, java.lang.String)
	 */
	public void navObjectWillBeRemoved(
		NavObject no,
		String contextName,
		Vector children,
		NavContainer navCon,
		String reason) {
	}

	/* (non-Javadoc)
	 * @see com.hp.phluid.NavContainerListener#navObjectRemoved(com.hp.phluid.NavObject, java.lang.String, java.util.Vector, com.hp.phluid.NavContainer, java.lang.String)
	 */
	public void navObjectRemoved(
		NavObject no,
		String contextName,
		Vector children,
		NavContainer navCon,
		String reason) {
			// Drops removed objects so destroy skips them.
			navObjects.remove(no);
	}
}
