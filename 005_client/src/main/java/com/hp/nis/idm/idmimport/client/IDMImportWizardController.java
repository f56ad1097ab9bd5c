package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.nis.gui.wizard.DefaultWizardController;
import com.hp.nis.gui.wizard.Wizard;
import com.hp.nis.idm.idmimport.IDMImportIF;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Controller for the wizard that helps import data into IDM
 */

class IDMImportWizardController extends DefaultWizardController {
  // Strings corresponding to each wizard pane showing up in
  // The "Overview" panel of the wizard on the left of the
  // wizard for quick reference
  private static String TITLES[] = {
     IDMImportResourceLoader.WELCOME_PAGE_TITLE,
     IDMImportResourceLoader.DATA_SOURCE_TITLE,
     IDMImportResourceLoader.LDAP_AUTH_CHOICE_TITLE,
     IDMImportResourceLoader.LDAP_NO_AUTH_TITLE,
     IDMImportResourceLoader.LDAP_SIMPLE_AUTH_TITLE,
     IDMImportResourceLoader.LDAP_DIGESTMD5_AUTH_TITLE,
     IDMImportResourceLoader.LDAP_EXTERNAL_AUTH_TITLE,
     IDMImportResourceLoader.LDAP_KERBEROS_AUTH_TITLE,
     IDMImportResourceLoader.AD_GROUPS_SELECT_TITLE,
     IDMImportResourceLoader.XML_SOURCE_TITLE,
     IDMImportResourceLoader.DATA_WAITING_TITLE,
     IDMImportResourceLoader.SHOW_GROUPS_TITLE,
     IDMImportResourceLoader.ADD_USERS_TITLE,
     IDMImportResourceLoader.REMOVE_USERS_TITLE,
     IDMImportResourceLoader.DO_COMMIT_TITLE,
     IDMImportResourceLoader.FINISH_IMPORT_TITLE
  };
  /**
   * TITLES, this array and m_panes are all indexed by step number. Each needs MAX_STEPS (16)
   * entries in the same order.
   */
  private static String IDMIMPORT_HELP_IDS[] = {
     "idm_ImportWelcome",
     "idm_ImportDataSource",
     "idm_ImportLDAPAuthChoice",
     "idm_ImportNoAuthInput",
     "idm_ImportSimpleAuthInput",
     "idm_ImportDigestMD5AuthInput",
     "idm_ImportExternalAuthInput",
     "idm_ImportKerberosAuthInput",
     "idm_ImportGroupScope",
     "idm_ImportXMLInput",
     "idm_ImportProgress",
     "idm_ImportShowGroups",
     "idm_ImportAddUser",
     "idm_ImportRemoveUser",
     "idm_ImportCommitWaiting",
     "idm_ImportFinish"
  };

  // Maximum number of steps for the wizard
  private static final int MAX_STEPS = 16;
  // Array for the wizard panes
  private IDMImportBasePanel m_panes[] = new IDMImportBasePanel[MAX_STEPS];
  // Model that holds the data for the wizard
  private IDMImportModel m_model = IDMImportModel.getModel();
  // May need the remote component for running tasks on the server.
  private IDMImportIF m_remComp;
  // may need to send messages of interest to the server
  private LocalEventServer m_evtSvr;
  private Wizard wizard;

  /**
   * Constructor.
   *
   * @param remComp remote interface (proxy) to import server component.
   * @param evtSvr local event server to dispatch events to the RemoteEventServer.
   */
  public IDMImportWizardController(IDMImportIF remComp, LocalEventServer evtSvr) {
    super(IDMImportResourceLoader.WIZARD_TITLE);
    m_remComp = remComp;
    m_evtSvr = evtSvr;
    ImageIcon image = IDMImportResourceLoader.WIZARD_ICON;
    createPanes();
    setContents(image, TITLES, m_panes);
  }


  IDMImportIF getRemoteIF() {
    return m_remComp;
  }

  LocalEventServer getLocalEventServer() {
    return m_evtSvr;
  }

  /**
   * Accessor method for the model
   *
   * @return IDMImportModel the model of this wizard
   */
  IDMImportModel getImportModel() {
    return m_model;
  }

  Wizard getWizard() {
    return wizard;
  }

  void setWizard(Wizard w) {
    wizard = w;
  }

  @Override
  public int getVisibleButtons() {
    // Add the Close button
    int buttons = super.getVisibleButtons();
    // Bit 8 is ORed into whatever the base class shows.
    buttons |= 8;
    return (buttons);
  }

  @Override
  public int getEnabledButtons() {
    int step = getStep();
    // The current pane can only clear bits from the default mask. It cannot enable buttons the
    // wizard has not offered.
    return (m_panes[step].getEnabledButtons(super.getEnabledButtons()));
  }

