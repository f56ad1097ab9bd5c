/*
 * Edits a RADIUS server record through a four-row form for address, host name, realm and
 * description, filled from the given RadiusServer when there is one. validateData resolves and
 * normalizes the typed address, then checkForDups rejects an address already held by a different
 * server. commitChanges finds or creates the server for the address, moving realms off the old
 * record if the address changed. It then writes the form values and stores both the server and the
 * selected realm. Labels come from a resource bundle loaded once for the class.
 */
package com.hp.nis.idm.idmconfigurator.views;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.idm.idmconfigurator.TextFieldFocusListener;
import com.hp.nis.idm.idmtreecomponent.RealmComboBox;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class RadiusServerConfigView extends AbstractJPanel
{
  // Inner classes.
  public enum ErrorCode { NO_ERROR, NAME_ERROR, DUPLICATE_ERROR }

  // Static variables.
  private static Resource s_res = null;
  static
  {
    s_res = new Resource("com.hp.nis.idm.idmconfigurator.resource.radiusDialog");
  }

  // Member variables.
  private RadiusServer m_model;
  private JTextField m_nameField;
  private JTextField m_addrField;
  private JTextField m_descField;
  private RealmComboBox m_realmBox;
  private Realm m_realm;

  /**
   * m_model may be null, which the methods below treat as a new server; r is the realm preselected
   * in the combo box.
   */
  public RadiusServerConfigView(Realm r, RadiusServer rs, int borderType)
  {
    super(borderType);
    m_model = rs;
    m_realm = r;
    init();
  }

  /**
   * Returns NAME_ERROR for an empty or unresolvable address, and otherwise whatever checkForDups
   * returns, so the result is never null.
   */
  public ErrorCode validateData()
  {
    ErrorCode e = null;

    String addrStr = this.m_addrField.getText().trim();
    if (addrStr == null || addrStr.trim().equals("")) {
      return ErrorCode.NAME_ERROR;
    }

    try {
      InetAddress addr = InetAddress.getByName(addrStr);
      // Replaces the typed text with the resolved numeric address, so a host name becomes its IP
      // string before the duplicate check and commit read the field.
      this.m_addrField.setText(addr.getHostAddress());
    }
    catch (UnknownHostException ex) {
      e = ErrorCode.NAME_ERROR;
    }

    if (e == null) {
      e = checkForDups();
    }

    return e;
  }

  /**
   * The check runs only for an existing server that belongs to at least one realm; a null model
   * always gets NO_ERROR. A duplicate is a different server object already holding the address in
   * the field.
   */
  public ErrorCode checkForDups()
  {
    ErrorCode e = ErrorCode.NO_ERROR;
    if (m_model != null && m_model.getRealms().size() > 0) {
      RadiusServer dup = RadiusServer.getRadiusServerByIpAddress(
        m_addrField.getText().trim());
      if (dup != null && dup.equals(m_model) == false) {
        return ErrorCode.DUPLICATE_ERROR;
      }
    }

    return e;
  }

  /**
   * Reads the address field as it stands, so it gets the normalized address only if validateData
   * ran first.
   */
  public void commitChanges()
  {
    String addr = this.m_addrField.getText().trim();
    RadiusServer temp =
      RadiusServer.findOrCreateRadiusServer(addr);

    // The address now maps to a different server record, so the old record's realms are copied
    // onto that record and the old one is deleted.
    if (m_model != null && temp.equals(m_model) == false) {
      for (Iterator i = m_model.getRealms().iterator(); i.hasNext(); ) {
        temp.addRealm((Realm) i.next());
      }
      m_model.delete();
      m_model = null;
    }

    m_model = temp;

    // A negative logged-in count is reset to 0 before storing.
    if (m_model.getCurrentlyLoggedInCount() < 0) {
      m_model.setCurrentlyLoggedInCount(0);
    }
    m_model.setHostName(this.m_nameField.getText().trim());
    m_model.setDescription(m_descField.getText().trim());
    // Expects a Realm to be selected in the combo box; that realm is added to the server and then
    // stored as well.
    m_model.addRealm((Realm)this.m_realmBox.getSelectedItem());
    m_model.store();
    ((Realm)m_realmBox.getSelectedItem()).store();
  }

  // Initialize components in this panel.
  protected void initComponents()
  {
    // Set our layout manager.
    FormLayout layout = new FormLayout(
      new ColumnSpec[] {
      new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 0.0D), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0D) },
      new RowSpec[] {
      FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC });

    this.setLayout(layout);
    CellConstraints cc = new CellConstraints();

    // Address.
    this.add(new JLabel(s_res.getString("addrLabel")), cc.xy(1, 1));
    this.m_addrField = new JTextField();
    this.add(m_addrField, cc.xy(3, 1));

    // Name.
    this.add(new JLabel(s_res.getString("nameLabel")), cc.xy(1, 3));
    this.m_nameField = new JTextField();
    this.add(m_nameField, cc.xy(3, 3));

    // Realm.
    this.add(new JLabel(s_res.getString("realmLabel")), cc.xy(1, 5));
    this.m_realmBox = new RealmComboBox(m_realm);
    this.add(this.m_realmBox, cc.xy(3, 5));

    // Description.
    this.add(new JLabel(s_res.getString("descLabel")), cc.xy(1, 7));
    this.m_descField = new JTextField();
    this.add(m_descField, cc.xy(3, 7));

  }

  // Setup listeners from individual components.
  protected void setupListeners()
  {
    m_nameField.addFocusListener(new TextFieldFocusListener());
    m_addrField.addFocusListener(new TextFieldFocusListener());
    m_descField.addFocusListener(new TextFieldFocusListener());
  }

  // Populate our components with the data passed to us.
  protected void populateFields()
  {
    // Nothing is filled for a new server; the realm selected is the one passed to the constructor,
    // not one read from the model.
    if (m_model != null) {
      this.m_addrField.setText(m_model.getIpAddress());
      this.m_descField.setText(m_model.getDescription());
      this.m_nameField.setText(m_model.getHostName());
      this.m_realmBox.setSelectedItem(m_realm);
    }
  }
}
