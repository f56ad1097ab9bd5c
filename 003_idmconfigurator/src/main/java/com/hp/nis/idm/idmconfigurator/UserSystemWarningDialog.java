/*
 * Modal warning dialog with a warning icon, a two-line message, a checkbox and an OK button. The
 * caller passes the checkbox's starting state, shows the dialog, and after it closes reads
 * showAgain().
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.phluid.Resource;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class UserSystemWarningDialog extends JDialog implements ActionListener {
    private static final Resource s_res = new Resource("com.hp.nis.idm.idmconfigurator.resource.userSystemWarning");
	
    /**
     * Only the checkbox's starting state; later clicks change m_showCheck, not this field.
     */
    protected boolean m_dontShowAgain;
    protected JCheckBox m_showCheck;
 
   public UserSystemWarningDialog(Dialog owner, boolean dontShow) throws HeadlessException {
      super(owner, s_res.getString("userSystemWarningTitle"));
      m_dontShowAgain = dontShow;
      init();
   }
   
   public UserSystemWarningDialog(Frame owner, boolean dontShow) throws HeadlessException {
      super(owner, s_res.getString("userSystemWarningTitle"));
      m_dontShowAgain = dontShow;
      init();
   }
   
   /**
    * The OK button's only listener; hiding the modal dialog lets the caller's setVisible(true)
    * return.
    */
   public void actionPerformed(ActionEvent e) {
   	this.setVisible(false);
   	this.dispose();
   }

	/**
	 * Inverse of the checkbox, so a selected box gives false; m_showCheck exists because every
	 * constructor runs init.
	 */
	public boolean showAgain() {
		return !m_showCheck.isSelected();
	}

	private void init() {
      // Set before the caller shows the dialog, so showing it blocks until OK is pressed.
      this.setModal(true);
      this.setResizable(false);
      
      Container c = this.getContentPane();
      c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

      JLabel icon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
      // HTML lets the two resource strings sit on separate lines within one label.
      JLabel mess = new JLabel("<html>" + s_res.getString("userSystemWarning1") +
                               "<br>" + s_res.getString("userSystemWarning2"));

      JPanel lPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      lPanel.add(icon);
      lPanel.add(Box.createHorizontalStrut(6));
      lPanel.add(mess);

      JPanel cPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      m_showCheck = new JCheckBox(s_res.getString("showCheck"));
      m_showCheck.setSelected(m_dontShowAgain);
      cPanel.add(Box.createHorizontalStrut(36));      
      cPanel.add(m_showCheck);
      
      JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JButton okB = new JButton(s_res.getString("okBtn"));
      okB.addActionListener(this);
      bPanel.add(okB);

      c.add(Box.createVerticalStrut(6));      
      c.add(lPanel);
      c.add(cPanel);
      c.add(bPanel);

      this.pack();
   }
}
