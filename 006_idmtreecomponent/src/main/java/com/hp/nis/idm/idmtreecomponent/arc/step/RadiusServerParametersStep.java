/*
 * Lets the user review and edit RADIUS parameters for the selected configurable clients, and on
 * forward navigation attaches those clients to the selected RADIUS servers. start() builds the
 * panel once, then on every entry gives the contributor the selected servers and fills the list
 * with the selected clients. The ErrorManager is shared by the contributor and this step, which
 * observes it; update() then refreshes the row icons, the list message and the wizard buttons.
 * next() resets each selected server, attaches device clients to the server named in each element,
 * and attaches flat clients to every selected server unless marked discard. It then keeps only
 * servers that received a client.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcConfig;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusServer;
import com.hp.nis.idm.idmtreecomponent.arc.util.ErrorManager;
import com.hp.nis.idm.idmtreecomponent.arc.util.RadiusParametersContributor;
import com.hp.nis.idm.idmtreecomponent.util.gui.ContributedDeviceHolderList;
import com.hp.nis.idm.idmtreecomponent.util.model.DeviceHolder;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JComponent;

public class RadiusServerParametersStep extends AbstractJPanel implements
    WizardStepIF, Observer {

  private static final String TITLE_TEXT =
      ArcWizardController.RESOURCE.getString("radiusParameters.titleText");

  private static final String DESCRIPTION_TEXT =
      ArcWizardController.RESOURCE.getString("radiusParameters.descriptionText");

  private static final String CLIENTS_WITH_ERROR_TEXT =
      ArcWizardController.RESOURCE.getString(
          "radiusParameters.clientsWithErrorText");

  private static final String ALL_CLIENTS_WITH_ERROR_TEXT =
      ArcWizardController.RESOURCE.getString(
          "radiusParameters.allClientsWithErrorText");
  
  private static final String CLIENTS_WITH_WARNING_TEXT =
      ArcWizardController.RESOURCE.getString(
          "radiusParameters.clientsWithWarningText");

  private static final String ALL_CLIENTS_WITH_WARNING_TEXT =
      ArcWizardController.RESOURCE.getString(
          "radiusParameters.allClientsWithWarningText");

  /**
   * Source of the shared ArcConfig wizard state and the presentation manager, and the target for
   * button refreshes.
   */
  private ArcWizardController arcwc;

  private ContributedDeviceHolderList deviceHolderList;

  private RadiusParametersContributor contributor;

  /**
   * Makes start() call init() only once, so the components built in initComponents are not
   * recreated on later visits.
   */
  private boolean initialized;

  private ErrorManager errorManager;

  public RadiusServerParametersStep(ArcWizardController arcwc) {
    this.arcwc = arcwc;
  }

  /**
   * The observer is registered before the contributor receives the ErrorManager, so every
   * notification it triggers reaches update().
   */
  protected void initComponents() {
    errorManager = new ErrorManager();
    errorManager.addObserver(this);

    deviceHolderList = new ContributedDeviceHolderList(true);
    contributor =
        new RadiusParametersContributor(errorManager, arcwc
            .getPresentationManager(), arcwc.getArcConfig()
            .getRadiusClientManager(), arcwc.getArcConfig());
    deviceHolderList.setDeviceHolderListContributor(contributor);

    setLayout(new BorderLayout());
    add(deviceHolderList, BorderLayout.CENTER);
  }

  // don't need to implement
  public void back() {
  }

  // don't need to implement
  public void dispose(int exitType) {
  }

  public String getDescription() {
    return DESCRIPTION_TEXT;
  }

  public int getEnabledButtons() {
    int buttons = 0;

    // Errors on any selected client or on the config as a whole pick the first button mask;
    // warnings never change the enabled buttons.
    if (errorManager.haveErrors(arcwc.getArcConfig()
        .getSelectedConfigurableArcRadiusClients())
        || errorManager.hasErrors(arcwc.getArcConfig())) {
      buttons = 10;
    } else {
      buttons = 22;
    }

    return buttons;
  }

  public int getExitType() {
    return 0;
  }

  public String getHelpID() {
    return ArcWizardController.RESOURCE.getString("radiusParameters.helpId");
  }

  public int getNextStep() {
    return ArcWizardController.PREVIEW_STEP;
  }

  public int getPreviousStep() {
    // Goes back to duplicate detection only when that step found duplicates; otherwise it skips
    // straight to information retrieval.
    return arcwc.getArcConfig().getDuplicatedRadiusClients().isEmpty() ? ArcWizardController.INFORMATION_RETRIEVAL_STEP : ArcWizardController.DUPLICATE_RADIUS_CLIENT_DETECTION_STEP;
  }

  public JComponent getScreenView() {
    return this;
  }

  public int getStepNumber() {
    return ArcWizardController.RADIUS_PARAMETERS_STEP;
  }

  public String getTitle() {
    return TITLE_TEXT;
  }

  public void next() {
    ArcConfig arcConfig = arcwc.getArcConfig();
    Set<ArcRadiusServer> selectedRadiusServers =
        arcConfig.getSelectedArcRadiusServers();
    Map<String, ArcRadiusServer> arcRadiusServers =
        arcConfig.getArcRadiusServers();

    // cleaning up the radius clients of each selected server
    for (ArcRadiusServer arcRadiusServer : selectedRadiusServers) {
      // Resets each selected server before clients are attached again by the two loops below.
      arcRadiusServer.cleanRadiusClients();
    }

    // adding Radius Configurable Device
    for (ArcRadiusClient arcRadiusClient : arcConfig
        .getSelectedConfigurableDeviceRadiusClients()) {
      // Each pair holds a client element (object A) and a server key (object B), which is looked
      // up in arcRadiusServers. A device client therefore goes only to the servers its elements
      // name.
      arcConfig.createRadiusClientElements(arcRadiusClient);
      List<Pair<RadiusClientElement, String>> radiusClientElements =
          arcRadiusClient.getRadiusClientElements();
      for (Pair<RadiusClientElement, String> pair : radiusClientElements) {
        arcRadiusServers.get(pair.getObjectB()).addRadiusClient(
            arcRadiusClient, pair.getObjectA());
      }
    }

    // adding Radius Configurable Flat
    for (ArcRadiusServer arcRadiusServer : selectedRadiusServers) {
      // A flat client is offered to every selected server, always with the first element built for
      // it.
      for (ArcRadiusClient arcRadiusClient : arcConfig
          .getSelectedConfigurableFlatRadiusClients()) {
        arcConfig.createRadiusClientElements(arcRadiusClient);
        RadiusClientElement radiusClientElement =
            arcRadiusClient.getRadiusClientElements().get(0).getObjectA();

        // The client's duplicate decision is checked per server, so a client discarded for one
        // server can still be added to another.
        if (arcRadiusClient.getOperationForDuplicate(arcRadiusServer
            .getRadiusServer()) != ArcRadiusClient.DISCARD_OPERATION) {
          arcRadiusServer.addRadiusClient(arcRadiusClient, radiusClientElement);
        }
      }
    }

    // we need to filter the radiusServer which has no radiusClient in it
    Set<ArcRadiusServer> newSelectedRadiusServers =
        new HashSet<ArcRadiusServer>(selectedRadiusServers);
    for (ArcRadiusServer arcRadiusServer : selectedRadiusServers) {
      if (arcRadiusServer.getRadiusClientsCount() == 0) {
        newSelectedRadiusServers.remove(arcRadiusServer);
      }
    }

    arcConfig.setSelectedConfigurableArcRadiusServers(newSelectedRadiusServers);
  }

  // don't need to implement
  public void returned() {
  }

  /**
   * The first call builds the UI. Every call re-reads the selected servers and clients, because
   * earlier steps may have changed them.
   */
  public void start() {
    if (!initialized) {
      init();
      initialized = true;
    }

    contributor.setRadiusServers(arcwc.getArcConfig()
        .getSelectedRadiusServers());
    deviceHolderList.setDeviceHolders(arcwc.getArcConfig()
        .getSelectedConfigurableArcRadiusClients());

    updateListMessage();
  }

  public String validateStep() {
    return null;
  }

  /**
   * A notification about an ArcRadiusClient marks that row. Any other subject, such as the config,
   * marks the list's "all devices" entry instead.
   */
  public void update(Observable observable, Object object) {
    DeviceHolder deviceHolder = null;
    if (object instanceof ArcRadiusClient) {
      deviceHolder = (DeviceHolder) object;
    } else {
      deviceHolder = deviceHolderList.getAllDeviceHoldersValue();
    }

    // Errors take precedence over warnings; with neither, the row icon is removed.
    if (errorManager.hasErrors(object)) {
      deviceHolderList.setIconFor(deviceHolder, ValidationResultViewFactory
          .getErrorIcon());
    } else if (errorManager.hasWarnings(object)) {
      deviceHolderList.setIconFor(deviceHolder, ValidationResultViewFactory
          .getWarningIcon());
    } else {
      deviceHolderList.clearIconFor(deviceHolder);
    }

    updateListMessage();

    // Asks the controller to refresh the navigation buttons now that the error state has changed.
    arcwc.updateButtons();
  }

  /**
   * Checks in fixed priority: client errors, config errors, client warnings, then config warnings.
   * With none of these, the message and icon are cleared.
   */
  private void updateListMessage() {
    Set<ArcRadiusClient> clients =
        arcwc.getArcConfig().getSelectedConfigurableArcRadiusClients();
    if (errorManager.haveErrors(clients)) {
      // The placeholder "<number>" contains no regex metacharacters, so replaceAll swaps it
      // literally. For example, 3 clients with errors puts "3" in its place.
      deviceHolderList.setListMessage(CLIENTS_WITH_ERROR_TEXT.replaceAll(
          "<number>", ""
              + (errorManager.getEntitiesWithErrorCount(clients))));
      deviceHolderList.setListMessageIcon(ValidationResultViewFactory
          .getErrorIcon());
    } else if (errorManager.hasErrors(arcwc.getArcConfig())) {
      deviceHolderList.setListMessage(ALL_CLIENTS_WITH_ERROR_TEXT);
      deviceHolderList.setListMessageIcon(ValidationResultViewFactory
          .getErrorIcon());
    } else if (errorManager.haveWarnings(clients)) {
      deviceHolderList.setListMessage(CLIENTS_WITH_WARNING_TEXT.replaceAll(
          "<number>", ""
              + (errorManager.getEntitiesWithWarningCount(clients))));
      deviceHolderList.setListMessageIcon(ValidationResultViewFactory
          .getWarningIcon());
    } else if (errorManager.hasWarnings(arcwc.getArcConfig())) {
      deviceHolderList.setListMessage(ALL_CLIENTS_WITH_WARNING_TEXT);
      deviceHolderList.setListMessageIcon(ValidationResultViewFactory
          .getWarningIcon());
    } else {
      deviceHolderList.setListMessage("");
      deviceHolderList.setListMessageIcon(null);
    }
  }
}
