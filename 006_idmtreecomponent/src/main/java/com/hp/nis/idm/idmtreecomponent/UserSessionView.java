/*
 * Builds a Swing panel that lists session history records in a table on the left and shows details
 * of the selected record in four tabs on the right: user, session, location and access. Records
 * come in through the add, update and set methods or through the data provider's update callback,
 * and each direct table-model change is pushed onto the event dispatch thread with invokeAndWait.
 * Selecting exactly one row fills the session and user labels from that row's SessionHistory,
 * stores it as currentSession and enables the two port links. EnablePortLabel then uses
 * currentSession to ask the device manager to enable or disable that port. The access tab adds or
 * removes three mitigation rows depending on whether the shown session is mitigated, tracked by
 * containsMitigationFields.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.EventList;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NavObjectLabel;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.StandardTableFooter;
import com.hp.nis.idm.common.QosMapObject;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.SessionHistoryDataReceiver;
import com.hp.nis.idm.idmtreecomponent.table.SessionHistoryTable;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.model.User;
import com.hp.nis.tree.TreeComponent;
import com.hp.nis.util.ProgressDispatcher;
import com.hp.nis.util.ProgressEvent;
import com.hp.nis.util.ProgressListener;
import com.hp.phluid.NavObject;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class UserSessionView extends JPanel implements ListSelectionListener,ProgressListener,SessionHistoryDataReceiver{
  /**
   * Loaded once for the class and supplies tab titles, field captions, the unit suffix and the
   * port confirmation prompts; getString throws MissingResourceException if a key is absent, so a
   * missing key fails while the panel is being built.
   */
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.hp.nis.idm.idmtreecomponent.resource.sessionDialog");

  /**
   * Session last shown by updateSessionView and the one the port links act on; it stays null until
   * the first single-row selection, so clicking a link before then does nothing, and it is not
   * cleared when the selection is emptied (the links are disabled instead).
   */
  private SessionHistory currentSession;

  /**
   * User passed to the constructor; it is used only there to prefill the user tab.
   */
  private User user;
  private StandardTableFooter tableFooter;

  /**
   * Both links are created disabled and are enabled only by a single-row selection that
   * updateSessionView accepts.
   */
  private EnablePortLabel disablePortLink;
  private EnablePortLabel enablePortLink;

  /**
   * Shared by sessionTable and every add, update and find call here; destroy sets it to null, so
   * no data may be pushed into the view after destroy.
   */
  private SessionStatusTableModel tableModel;
  private JProgressBar progressBar;
  private SessionHistoryTable sessionTable;

  /**
   * Value labels filled by updateUserView and updateSessionView; the NavObjectLabel ones carry a
   * tree object when one is found and otherwise fall back to plain text with no icon.
   */
  private NavObjectLabel realmValueLabel;
  private JLabel usernameValueLabel;
  private JLabel friendlyNameValueLabel;
  private JLabel lastLoginValueLabel;
  private JLabel loginCntValueLabel;
  private JLabel ipAddressValueLabel;
  private JLabel activeValueLabel;

  private NavObjectLabel radiusSvrValueLabel;
  private JLabel loginSuccessValueLabel;
  private JLabel loginReasonValueLabel;
  private JLabel sessionStartValueLabel;
  private JLabel sessionEndValueLabel;
  private JLabel terminationValueLabel;
  private JLabel inputOctetValueLabel;
  private JLabel outputOctValueLabel;
  private JLabel locationNameValueLabel;
  private NavObjectLabel deviceAddrValueLabel;
  private JLabel devicePortValueLabel;
  private NavObjectLabel apgValueLabel;
  private JLabel accessProfileLabel;
  private JLabel qosValueLabel;
  private JLabel ingressRateLimVal;
  private JLabel egressRateLimVal;
  private JLabel untaggedVlanValueLabel;
  private JLabel taggedVlanValueLabel;
  private JLabel macValueLabel;
  private JLabel aclValueLabel;
  private JLabel bssidValueLabel;
  private JLabel ssidValue;
  private JLabel eiValue;
  /**
   * Kept as a field, unlike the other tab panels, because mitigation rows are added to and removed
   * from it after construction.
   */
  private JPanel accessPanel;

  private EventList<SessionHistory> sessionHistories;
  private JLabel mitigatorLabel;
  private JLabel mitigationReasonLabel;
  private JLabel mitigationExpirationLabel;
  /**
   * First FormLayout row for the mitigation pairs, set in createAccessPanel after the eight fixed
   * pairs on rows 1 to 15, so it is 17; the three pairs then go on rows 17, 19 and 21 of the
   * 23-row layout.
   */
  private int mitigationInfoIndex;
  private JLabel mitigatorNameLabel;
  private JLabel mitigationReasonNameLabel;
  private JLabel mitigationExpNameLabel;
  /**
   * True while the six mitigation labels sit in accessPanel; it makes addMitigiationFields place
   * them only once and removeMitigationFields remove them only when present.
   */
  private boolean containsMitigationFields;
  /**
   * Caption for the tagged VLAN value; parseTaggedVlans switches its text between two bundle keys
   * per session.
   */
  private JLabel taggedVlanNameLabel;

  /**
   * Null until setDataProvider is called; destroy checks for that before unregistering.
   */
  private DataProvider dataProvider;

  /**
   * Builds the whole component tree first, then fills the user tab only when a user is given; a
   * null user leaves the labels empty rather than showing the N/A texts.
   */
  public UserSessionView(User u){
    super(new BorderLayout());

    // Must run before updateUserView, because every label that method writes to is created inside
    // initComponents.
    initComponents();

    user = u;

    if(user != null) this.updateUserView(user);
  }

  public SessionStatusTableModel getModel() {
    return tableModel;
  }
  
  /**
   * Looks the record up by its dbid rather than by identity, so a different SessionHistory object
   * with the same dbid counts as present; sh must not be null.
   */
  public boolean hasSessionHistory(SessionHistory sh) {
    return tableModel.findRow(sh.getDbid()) != null;
  }

  /**
   * Tears down in this order: the footer stops listening to the table, the table releases its
   * resources and is given an empty DefaultTableModel so it no longer holds the session model,
   * this panel stops listening to selection, and the data provider, if one was set, drops this
   * receiver.
   */
  public void destroy(){
    tableFooter.removeTableListener(sessionTable);
    sessionTable.destroy();
    sessionTable.setModel(new DefaultTableModel());
    sessionTable.getSelectionModel().removeListSelectionListener(this);
    tableModel = null;
    if (dataProvider != null) dataProvider.removeDataReceiver(this);
  }

  /**
   * Blanks the text and icons of every value label but leaves the layout alone, so mitigation rows
   * that are shown stay visible with empty text; currentSession and the enabled state of the port
   * links are not touched.
   */
  public void resetValues() {
    realmValueLabel.setIcon(null);
    realmValueLabel.setText("");
    usernameValueLabel.setText("");
    friendlyNameValueLabel.setText("");
    lastLoginValueLabel.setText("");
    loginCntValueLabel.setText("");
    activeValueLabel.setText("");

    radiusSvrValueLabel.setIcon(null);
    radiusSvrValueLabel.setText("");
    loginSuccessValueLabel.setText("");
    loginReasonValueLabel.setText("");
    sessionStartValueLabel.setText("");
    sessionEndValueLabel.setText("");
    terminationValueLabel.setText("");
    inputOctetValueLabel.setText("");
    outputOctValueLabel.setText("");
    locationNameValueLabel.setText("");
    deviceAddrValueLabel.setText("");
    deviceAddrValueLabel.setIcon(null);
    devicePortValueLabel.setText("");
    apgValueLabel.setText("");
    apgValueLabel.setIcon(null);
    accessProfileLabel.setText("");
    qosValueLabel.setText("");
    ingressRateLimVal.setText("");
    egressRateLimVal.setText("");
    untaggedVlanValueLabel.setText("");
    taggedVlanValueLabel.setText("");
    taggedVlanNameLabel.setText("");
    macValueLabel.setText("");
    ipAddressValueLabel.setText("");
    aclValueLabel.setText("");
    bssidValueLabel.setText("");
    ssidValue.setText("");
    eiValue.setText("");
    mitigationExpirationLabel.setText("");
    mitigationReasonLabel.setText("");
    mitigatorLabel.setText("");
  }
  
  /**
   * On the event dispatch thread the row is added directly; from any other thread invokeAndWait
   * blocks the caller until the model has changed, so rows land in call order. An interrupt or an
   * exception thrown inside the model is printed and swallowed, so the caller is not told that the
   * add failed.
   */
  public void addSessionHistoryObject(final SessionHistory sh){
    if (SwingUtilities.isEventDispatchThread()) {
      tableModel.addObject(sh, null);
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            tableModel.addObject(sh, null);
          }
        });
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  
  /**
   * Same thread handling as addSessionHistoryObject, but replaces the model's entry for an
   * existing record instead of adding one.
   */
  public void updateSessionHistoryObject(final SessionHistory sh) {
    if (SwingUtilities.isEventDispatchThread()) {
      tableModel.updateObject(sh);
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            tableModel.updateObject(sh);
          }
        });
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Adds prebuilt model rows in one call rather than one SessionHistory at a time, using the same
   * event dispatch thread handling and error swallowing as the single-record methods.
   */
  public void addSessionHistoryRows(final Collection <SessionStatusTableModel.SessionStatusRow> rows) {
    if (SwingUtilities.isEventDispatchThread()) {
      tableModel.addRows(rows, true);
    }
    else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            tableModel.addRows(rows, true);
          }
        });
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  // event types: 4 = start, 8 = complete, 1 = percent complete changed
  public void reportProgress(ProgressDispatcher source, final ProgressEvent event) {
    // A start event resets the bar to 0, shows it and empties the table, so a new load never mixes
    // with old rows; complete hides the bar, a percent event moves it, and any other type is
    // ignored. The same three branches appear twice, once for the event dispatch thread and once
    // inside the Runnable, so both copies must change together.
    if (SwingUtilities.isEventDispatchThread()) {
      if(event.getEventType() == 4){
        progressBar.setValue(0);
        progressBar.setVisible(true);
        clearTable();
      }else if(event.getEventType() == 8){
        progressBar.setVisible(false);
      }else if(event.getEventType() == 1){
        progressBar.setValue(event.getPercentComplete());
      }
    }
    else {
      try {
        // The event parameter is final so the Runnable can read it; the caller's thread waits here
        // until the bar and table have been updated.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            if(event.getEventType() == 4){
              progressBar.setValue(0);
              progressBar.setVisible(true);
              clearTable();
            }else if(event.getEventType() == 8){
              progressBar.setVisible(false);
            }else if(event.getEventType() == 1){
              progressBar.setValue(event.getPercentComplete());
            }
          }

        });
      } catch (InterruptedException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Acts only after the selection stops adjusting, so a mouse drag updates the tabs once at the
   * end. A single row shows as equal min and max indices: selecting row 2 alone gives 2 - 2 = 0
   * and fills the tabs, while rows 2 to 5, or rows 2 and 5 only, give 3 and disable the links.
   */
  public void valueChanged(ListSelectionEvent event){
    ListSelectionModel lsm = (ListSelectionModel)event.getSource();
    if(!lsm.getValueIsAdjusting()){
      if(!lsm.isSelectionEmpty() && ( lsm.getMaxSelectionIndex()-lsm.getMinSelectionIndex()) == 0){
        // The session tab and the user tab are both filled from the selected row, and the user
        // shown is the session's own user, replacing whatever user the constructor showed.
        updateSessionView((SessionHistory)tableModel.getObjectForRow(sessionTable.getSelectedRow()));
        updateUserView(((SessionHistory)tableModel.getObjectForRow(sessionTable.getSelectedRow())).getUser());
      }
      // Port links act on one session, so a multi-row selection disables them even if an
      // earlier single selection enabled them.
      if(lsm.getMaxSelectionIndex()-lsm.getMinSelectionIndex() > 0){
        disablePortLink.setEnabled(false);
        enablePortLink.setEnabled(false);
      }
      if(lsm.isSelectionEmpty()){
        disablePortLink.setEnabled(false);
        enablePortLink.setEnabled(false);
      }
    }
  }


  /**
   * Does nothing unless the record is non-null and the model still holds it. Otherwise it
   * refreshes the model's copy, records it as currentSession, enables both port links and fills
   * the session, location and access tabs, using a readable fallback text for every missing value.
   */
  private void updateSessionView( SessionHistory hi ){
    Object o=tableModel.findRow(hi);

    if(hi != null && o!= null){
      tableModel.updateObject(hi);
      currentSession = hi;
      final boolean isActive = hi.getIsActive();
      disablePortLink.setEnabled(true);
      enablePortLink.setEnabled(true);
      activeValueLabel.setText(Boolean.toString(isActive));

      // The radius server is looked up in the tree by its dbid and the session's realm; when found
      // the label shows the tree object's name and icon, otherwise it shows the server's IP
      // address, and the null nav object is still passed to the label.
      NavObject radNo = IDMTreeComponent.findRadiusServerNavObject(hi.getRadiusServer().getDbid(), hi.getRealm());
      radiusSvrValueLabel.setNavObject(radNo);
      if(radNo != null){
        radiusSvrValueLabel.setIcon(radNo.getIcon());
        radiusSvrValueLabel.setText(radNo.getName());
      }else{
        radiusSvrValueLabel.setText(hi.getRadiusServer().getIpAddress());
        radiusSvrValueLabel.setIcon(null);
      }

      boolean success = hi.getSuccess();
      loginSuccessValueLabel.setText(Boolean.toString(success));
      // A successful login shows N/A; a failure reason is wrapped in html and p tags so the JLabel
      // renders it as HTML.
      loginReasonValueLabel.setText(success ? "N/A" : "<html><p>" + hi.getReasonDetail()+ "</p></html>");
      sessionStartValueLabel.setText(new Date(hi.getAccessRequestTime()).toString());
      final long seTime = hi.getSessionEndTime();
      // An end time of zero or less is read as a session with no end yet; any positive value is
      // shown as a Date built from milliseconds since the epoch.
      sessionEndValueLabel.setText(seTime <= 0 ? "Still Active" : new Date(seTime).toString());
      // A termination detail is shown only for sessions that are no longer active.
      terminationValueLabel.setText(isActive ? "N/A" : hi.getTerminateDetail());
      // octet counters are shown as unsigned 32-bit values
      inputOctetValueLabel.setText(Long.toString(hi.getInputOctets()&0xFFFFFFFFL));
      outputOctValueLabel.setText(Long.toString(hi.getOutputOctets()&0xFFFFFFFFL));

      String locName = hi.getLocation();
      locationNameValueLabel.setText(locName == null ? "N/A" : locName);

      // The device is looked up by the NAS IP through the shared tree component; when none matches
      // the raw IP is shown with no icon.
      NavObject no = TreeComponent.getTreeComponent().findDeviceNavObject(hi.getNasIp());
      deviceAddrValueLabel.setNavObject(no);
      if(no != null){
        deviceAddrValueLabel.setText(no.getName());
        deviceAddrValueLabel.setIcon(no.getIcon());
      }else{
        deviceAddrValueLabel.setText(hi.getNasIp());
        deviceAddrValueLabel.setIcon(null);
      }

      // The port name is preferred; when it is null the port number string is shown instead, the
      // same fallback the port links use in their prompt.
      String portName = hi.getPortName();
      if(portName == null){
        devicePortValueLabel.setText(hi.getPort());
      }else{
        devicePortValueLabel.setText(hi.getPortName());
      }

      String untaggedVlan = hi.getVlan();
      // Null, empty or whitespace-only VLAN values all show as No override.
      untaggedVlanValueLabel.setText(untaggedVlan == null || untaggedVlan.trim().equals("") ? "No override" : untaggedVlan);
      // Also sets the caption next to the value, so the caption can change from one session to the
      // next.
      parseTaggedVlans(hi.getTaggedvlans());

      String userMAC=hi.getUserMacAddress();
      macValueLabel.setText(userMAC == null || userMAC.trim().equals("") ? "Unable to retrieve user's MAC address" : userMAC);

      String userIP = hi.getUserIPAddress();
      ipAddressValueLabel.setText(userIP == null || userIP.trim().equals("") ? "Unable to retrieve user's IP address" : userIP);

      String bssid = hi.getBssid();
      String ssid = hi.getSssid();
      bssidValueLabel.setText(bssid == null || bssid.trim().equals("") ? "N/A" : bssid); 
      ssidValue.setText(ssid == null || ssid.trim().equals("") ? "N/A" : ssid);
      
      // Reads the public clientHiState field directly: null or blank shows UNKNOWN, exactly -1
      // shows a retrieval-failure text, and any other value is shown as is.
      String ei = (hi.clientHiState == null || hi.clientHiState.trim().equals("")) ? "UNKNOWN" : hi.clientHiState;
      if(ei.equals("-1")) {
        ei = "Unable to retrieve value";
      }
      eiValue.setText(ei);

      // Runs last because it may add or remove mitigation rows and relayout the panel.
      updateAccessValues(hi);
    }
  }


  /**
   * The caption uses the plural key when the value is null or contains a comma and the singular
   * key otherwise. For example "10,20" gets the plural caption and shows as HTML, "10" gets the
   * singular caption, and an empty string gets the singular caption but the value No override.
   */
  private void parseTaggedVlans(String taggedVlan){
    if(taggedVlan == null || taggedVlan.indexOf(',') != -1){
      taggedVlanNameLabel.setText(bundle.getString("plTaggedVlanL.text"));
    }else{
      taggedVlanNameLabel.setText(bundle.getString("sgTaggedVlanL.text"));
    }
    taggedVlanValueLabel.setText(taggedVlan == null || taggedVlan.trim().equals("") ? "No override" : ("<html><p>" + taggedVlan + "</p></html>"));
  }


  /**
   * Mitigation rows are adjusted first and then the fixed access fields are filled. A null access
   * profile shows None, while an empty one shows an empty label. The QoS integer is mapped to text
   * by QosMapObject. A rate such as "512" becomes "512" followed by a space and the unit text from
   * the bundle, and blank rates show No override.
   */
  private void updateAccessValues(SessionHistory sh){

    if(sh.getMitigated()) {
      addMitigiationFields(sh);
    }else{
      removeMitigationFields();
    }

    String ap = sh.getAccessProfileUsed();
    accessProfileLabel.setText(ap == null ? "None" : ap);

    String qos = QosMapObject.mapQosIntToString(sh.getQos());
    qosValueLabel.setText(qos == null || qos.trim().equals("") ? "No override" : qos);

    String bw = sh.getBw();
    ingressRateLimVal.setText(bw == null || bw.trim().equals("") ? "No override" : (bw + " " + bundle.getString("kiloBitesPerSecond.text")));

    String egressBw = sh.getEgressBw();
    egressRateLimVal.setText(egressBw == null || egressBw.trim().equals("") ? "No override" : (egressBw + " " + bundle.getString("kiloBitesPerSecond.text")));

    // Each newline in the ACL becomes an HTML line break, so "a\nb" is shown as
    // "<html><p>a<br>b</p></html>" with one entry per line; a blank ACL shows No override.
    if(sh.getAcl() == null || sh.getAcl().trim().equals("")){
      aclValueLabel.setText("No override");
    }else{
      StringBuffer sb = new StringBuffer();
      sb.append("<html><p>");
      sb.append(sh.getAcl().replaceAll("\n", "<br>"));
      sb.append("</p></html>");
      aclValueLabel.setText(sb.toString());
    }
  }

  /**
   * Removes all six labels only when they are shown, then revalidates and repaints this panel,
   * which contains accessPanel, so the freed rows collapse on screen.
   */
  private void removeMitigationFields(){
    if(containsMitigationFields){
      accessPanel.remove(mitigatorLabel);
      accessPanel.remove(mitigationReasonLabel);
      accessPanel.remove(mitigationExpirationLabel);
      accessPanel.remove(mitigatorNameLabel);
      accessPanel.remove(mitigationReasonNameLabel);
      accessPanel.remove(mitigationExpNameLabel);
      this.revalidate();
      this.repaint();
      containsMitigationFields = false;
    }
  }


  /**
   * The three value texts are refreshed on every call, even when the rows are already shown, but
   * the rows are placed only the first time: at mitigationInfoIndex, two rows below and four rows
   * below. An expiration of exactly 0 shows Never, and any other value, negative included, is
   * formatted as a Date.
   */
  private void addMitigiationFields(SessionHistory sh){
    int yAxis = mitigationInfoIndex;

    mitigatorLabel.setText(sh.getMitigator());
    mitigationReasonLabel.setText(sh.getMitigationReason());
    final long mitigationExpiration = sh.getMitigationExpireTime();
    mitigationExpirationLabel.setText(mitigationExpiration == 0 ? "Never" : new Date(mitigationExpiration).toString());

    if(!containsMitigationFields){
      addNameValuePair(accessPanel, mitigatorNameLabel, mitigatorLabel, yAxis);
      addNameValuePair(accessPanel, mitigationReasonNameLabel, mitigationReasonLabel, yAxis += 2);
      addNameValuePair(accessPanel, mitigationExpNameLabel, mitigationExpirationLabel, yAxis += 2);
      this.revalidate();
      this.repaint();
      containsMitigationFields = true;
    }
  }


  /**
   * A null user shows N/A in the user fields. Otherwise the realm is looked up by dbid; when found
   * only the nav object is set here, and when not found the realm name is shown with no icon. A
   * last login time of zero or less shows Never. A user with no access policy group shows NONE,
   * unlike the N/A of resetUserView. The user's realm must not be null.
   */
  public void updateUserView(User u){
    if(u == null){
      resetUserView();
    }else{
      NavObject no = IDMTreeComponent.findRealmNavObject(u.getRealm().getDbid());
      if(no != null){
        realmValueLabel.setNavObject(no);
      }else{
        realmValueLabel.setText(u.getRealm().getName());
        realmValueLabel.setIcon(null);
      }
      usernameValueLabel.setText(u.getName());
      friendlyNameValueLabel.setText(u.getFriendlyName());

      final long llTime = u.getLastLoginTime();
      lastLoginValueLabel.setText(llTime <= 0 ? "Never" : new Date(llTime).toString());
      loginCntValueLabel.setText(Integer.toString(u.getLoginCount()));
      
      AccessPolicyGroup apg = u.getAccessPolicyGroup();
      if(apg == null){
        apgValueLabel.setText("NONE");
        apgValueLabel.setIcon(null);
      }else{
        NetMgmtNavObject apNav = IDMTreeComponent.findAPGNavObject(apg.getDbid());
        apgValueLabel.setNavObject(apNav);
      }
    }
  }



  /**
   * Resets only the user-level labels; the MAC, IP and active labels on the user tab come from the
   * session and are left as they are.
   */
  private void resetUserView(){
    realmValueLabel.setIcon(null);
    realmValueLabel.setText("N/A");
    usernameValueLabel.setText("N/A");
    friendlyNameValueLabel.setText("N/A");
    lastLoginValueLabel.setText("N/A");
    loginCntValueLabel.setText("N/A");
    apgValueLabel.setText("N/A");
    apgValueLabel.setIcon(null);
  }


  /**
   * The table's own selection is used as the row list: every row is selected and the selected
   * indices are removed. On an empty table nothing is removed, and because the selection changes,
   * valueChanged is notified.
   */
  private void clearTable(){
    sessionTable.selectAll();
    if(sessionTable.getSelectedRowCount() > 0){
      tableModel.removeRows(sessionTable.getSelectedRows());
    }
  }


  /**
   * createTable must run first, since the table panel below embeds sessionTable and tableFooter.
   * The outer form has two equally growing fill columns with a gap between them: the table on the
   * left and the tabs on the right.
   */
  private void initComponents() {
    createTable();

    CellConstraints cc = new CellConstraints();

    setLayout(new FormLayout(
            new ColumnSpec[] {
              new ColumnSpec(ColumnSpec.FILL,Sizes.DEFAULT,1.0),
              FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
              new ColumnSpec(ColumnSpec.FILL,Sizes.DEFAULT,1.0)
            },
            new RowSpec[] {
              new RowSpec(RowSpec.FILL,Sizes.DEFAULT,1.0)
            }
            ));

    JPanel tablePanel = new JPanel();
    // Row 1 holds the progress bar, row 3 the scrolled table, which takes all spare height, and
    // row 5 the footer; rows 2 and 4 are gaps.
    tablePanel.setLayout(new FormLayout(
            ColumnSpec.decodeSpecs("default:grow"),
            new RowSpec[] {
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              new RowSpec(RowSpec.FILL,Sizes.DEFAULT,1.0),
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC
            }
            ));

    // The bar starts visible and is hidden by a complete progress event or by update.
    progressBar = new JProgressBar();
    tablePanel.add(progressBar, cc.xy(1,1));

    tablePanel.add(NetMgmtWidgets.scrollPane(sessionTable), cc.xy(1,3));
    tablePanel.add(tableFooter, cc.xy(1,5));

    add(tablePanel, cc.xy(1,1));
    add(createTabbedPane(), cc.xy(3,1));

  }


  /**
   * The tabs are added in the order user, session, location, access; createAccessPanel stores its
   * panel in accessPanel instead of returning it, because the mitigation code needs it later.
   */
  private JTabbedPane createTabbedPane(){
    JTabbedPane tabbedPane = new JTabbedPane();
    JComponent panel1 = createUserPanel();

    tabbedPane.addTab(bundle.getString("panel1.tab.title"), panel1);

    JComponent panel2 = createSessionPanel();
    tabbedPane.addTab(bundle.getString("panel2.tab.title"), panel2);

    JComponent panel3 = createLocationPanel();
    tabbedPane.addTab(bundle.getString("panel3.tab.title"), panel3);

    createAccessPanel();
    tabbedPane.addTab(bundle.getString("panel4.tab.title"), accessPanel);
    return tabbedPane;
  }


  /**
   * Eight fixed name and value pairs take odd rows 1 to 15; rows 17 to 21 are left free for the
   * mitigation pairs, and row 23 is a spare.
   */
  private void createAccessPanel(){
    accessPanel = new JPanel();
    accessPanel.setBorder(Borders.TABBED_DIALOG_BORDER);

    accessPanel.setLayout(new FormLayout(
            new ColumnSpec[] {
              FormFactory.DEFAULT_COLSPEC,
              FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
              FormFactory.DEFAULT_COLSPEC
            },
            new RowSpec[] {
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC,
              FormFactory.LINE_GAP_ROWSPEC,
              FormFactory.DEFAULT_ROWSPEC
              
            }
    ));

    // Each pair advances yAxis by 2, so pairs land on the odd DEFAULT rows and the even rows stay
    // as line gaps.
    int yAxis = 1;



    apgValueLabel = new NavObjectLabel();
    // The access policy group label uses the base UI's nav selector and the IDM tree context name,
    // as the realm and radius server labels do, while the device label uses the tree's primary
    // context.
    apgValueLabel.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
    apgValueLabel.setContextName(IDMTreeComponent.getIDMTreeCompContext());
    addNameValuePair(accessPanel, bundle.getString("m_apgL.text"), apgValueLabel, yAxis);

    accessProfileLabel = new JLabel();
    addNameValuePair(accessPanel, bundle.getString("m_apL.text"), accessProfileLabel, yAxis += 2);

    qosValueLabel = new JLabel();
    addNameValuePair(accessPanel, bundle.getString("m_qosL.text"), qosValueLabel, yAxis += 2);

    ingressRateLimVal = new JLabel();
    addNameValuePair(accessPanel, bundle.getString("ingressRateLim.text"), ingressRateLimVal, yAxis += 2);

    egressRateLimVal = new JLabel();
    addNameValuePair(accessPanel, bundle.getString("egressRateLim.text"), egressRateLimVal, yAxis += 2);

    untaggedVlanValueLabel = new JLabel();
    addNameValuePair(accessPanel, bundle.getString("untaggedVlanL.text"), untaggedVlanValueLabel, yAxis += 2);

    taggedVlanValueLabel = new JLabel();
    // Starts with the plural caption; parseTaggedVlans replaces it for each session shown.
    taggedVlanNameLabel = new JLabel(bundle.getString("plTaggedVlanL.text"));
    addNameValuePair(accessPanel, taggedVlanNameLabel, taggedVlanValueLabel, yAxis += 2);

    aclValueLabel = new JLabel();
    addNameValuePair(accessPanel, "ACL:", aclValueLabel, yAxis += 2);

    // rows from here on are filled with mitigation fields only when a session is mitigated
    mitigationInfoIndex = yAxis += 2;

    // Created here but not added to the panel; addMitigiationFields places them and
    // removeMitigationFields takes them out again.
    mitigatorLabel = new JLabel();
    mitigationReasonLabel = new JLabel();
    mitigationExpirationLabel = new JLabel();

    mitigatorNameLabel = new JLabel("Mitigator:");
    mitigationReasonNameLabel = new JLabel("Mitigation reason:");
    mitigationExpNameLabel = new JLabel("Mitigation expiration date:");
  }



  /**
   * Five pairs use columns 1 and 3 on rows 1 to 9, and the two port links span columns 1 to 3 at
   * fixed rows 11 and 13 of the 13-row layout, so adding a pair means moving the links down and
   * extending the row specs.
   */
  private JComponent createLocationPanel(){
    JPanel locationPanel = new JPanel();
    locationPanel.setBorder(Borders.TABBED_DIALOG_BORDER);
    locationPanel.setLayout(new FormLayout(
        new ColumnSpec[] {
          FormFactory.DEFAULT_COLSPEC,
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          FormFactory.DEFAULT_COLSPEC,
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
           FormFactory.DEFAULT_COLSPEC
        },
        new RowSpec[] {
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC
          
        }
    ));

    CellConstraints cc = new CellConstraints();

    int yAxis = 1;


    locationNameValueLabel = new JLabel();
    addNameValuePair(locationPanel, bundle.getString("m_locNameL.text"), locationNameValueLabel, yAxis);

    deviceAddrValueLabel = new NavObjectLabel();
    deviceAddrValueLabel.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
    deviceAddrValueLabel.setContextName(TreeComponent.getPrimaryContext());
    addNameValuePair(locationPanel, bundle.getString("m_devAddrL.text"), deviceAddrValueLabel, yAxis += 2);

    devicePortValueLabel = new JLabel();
    addNameValuePair(locationPanel, bundle.getString("m_devPortL.text"), devicePortValueLabel, yAxis += 2);

    bssidValueLabel = new JLabel();
    addNameValuePair(locationPanel, "BSSID:", bssidValueLabel, yAxis += 2);

    ssidValue = new JLabel();
    addNameValuePair(locationPanel, "SSID:", ssidValue, yAxis += 2);

    // disable port link goes here..
    disablePortLink = new EnablePortLabel(false);
    disablePortLink.setEnabled(false);
    locationPanel.add(disablePortLink, cc.xywh(1, 11, 3, 1));
    enablePortLink = new EnablePortLabel(true);
    enablePortLink.setEnabled(false);
    locationPanel.add(enablePortLink, cc.xywh(1, 13, 3, 1));

    return locationPanel;
  }



  /**
   * Nine pairs take odd rows 1 to 17 of the 21-row layout, leaving rows 19 and 21 free for further
   * pairs.
   */
  private JComponent createSessionPanel(){
    JPanel sessionTab = new JPanel();
    sessionTab.setBorder(Borders.TABBED_DIALOG_BORDER);

    sessionTab.setLayout(new FormLayout(
              new ColumnSpec[] {
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC
              },
              new RowSpec[] {
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.LINE_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC
              }
              ));

    int yAxis = 1;


    radiusSvrValueLabel = new NavObjectLabel();
    radiusSvrValueLabel.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
    radiusSvrValueLabel.setContextName(IDMTreeComponent.getIDMTreeCompContext());
    addNameValuePair(sessionTab, bundle.getString("UserSessionDialog.m_radSvrL.text"), radiusSvrValueLabel, yAxis);

    loginSuccessValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_loginSucL.text"), loginSuccessValueLabel, yAxis += 2);

    loginReasonValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_loginReasL.text"), loginReasonValueLabel, yAxis += 2);

    sessionStartValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("UserSessionDialog.m_sessStartL.text"), sessionStartValueLabel, yAxis += 2);

    sessionEndValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_sessEndL.text"), sessionEndValueLabel, yAxis += 2);

    terminationValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_termL.text"), terminationValueLabel, yAxis += 2);

    inputOctetValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_inputOctL.text"), inputOctetValueLabel, yAxis += 2);

    outputOctValueLabel = new JLabel();
    addNameValuePair(sessionTab, bundle.getString("m_outputOctL.text"), outputOctValueLabel, yAxis += 2);

    eiValue = new JLabel();
    addNameValuePair(sessionTab, "Endpoint Integrity State:", eiValue, yAxis += 2);

    return sessionTab;
  }


  /**
   * Eight pairs take odd rows 1 to 15 of a 23-row layout; the last column grows, but values are
   * placed in column 3, so the growth only adds empty space on the right.
   */
  private JComponent createUserPanel(){
    JPanel userPanel = new JPanel();
    userPanel.setBorder(Borders.TABBED_DIALOG_BORDER);

    userPanel.setLayout(new FormLayout(
        new ColumnSpec[] {
          FormFactory.DEFAULT_COLSPEC,
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          FormFactory.DEFAULT_COLSPEC,
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec(ColumnSpec.FILL,Sizes.DEFAULT,1.0)
        },
        new RowSpec[] {
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC
        }
    ));


    int yAxis = 1;

    realmValueLabel = new NavObjectLabel();
    realmValueLabel.setNavSelector(IDMTreeComponent.getBaseUI().getNavSelector());
    realmValueLabel.setContextName(IDMTreeComponent.getIDMTreeCompContext());
    addNameValuePair(userPanel, bundle.getString("m_realmL.text"), realmValueLabel, yAxis);

    usernameValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_usernameL.text"), usernameValueLabel, yAxis += 2);

    friendlyNameValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_fnameL.text"), friendlyNameValueLabel, yAxis += 2);
    
    macValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_macL.text"), macValueLabel, yAxis += 2);

    ipAddressValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_ipAddrL.text"), ipAddressValueLabel, yAxis += 2);

    activeValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_isActiveL.text"), activeValueLabel, yAxis += 2);

    lastLoginValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_lastLoginL.text"), lastLoginValueLabel, yAxis += 2);

    loginCntValueLabel = new JLabel();
    addNameValuePair(userPanel, bundle.getString("m_loginCountL.text"), loginCntValueLabel, yAxis += 2);


   return userPanel;
  }


  /**
   * Wraps the caption string in a new JLabel and delegates to the component overload.
   */
  private void addNameValuePair(JComponent parent, String name, JComponent value, int row){
    addNameValuePair(parent, new JLabel(name), value, row);
  }


  /**
   * Places the caption in column 1 and the value in column 3 of the given row, with column 2 as
   * the label gap; the row must be one the parent's FormLayout defines, so every panel's row specs
   * have to cover its highest pair.
   */
  private void addNameValuePair(JComponent parent, JComponent name, JComponent value, int row){
    int firstColumn = 1;
     int secondColumn = 3;

    CellConstraints cc = new CellConstraints();

    parent.add(name, cc.xy(firstColumn, row));
    parent.add(value, cc.xy(secondColumn, row));
  }


  /**
   * The table and this panel share the same model instance; this panel listens to the table's
   * selection model, and the footer is attached to the table, matching the removal order in
   * destroy.
   */
  private void createTable( ){
    tableModel = new SessionStatusTableModel();
    tableFooter = new StandardTableFooter();
    sessionTable = new SessionHistoryTable(tableModel);
    sessionTable.getSelectionModel().addListSelectionListener(this);

    tableFooter.setupTableListener(sessionTable);
  }

  /**
   * The provider must not be null; this panel registers as its data receiver, and destroy
   * unregisters it only from the provider stored last.
   */
  public void setDataProvider(DataProvider dataProvider) {
    this.dataProvider = dataProvider;
    dataProvider.addDataReceiver(this);
  }

  /**
   * Callback from the data provider: the argument is cast to an Iterable of SessionHistory, so any
   * other type throws ClassCastException; the table contents are replaced and the progress bar is
   * hidden.
   */
  public void update(Observable dataProvider, Object sessionHistories) {
    setSessionHistories((Iterable<SessionHistory>) sessionHistories);
    progressBar.setVisible(false);
  }

  /**
   * Adds records one at a time through addSessionHistoryObject, so from a non-dispatch thread each
   * record costs its own invokeAndWait round trip.
   */
  public void addSessionHistories(Iterable<SessionHistory> sessionHistories) {
    for (SessionHistory sessionHistory : sessionHistories) {
      addSessionHistoryObject(sessionHistory);
    }
  }

  /**
   * Replaces the table contents: existing rows are cleared first, then each given record is added
   * in iteration order.
   */
  public void setSessionHistories(Iterable<SessionHistory> sessionHistories) {
    clearTable();
    addSessionHistories(sessionHistories);
  }

  /**
   * Hyperlink label that turns the port of currentSession on or off on its device; m_enable fixes
   * both the link text and the direction passed to the device manager.
   */
  private class EnablePortLabel extends DynamicHyperLinkLabel{

    private boolean m_enable;
    
    public EnablePortLabel(boolean enable){
      super(enable ? "Enable Ethernet port" : "Disable Ethernet port");
      m_enable = enable;
    }


    /**
     * Requires currentSession, whose port string must be a decimal integer because it is parsed
     * before the prompt. The prompt names the port by its name or, when the name is null, its
     * number; on Yes the device is found by the session's NAS IP, the manager is called with the
     * device dbid, port number and direction, and the outcome is shown in a message dialog.
     */
    public void performAction(MouseEvent e){

      if(currentSession != null){
        final String p = currentSession.getPort();
        final int pNum = Integer.valueOf(p).intValue();
        String portName = currentSession.getPortName();
        if(portName == null){
          portName = currentSession.getPort();
        }

        // showConfirmDialog offers Yes, No and Cancel; anything other than Yes, including closing
        // the dialog, leaves the port as it is.
        int result = JOptionPane.showConfirmDialog(UserSessionView.this, (m_enable ? bundle.getString("confirm.enable.message") + portName + "?" : bundle.getString("confirm.disable.message") + portName + "?"));
        if(result == JOptionPane.YES_OPTION){
          InterconnectDevice ic = InterconnectDevice.getInterconnectDeviceByIpAddress(currentSession.getNasIp());
          if(ic != null){
            try{
              // Remote and unknown-host failures are caught before the general Exception handler,
              // so each gets its own message and every other failure gets the device communication
              // message.
              IDMTreeComponent.getDeviceManagerIF().enablePort(ic.getDbid(), pNum, m_enable);

              JOptionPane.showMessageDialog(UserSessionView.this,
                                            "Port " + portName + " on device " + ic.getIpAddress() + " has been successfully " + (m_enable ? "enabled" : "disabled"),
                                            "Success",
                                            JOptionPane.INFORMATION_MESSAGE);
            }catch(RemoteException re){
              JOptionPane.showMessageDialog(UserSessionView.this,
                                            "Error communicating with management server",
                                            "Could not communicate with the PCM management server",
                                            JOptionPane.ERROR_MESSAGE);
              re.printStackTrace();
            }catch(UnknownHostException uhe){
              JOptionPane.showMessageDialog(UserSessionView.this,
                                            "Unknown host",
                                            "Unable to resolve hostname " + currentSession.getNasIp(),
                                            JOptionPane.ERROR_MESSAGE);
              uhe.printStackTrace();
            }catch(Exception e1){
              JOptionPane.showMessageDialog(UserSessionView.this,
                                            "Error communicating with device",
                                            "Please make the SNMP communication parameters are correct and that " + ic.getIpAddress() + " is a ProCurve device.",
                                            JOptionPane.ERROR_MESSAGE);
              e1.printStackTrace();
            }

          }else{

            // Shown when no device is registered under the session's NAS IP, so no call to the
            // manager is made.
            JOptionPane.showMessageDialog(UserSessionView.this, "No device", "Device is null", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
  }

}