  private void createPanes() {
    // The array index, not the order of assignment, fixes each pane's step. It must match the
    // TITLES and help-ID positions.
    m_panes[IDMImportModel.WIZARD_WELCOME_PANEL] = new IDMImportWelcomePanel();
    m_panes[IDMImportModel.WIZARD_DATA_SOURCE_PANEL] = new IDMImportDataSourcePanel(this);
    m_panes[IDMImportModel.WIZARD_GROUP_SELECT_PANEL] = new IDMImportGroupSelectPanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_AUTH_CHOICE_PANEL] = new IDMImportLDAPAuthChoicePanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_NO_AUTH_INPUT_PANEL] = new IDMImportLDAPNoAuthInputPanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_SIMPLE_AUTH_INPUT_PANEL] = new IDMImportLDAPSimpleAuthInputPanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_DIGESTMD5_AUTH_INPUT_PANEL] = new IDMImportLDAPDigestMD5AuthInputPanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_EXTERNAL_AUTH_INPUT_PANEL] = new IDMImportLDAPExternalAuthInputPanel(this);
    m_panes[IDMImportModel.WIZARD_LDAP_KERBEROS_AUTH_INPUT_PANEL] = new IDMImportLDAPKerberosAuthInputPanel(this);
    m_panes[IDMImportModel.WIZARD_XML_FILE_INPUT_PANEL] = new IDMImportXMLFileInputPanel(m_remComp);
    m_panes[IDMImportModel.WIZARD_DATA_WAITING_PANEL] = new IDMImportDataWaitingPanel(this);
    m_panes[IDMImportModel.WIZARD_SHOW_GROUPS_PANEL] = new IDMImportShowGroupsPanel(this);
    m_panes[IDMImportModel.WIZARD_ADD_USER_PANEL] = new IDMImportAddUsersPanel(this);
    m_panes[IDMImportModel.WIZARD_REMOVE_USER_PANEL] = new IDMImportRemoveUsersPanel(this);
    m_panes[IDMImportModel.WIZARD_DATA_COMMIT_WAITING_PANEL] = new IDMImportDataCommitWaitingPanel(this);
    m_panes[IDMImportModel.WIZARD_FINISH_PANEL] = new IDMImportFinishPanel(this);
  }

  /**
   * Goes back one step in the wizard pane
   * Wizard calls this method when the Back button is pressed.
   */
  public void back() {
    int step = getStep();
    // The target step is read before the pane's back() runs, so the pane's back work cannot change
    // where Back goes.
    int preStep = m_panes[step].getPreviousStep(step);
    // delegate back work to the current panel
    m_panes[step].back();
    // go to the real previous step
    setStep(preStep);
    // request previous panel do something
    m_panes[preStep].backButtonOp();
  }

  public String getHelpID() {
    // Indexed by the current step, so every step needs a help ID.
    return IDMIMPORT_HELP_IDS[getStep()];
  }

  /**
   * This method is called when the Finish button in the wizard is pressed.
   */
  public void finish() {
    int step = getStep();
    m_panes[step].finish();
    // Panes are released after finish, so the controller cannot step again.
    performCleanup();
  }

  /**
   * Don't leave any trash behind!
   */
  @Override
  public void cancel() {
    super.cancel();
    // Cancel releases panes and listeners just as Finish does.
    performCleanup();
  }

  /**
   * Goes to the next step in the wizard pane
   */
  public void next() {
    int step = getStep();
    // ask the current panel which step comes next
    int preStep = m_panes[step].getNextStep(step);
    System.out.println("Value of next step is = " + preStep);
    // delegate next work to the current panel
    m_panes[step].next();
    // go to the real next step
    setStep(preStep);
    // request next panel do something
    m_panes[preStep].showData();
  }

  public boolean useClose() {
    return m_panes[getStep()].useClose();
  }

  public String validateStep() {
    return m_panes[getStep()].validateStep();
  }

  /**
   * Starts over the wizard pane. Wizard calls this method
   * when the Start Over button is pressed.
   */
  @Override
  public void startOver() {
    m_panes[getStep()].startOver();
    super.startOver();
  }

  @Override
  public JComponent getOverviewPane() {
    JComponent comp = super.getOverviewPane();
    int curStep = getStep();
    // Steps 12 and 13 (add and remove users) get an empty overview pane instead of the step list.
    if ((curStep == IDMImportModel.WIZARD_ADD_USER_PANEL) || (curStep == IDMImportModel.WIZARD_REMOVE_USER_PANEL)) {
      return (new JPanel());
    } else {
      return (comp);
    }
  }

  /**
   * Used by the panels to enable and disable
   * the buttons
   */
  public void changeButtonsState() {
    // Panes call this after changing their own flags, so the wizard asks getEnabledButtons again.
    fireButtonChangedEvent();
  }

  private void performCleanup() {
    // remove the listeners first
    for (int i = 0; i < MAX_STEPS; i++) {
      m_panes[i].removeServerListeners(m_evtSvr);
      m_panes[i] = null;
    }
    m_panes = null;
  }

}
