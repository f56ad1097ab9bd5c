/*
 * A modal dialog for defining a new network resource or editing an existing one: a
 * NetworkResourcePanel sits in the centre above an OK, Cancel and Help button bar. Both
 * constructors decide the mode from whether the resource passed in is null, build the buttons in
 * initComponents, and then wire actions and add the panel in postInit. OK closes the dialog only
 * when the panel's validation passes. Cancel, Escape and closing the window all close it with
 * canceled() still true, so after the modal dialog returns a caller checks canceled() before
 * reading getNetworkResource().
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.NetworkResource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class NetworkResourceDialog extends JDialog
{
	/**
	 * Action-map key that ties the Escape keystroke to whatever action setEscapeAction receives.
	 */
	private static String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

	/**
	 * Starts true so that every way of closing other than a successful OK reports a cancel.
	 */
	private boolean	m_canceled = true;
	/**
	 * True when built with a non-null resource; it selects the title, the error caption and the
	 * help topic.
	 */
	private boolean m_modify;
	private NetworkResourcePanel m_gui;

	// JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	// JFormDesigner - End of variables declaration//GEN-END:variables

	public NetworkResourceDialog(Frame parent, NetworkResource tp)
	{
		super(parent, true);
		// Must be set before postInit, which reads it for the title.
		m_modify = tp != null;
		initComponents();
		postInit( tp);
	}

	public NetworkResourceDialog(Dialog parent, NetworkResource tp)
	{
		super(parent, true);
		m_modify = tp != null;
		initComponents();
		postInit( tp);
	}

	public boolean canceled()
	{
		return m_canceled;
	}

	public boolean getIsModify()
	{
		return m_modify;
	}

	public NetworkResource getNetworkResource()
	{
		// m_gui is created in postInit, so this works as soon as the constructor returns.
		return m_gui.getNetworkResourceObject();
	}

	public void setEscapeAction(Action escapeAction)
	{
		JPanel p = (JPanel) getContentPane();
		// Bound in all three input maps so Escape fires the action wherever focus sits in the
		// window.
		p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		p.getInputMap(JComponent.WHEN_FOCUSED).put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		p.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
		p.getActionMap().put (ESCAPE_ACTION_MAP_STRING, escapeAction);
	  }
	
	
	//---- private helper methods -------------------------
	private void doCancel()
	{
		setVisible(false);
		dispose();
		m_canceled = true;
	}

	private void doOK()
	{
		// validateData returns null when the input is valid, otherwise the message to show.
		String s = m_gui.validateData();

		if( s == null)
		{
			setVisible(false);
			dispose();
			m_canceled = false;
		}
		else
		{
			JOptionPane.showMessageDialog(this, s, m_modify ?
				"Error editing Network Resource" : "Error defining Network Resource",
				JOptionPane.ERROR_MESSAGE);

			// The dialog stays open after the error and focus returns to the name field for
			// correction.
			m_gui.getNameTextField().requestFocus();
		}
	}
	
	private void postInit( NetworkResource tp)
	{
		setTitle( m_modify ? "Edit Network Resource" : "Define Network Resource");

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				doCancel();
			}
		});

		// Depends on initComponents having already created the buttons.
		okButton.addActionListener(new OkAction());
		helpButton.addActionListener( new HelpAction());
		CancelAction ca = new CancelAction();
		cancelButton.addActionListener(ca);
		setEscapeAction( ca);
		// Enter presses OK, so it also runs validation.
		getRootPane().setDefaultButton(okButton);

		m_gui = new NetworkResourcePanel( getParent(), tp);
		add( m_gui, BorderLayout.CENTER);
		pack();
		m_gui.getNameTextField().requestFocus();
	}
	
	
	private void initComponents(){
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

		JPanel buttonBar = new JPanel();

		okButton = new JButton();
		cancelButton = new JButton();
		helpButton = new JButton();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		Container contentPane2 = getContentPane();
		contentPane2.setLayout(new BorderLayout());

		//======== buttonBar ========
		buttonBar.setBorder(Borders.DIALOG_BORDER);
		// Six columns: the glue column pushes the buttons to the right, the buttons sit in columns
		// 2, 4 and 6, and related gaps fill columns 3 and 5.
		buttonBar.setLayout(new FormLayout(
			new ColumnSpec[] {
				FormFactory.GLUE_COLSPEC,
				FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.BUTTON_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.BUTTON_COLSPEC
			},
			RowSpec.decodeSpecs("pref")));

		//---- okButton ----
		okButton.setText("OK");
		buttonBar.add(okButton, cc.xy(2, 1));

		//---- cancelButton ----
		cancelButton.setText("Cancel");
		buttonBar.add(cancelButton, cc.xy(4, 1));

		//---- helpButton ----
		helpButton.setText("Help");
		buttonBar.add(helpButton, cc.xy(6, 1));
		contentPane2.add(buttonBar, BorderLayout.SOUTH);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}


	private class HelpAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e)
		{
			// The help topic follows the mode: edit when a resource was passed in, new otherwise.
			IDMTreeComponent.showHelpContext( NetworkResourceDialog.this, m_modify ? "idm_ModifyNetworkRes" : "idm_NewNetworkRes");
		}
	}


	private class OkAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e)
		{
			doOK();
		}
	}


	private class CancelAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e)
		{
			doCancel();
		}
	}
}
