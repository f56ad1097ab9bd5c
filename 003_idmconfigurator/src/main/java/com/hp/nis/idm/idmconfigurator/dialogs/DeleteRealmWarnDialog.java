/*
 * Asks, in a modal dialog, what to do with a realm's users before the realm is deleted: remove
 * them, or move them to another realm picked from a combo box. The caller shows the dialog and,
 * once it closes, reads canceled(), deleteUsers() and getRealm() to act on the choice. The combo
 * is filled with every stored realm, minus the realm itself. When the realm being deleted is not
 * the default, the configured default realm name is also added as a String. Entries can therefore
 * be Realm objects or names, and both the renderer and getRealm handle both kinds.
 */
package com.hp.nis.idm.idmconfigurator.dialogs;

import com.hp.nis.cpr.LocalPropertiesIF;
import com.hp.nis.idm.idmconfigurator.IDMConfigComponent;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class DeleteRealmWarnDialog extends JDialog implements ActionListener, ItemListener
{
  /**
   * Loaded in the static block at the bottom, which runs before any constructor reads titles and
   * labels from it.
   */
  private static final Resource s_res;
  private static final String OK_ACTION = "OK";
  private static final String CANCEL_ACTION = "CANCEL";

  protected JRadioButton m_delBtn;
  protected JRadioButton m_moveBtn;
  protected JComboBox m_realmBox;
  protected Realm m_realm;
  /**
   * Stays true until OK is pressed, so closing the window by its frame also reads as canceled.
   */
  protected boolean m_canceled;

  public DeleteRealmWarnDialog(Realm r, Dialog owner, boolean defaultRealm)
          throws HeadlessException
  {
        super(owner, s_res.getString("warningTitle"));
        m_realm = r;
        init();
  }

  public DeleteRealmWarnDialog(Realm r, Frame owner, boolean defaultRealm)
          throws HeadlessException
  {
      super(owner, s_res.getString("warningTitle"));
      m_realm = r;
      init();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any command other than "OK", including CANCEL_ACTION, marks the dialog canceled; both
    // buttons then hide and dispose it.
    m_canceled = !e.getActionCommand().equals("OK");
    setVisible(false);
    dispose();
  }

  public boolean deleteUsers()
  {
    return m_delBtn.isSelected();
  }

  public Realm getRealm()
  {
    // A String entry is the default realm name read from configuration and is looked up ignoring
    // case; the result is cast to Realm either way.
    Object selected = m_realmBox.getSelectedItem();
    if(selected instanceof String)
      selected = Realm.getRealmByNameIgnoreCase((String)selected);

    return ((Realm)(selected));
  }

  public boolean canceled()
  {
      return m_canceled;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only a SELECTED event from the move button enables the combo. Every other event, including
    // those from the delete button, disables it, so the combo is usable exactly while "move" is
    // chosen.
    if(e.getSource() == m_moveBtn && e.getStateChange() == ItemEvent.SELECTED)
      m_realmBox.setEnabled(true);
    else
      m_realmBox.setEnabled(false);
  }

  private void init()
  {
    m_canceled = true;
    setModal(true);
    setResizable(true);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridheight = 1;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(6,6,6,6);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    constraints.weightx = 0;
    constraints.weighty = 0;

    StringBuffer sb = new StringBuffer(2);
    sb.append("<html>"+s_res.getString("warning1"));
    // The extra warning is appended only when the realm being deleted is flagged as the default.
    if(m_realm.getIsDefault())
    {
      sb.append("<br>This is the default Realm, make sure you update the Default Realm setting in the Identity<br> Management preferences with a new Default Realm");
    }

    JLabel mess = new JLabel(sb.toString(),
            UIManager.getIcon("OptionPane.warningIcon"), JLabel.LEFT);
    m_delBtn = new JRadioButton(s_res.getString("delBtnTitle"));
    // Delete is preselected, which is why the combo starts disabled below.
    m_delBtn.setSelected(true);
    m_moveBtn = new JRadioButton(s_res.getString("movBtnTitle"));
    m_delBtn.addItemListener(this);
    m_moveBtn.addItemListener(this);
    ButtonGroup group = new ButtonGroup();
    group.add(m_delBtn);
    group.add(m_moveBtn);

    m_realmBox = new JComboBox(Realm.loadAll(Realm.class));

    if(!m_realm.getIsDefault())
    {
      LocalPropertiesIF cpr = IDMConfigComponent.getCPR();
      m_realmBox.addItem(cpr.getString("Global.IDMConfig", "DEFAULT_REALM"));
    }

    // Removing the realm being deleted keeps it from being offered as its own move target.
    m_realmBox.removeItem(m_realm);
    m_realmBox.setRenderer(new RealmRenderer());
    m_realmBox.setEnabled(false); // Initially, note the default is the first button
    // With nothing left to move users into, the move option cannot be chosen.
    if(m_realmBox.getItemCount() == 0)
      m_moveBtn.setEnabled(false);

    // The message spans the full width of the first row.
    mainPanel.add(mess, constraints);

    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    // The 42-pixel left inset indents the radio buttons relative to the message.
    constraints.insets = new Insets(0,42,0,6);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    mainPanel.add(m_delBtn, constraints);
    constraints.gridx = 0;
    constraints.weightx = 0;
    // RELATIVE width leaves the rest of this row for the combo box, so the move button and the
    // realm list share one row.
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    mainPanel.add(m_moveBtn, constraints);
    constraints.insets = new Insets(0,0,0,0);
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    // The combo takes all spare horizontal space in its row, since it is the only component here
    // with a nonzero weightx.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    constraints.insets = new Insets(0,0,0,6);
    mainPanel.add(m_realmBox, constraints);

    JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JButton okB = new JButton(s_res.getString("okBtn"));
    okB.addActionListener(this);
    okB.setActionCommand(OK_ACTION);
    bPanel.add(okB);
    JButton cancelB = new JButton(s_res.getString("cancelB"));
    cancelB.addActionListener(this);
    cancelB.setActionCommand(CANCEL_ACTION);
    bPanel.add(cancelB);
    contentPane.add(bPanel, BorderLayout.SOUTH);
    contentPane.add(mainPanel, BorderLayout.CENTER);

    // Sizes the dialog to its components' preferred sizes.
    pack();
  }

  private class RealmRenderer extends JLabel implements ListCellRenderer
  {
    /**
     * The same label is reused for every cell. Realm entries show their name and other entries
     * their toString.
     */
    public Component getListCellRendererComponent(JList list, Object value, // value to display
                                           int index,       // cell index
                          boolean isSelected, // is the cell selected
                          boolean cellHasFocus)
    {
      if(value != null)
      {
        if(value instanceof Realm)
          setText(((Realm)value).getName());
        else
        setText(value.toString());
      }
      if(isSelected)
      {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
      }
      else
      {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
      }
      setEnabled(list.isEnabled());
      setFont(list.getFont());
      // The label must be opaque for the selection background colors set above to be painted.
      setOpaque(true);
      return this;
    }
  }

  static
  {
      s_res = new Resource("com.hp.nis.idm.idmconfigurator.resource.deleteRealmWarning");
  }
}
