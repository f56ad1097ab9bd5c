package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.config.RadiusProgressMessage;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusClient;
import com.hp.nis.idm.idmtreecomponent.arc.model.ArcRadiusServer;
import com.hp.nis.idm.idmtreecomponent.util.DeviceRadiusServerLogger;
import com.hp.nis.idm.idmtreecomponent.util.DeviceTalker;
import com.hp.nis.idm.idmtreecomponent.util.RadiusServerTalker;
import com.hp.nis.idm.idmtreecomponent.util.gui.AlignedTableCellRenderer;
import com.hp.nis.idm.idmtreecomponent.util.gui.GuiLoggerDialog;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.idm.idmtreecomponent.util.gui.ProcessExecutionView;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Wizard step that applies the configuration to the selected radius servers and devices on
 * background threads. It shows one progress row per entity and builds the summary text stored in
 * the wizard config. It observes the device talker directly and the radius talkers through
 * RadiusServerOrchestrator.
 */
public class ArcApplicationStep implements WizardStepIF, Observer {

    // The resource property for title text
    public static final String TITLE_TEXT_KEY = "application.titleText";
    // The resource property for description text
    public static final String DESCRIPTION_TEXT_KEY = "application.descriptionText";
    // The resource property for configuration started status text
    public static final String STARTED_STATUS_TEXT_KEY = "application.startedStatusText";
    // The resource property for configuration completed status text
    public static final String COMPLETED_STATUS_TEXT_KEY = "application.completedStatusText";
    // The resource property for configuration failed status text
    public static final String FAILED_STATUS_TEXT_KEY = "application.failedStatusText";
    // The view log button text
    public static final String VIEW_LOG_BUTTON_TEXT = ArcWizardController.RESOURCE
            .getString("application.viewLogButtonText");
    // The radius servers summary text
    public static final String RADIUS_SERVERS_SUMMARY_TEXT = ArcWizardController.RESOURCE
            .getString("application.radiusServersSummaryText");
    // The devices summary text
    public static final String DEVICES_SUMMARY_TEXT = ArcWizardController.RESOURCE
            .getString("application.devicesSummaryText");
    // The communication device failed text
    public static final String COMMUNICATION_DEVICE_FAILED_TEXT = ArcWizardController.RESOURCE
            .getString("application.communicationDeviceFailedText");
    // The completed with errors status text
    public static final String COMPLETED_ERRORS_STATUS_TEXT = ArcWizardController.RESOURCE
            .getString("application.completedErrorsStatusText");
    // The incomplete configuration status text
    public static final String INCOMPLETE_STATUS_TEXT = ArcWizardController.RESOURCE
            .getString("application.incompleteStatusText");
    // The incomplete configuration with errors status text
    public static final String INCOMPLETE_ERRORS_STATUS_TEXT = ArcWizardController.RESOURCE
            .getString("application.incompleteErrorsStatusText");
    // The added text
    public static final String ADDED_TEXT = ArcWizardController.RESOURCE.getString("application.addedText");
    // The removed text
    public static final String REMOVED_TEXT = ArcWizardController.RESOURCE.getString("application.removedText");
    // The client text
    public static final String CLIENT_TEXT = ArcWizardController.RESOURCE.getString("application.clientText");
    // The "ADD" text
    public static final String ADD_TEXT = ArcWizardController.RESOURCE.getString("application.addText");
    // The "REMOVE" text
    public static final String REMOVE_TEXT = ArcWizardController.RESOURCE.getString("application.removeText");
    // The client operation failed text
    public static final String CLIENT_OPERATION_ERROR_TEXT = ArcWizardController.RESOURCE
            .getString("application.clientOperationErrorText");
    // The radius server configured text
    public static final String RADIUS_SERVER_CONFIGURED_TEXT = ArcWizardController.RESOURCE
            .getString("application.radiusServerConfiguredText");
    // The radius server configured with errors text
    public static final String RADIUS_SERVER_CONFIGURED_ERRORS_TEXT = ArcWizardController.RESOURCE
            .getString("application.radiusServerConfiguredErrorsText");
    // The incomplete configuration text
    public static final String CONFIGURATION_INCOMPLETE_TEXT = ArcWizardController.RESOURCE
            .getString("application.configurationIncompleteText");
    // The incomplete configuration with errors text
    public static final String CONFIGURATION_INCOMPLETE_ERRORS_TEXT = ArcWizardController.RESOURCE
            .getString("application.configurationIncompleteErrorsText");
    // The communication radius server failed text
    public static final String COMMUNICATION_RADIUS_SERVER_FAILED_TEXT = ArcWizardController.RESOURCE
            .getString("application.communicationRadiusServerFailedText");

    // The integer value for init state
    private static final int STARTED_STATUS = 0;
    // The integer value for completed state
    private static final int COMPLETED_STATUS = 1;
    // The integer value for completed with errors state
    private static final int COMPLETED_ERRORS_STATUS = 2;
    // The integer value for incomplete configuration state
    private static final int INCOMPLETE_STATUS = 3;
    // The integer value for incomplete configuration with errors state
    private static final int INCOMPLETE_ERRORS_STATUS = 4;
    // The integer value for failed configuration state
    private static final int FAILED_STATUS = 7;
    // The step value for started configuration task
    private static final int STARTED_STATUS_VALUE = 20;

    /** The wizard, holds data, and status */
    private ArcWizardController arcwc;
    // Properties database configuration
    private PropertyDB propertiesDbConfig;
    // The clone identifier
    private int cloneId;
    // The radius servers to be configured
    private Collection<RadiusServer> radiusServers;
    // The devices to be configured
    private Collection<InterconnectDevice> devices;
    /** If the screen has been initialized */
    private boolean initiated;
    /** The wizard step main title */
    private String title;
    /** The wizard step short description, shows below the main title */
    private String desc;
    // started status text
    private String startedStatusText;
    // completed status text
    private String completedStatusText;
    // failed status text
    private String failedStatusText;
    // counter for entities progress
    private int counter = 0;
    // Device configuration results
    private Map<InterconnectDevice, SecureAccessResult> deviceConfigMap;

    // Number of entities to process
    private int entityCount;
    /** The gui logger information */
    private GuiLoggerDialog loggerDialog;
    // Device/Radius Server logger
    private DeviceRadiusServerLogger logger;
    /** The step gui */
    private JPanel pnlView;

    /**
     * The component to handle the complete process
     */
    private ProcessExecutionView processExecutionView;

    // Gui Objects repository
    private NavObjectRepository navObjectRepository = new NavObjectRepository();

    /** all the properties */
    protected Map<String, Object> properties;
    private StringBuilder devicesSummary;
    private StringBuilder radiusServersSummary;

    /** Indicates that the retrieving process has finished */
    protected boolean retrievingFinished;
    /** Indicates that the devices retrieving has finished */
    protected boolean devicesRetrievingFinished;
    /** Indicates that the radius servers retrieving has finished */
    protected boolean radiusServersRetrievingFinished;

    /**
     * @param arcwc the ArcWizardController
     * @param properties the properties
     * @param cloneId Clone number
     */
    public ArcApplicationStep(ArcWizardController arcwc, Map<String, Object> properties, int cloneId) {
        this.arcwc = arcwc;
        this.properties = properties;
        this.cloneId = cloneId;
        this.deviceConfigMap = new HashMap<InterconnectDevice, SecureAccessResult>();
        this.pnlView = new JPanel(new BorderLayout());
        this.devicesSummary = new StringBuilder();
        this.radiusServersSummary = new StringBuilder();
    }

    /**
     * @param arcwc the ArcWizardController
     * @param properties the properties
     */
    public ArcApplicationStep(ArcWizardController arcwc, Map<String, Object> properties) {
        // Uses clone identifier 0.
        this(arcwc, properties, 0);
    }

    /**
     * A text given in properties overrides the resource bundle entry with the same key.
     */
    private void initProperties() {
        // read properties
        title = properties.containsKey(TITLE_TEXT_KEY) ? properties.get(TITLE_TEXT_KEY).toString() : ArcWizardController.RESOURCE
                .getString(TITLE_TEXT_KEY);
        desc = properties.containsKey(DESCRIPTION_TEXT_KEY) ? properties.get(DESCRIPTION_TEXT_KEY).toString()
                : ArcWizardController.RESOURCE.getString(DESCRIPTION_TEXT_KEY);
        startedStatusText = properties.containsKey(STARTED_STATUS_TEXT_KEY) ? properties.get(STARTED_STATUS_TEXT_KEY).toString()
                : ArcWizardController.RESOURCE.getString(STARTED_STATUS_TEXT_KEY);
        completedStatusText = properties.containsKey(COMPLETED_STATUS_TEXT_KEY) ? properties.get(COMPLETED_STATUS_TEXT_KEY).toString()
                : ArcWizardController.RESOURCE.getString(COMPLETED_STATUS_TEXT_KEY);
        failedStatusText = properties.containsKey(FAILED_STATUS_TEXT_KEY) ? properties.get(FAILED_STATUS_TEXT_KEY).toString()
                : ArcWizardController.RESOURCE.getString(FAILED_STATUS_TEXT_KEY);
    }

    protected void initComponents() {
        /* Read properties */
        initProperties();
        // Align the category column rendered
        properties.put("GuiLogger.categoryColumnRenderer", new AlignedTableCellRenderer(0));
        // Device/Radius Server logger
        logger = new DeviceRadiusServerLogger(properties, navObjectRepository);
        // Logger dialog
        loggerDialog = new GuiLoggerDialog(logger.getGuiLogger(), properties, IDMTreeComponent.getBaseUI().getAppWin());
        /* View Log Button */
        final JButton guiLoggerLaucher = new JButton(VIEW_LOG_BUTTON_TEXT);
        guiLoggerLaucher.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                loggerDialog.setVisible(true);
            }
        });
        // Renderer for the device/radius servers name
        properties.put("ProcessExecutionView.entityColumnRenderer", new NavObjectTable.NavObjectTableCellRenderer());
        // Put into properties before the view below is built from them.
        properties.put("ProcessExecutionView.statusColumnRenderer", new StatusCellRenderer());
        /* ProcessExecutionView */
        processExecutionView = new ProcessExecutionView(properties, guiLoggerLaucher);
        processExecutionView.setColumnVisible(3, false);
        pnlView.add(processExecutionView, BorderLayout.CENTER);
    }

    /**
     * @return the radiusServers
     */
    public Collection<RadiusServer> getRadiusServers() {
        return radiusServers;
    }

    /**
     * @param radiusServers the radiusServers to set
     */
    public void setRadiusServers(Collection<RadiusServer> radiusServers) {
        this.radiusServers = radiusServers;
    }

    /**
     * @return the devices
     */
    public Collection<InterconnectDevice> getDevices() {
        return devices;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(Collection<InterconnectDevice> devices) {
        this.devices = devices;
    }

    public void back() {
        // not implemented
    }

    /**
     * loggerDialog is null if the step was never started.
     */
    public void dispose(int exitType) {
        if (loggerDialog != null) {
            loggerDialog.setVisible(false);
        }
    }

    public String getDescription() {
        return desc;
    }

    public int getEnabledButtons() {
        // If no entities for processing don't allow to finish
        return processExecutionView.getProcessCount() > 0 && retrievingFinished ? 12 : 8;
    }

    public JComponent getScreenView() {
        return pnlView;
    }

    public String getTitle() {
        return title;
    }

    public void next() {
        // not implemented
    }

    /**
     * UI components are built only on the first start. Every start resets counters, flags, rows,
     * results and summaries, so re-entering the step reruns the whole configuration.
     */
    public void start() {
        if (!initiated) {
            initiated = true;
            initComponents();
        }
        this.counter = 0;
        // Reset the entities count
        entityCount = 0;
        // Reset retrieving finished
        retrievingFinished = false;
        radiusServersRetrievingFinished = false;
        devicesRetrievingFinished = false;
        // Clear the components
        logger.clear();
        processExecutionView.clear();
        deviceConfigMap.clear();
        radiusServersSummary.setLength(0);
        devicesSummary.setLength(0);
        // Create progress for radius servers and devices
        radiusServersRetrievingFinished = !createProcesses(radiusServers);
        devicesRetrievingFinished = !createProcesses(devices);
        // Start radius clients configuration
        if (radiusServers != null && !radiusServers.isEmpty()) {
            radiusServersSummary.append(RADIUS_SERVERS_SUMMARY_TEXT);
            // The orchestrator gets its own thread because run() blocks while waiting for client
            // removal.
            Executors.defaultThreadFactory().newThread(new RadiusServerOrchestrator()).start();
        }
        // Start devices configuration
        if (devices != null && !devices.isEmpty()) {
            devicesSummary.append(DEVICES_SUMMARY_TEXT);
            Map<InterconnectDevice, Map<String, Object>> devicesToConfigure = new HashMap<InterconnectDevice, Map<String, Object>>();
            for (ArcRadiusClient arcRadiusClient : arcwc.getArcConfig().getSelectedConfigurableDeviceRadiusClients()) {
                // Keyed by device, so a later client entry for the same device replaces the
                // earlier config map.
                devicesToConfigure.put((InterconnectDevice) arcRadiusClient.getDevice(), arcRadiusClient.getConfigMap());
            }
            DeviceTalker talker = DeviceTalker.createForConfiguring(devicesToConfigure);
            talker.addObserver(this);
            Executors.defaultThreadFactory().newThread(talker).start();
        }
    }

    /**
     * Adds one row per entity at STARTED_STATUS_VALUE and grows entityCount by the collection
     * size. Returns false for null or empty input, leaving entityCount unchanged.
     */
    private boolean createProcesses(Collection<?> entities) {
        boolean processesCreated = false;
        if (entities != null && entities.size() > 0) {
            /* Create the entity progress */
            entityCount += entities.size();
            for (Object entity : entities) {
                processExecutionView.addProcess(navObjectRepository.getNavObjectTableCell(entity), STARTED_STATUS_VALUE,
                        ArcApplicationStep.STARTED_STATUS, "");
                // Passes false, so these initial rows do not count toward overall progress.
                updateGui(entity, ArcApplicationStep.STARTED_STATUS, STARTED_STATUS_VALUE, getStatusString(STARTED_STATUS), false);
            }
            processesCreated = true;
        }
        return processesCreated;
    }

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() {
        // not implemented
    }

    /**
     * Receives device results and the FINISHED notice from the DeviceTalker, on that talker's
     * thread.
     */
    public void update(Observable observable, Object object) {
        if (object instanceof Pair<?, ?>) {
            @SuppressWarnings("unchecked" )
            Pair<InterconnectDevice, SecureAccessResult> pair = (Pair<InterconnectDevice, SecureAccessResult>) object;
            // Store result
            InterconnectDevice device = pair.getObjectA();
            SecureAccessResult result = pair.getObjectB();
            deviceConfigMap.put(device, result);
            int status = FAILED_STATUS;
            // Result type 1 maps to completed and 2 to completed with errors. Any other type is
            // shown as failed.
            switch (result.getType()) {
                case 1:
                    status = COMPLETED_STATUS;
                    break;
                case 2:
                    status = COMPLETED_ERRORS_STATUS;
                    break;
                default:
                    break;
            }
            updateGui(device, status, 100, result.getMessage(), true);

        } else if (object instanceof Integer) {
            Integer status = (Integer) object;
            if (status.equals(RadiusServerTalker.FINISHED)) {
                // Check the devices that can't be configured
                devicesRetrievingFinished = true;
                // Devices with no stored result are marked as failed communication. The set is a
                // copy, so this.devices is left unchanged. Matching relies on InterconnectDevice
                // equals and hashCode.
                Collection<InterconnectDevice> devices = new HashSet<InterconnectDevice>(this.devices);
                devices.removeAll(deviceConfigMap.keySet());
                for (InterconnectDevice device : devices) {
                    updateGui(device, FAILED_STATUS, 100, COMMUNICATION_DEVICE_FAILED_TEXT, true);
                }
                // Check if all processes finished
                retrievingFinished();
            }
        }

    }

    /**
     * @return the deviceConfigMap
     */
    public Map<InterconnectDevice, SecureAccessResult> getDeviceConfigMap() {
        return deviceConfigMap;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * @return the propertiesDbConfig
     */
    public PropertyDB getPropertiesDbConfig() {
        return propertiesDbConfig;
    }

    /**
     * @param propertiesDbConfig the propertiesDbConfig to set
     */
    public void setPropertiesDbConfig(PropertyDB propertiesDbConfig) {
        // Also stored under the logger and view keys of the shared properties map. The logger
        // dialog and view are built from that map in initComponents.
        this.propertiesDbConfig = propertiesDbConfig;
        properties.put("GuiLogger.propertyDbConfig", propertiesDbConfig);
        properties.put("ProcessExecutionView.propertyDbConfig", propertiesDbConfig);
    }

    /**
     * @return the cloneId
     */
    public int getCloneId() {
        return cloneId;
    }

    /**
     * @param cloneId the cloneId to set
     */
    public void setCloneId(int cloneId) {
        this.cloneId = cloneId;
    }

    /**
     * Passing true counts the entity once toward overall progress and adds its final status to the
     * summary. Only final results pass true. Progress is integer math with the multiply done
     * first: with entityCount 4, the third registered entity gives 100*3/4 = 75.
     */
    private synchronized void updateGui(Object entity, int status, int progress, String logMessage, boolean registerEntity) {
        NavObjectTableCell navObjectTableCell = navObjectRepository.getNavObjectTableCell(entity);
        processExecutionView.setProgress(navObjectTableCell, progress);
        processExecutionView.setStatus(navObjectTableCell, status);
        if (registerEntity) {
            processExecutionView.setOverallProgress(100 * (++counter) / entityCount);
            // The summary is chosen by type: radius servers go to radiusServersSummary and
            // everything else to devicesSummary.
            StringBuilder summary = (entity instanceof RadiusServer ? radiusServersSummary : devicesSummary);
            summary.append("  ").append(navObjectTableCell.getNavObject().getName()).append(": ").append(getStatusString(status))
                    .append("\n");
        }
        logger.addLogEntry(entity, logMessage);
    }

    /**
     * Synchronized because it is reached from both the radius add talker's notice and the device
     * talker's notice, on different threads. Only the first call that sees both flags set writes
     * the combined summary: radius servers first, then devices.
     */
    private synchronized void retrievingFinished() {
        boolean alreadyFinished = retrievingFinished;
        retrievingFinished = radiusServersRetrievingFinished && devicesRetrievingFinished;
        if (retrievingFinished && !alreadyFinished) {
            processExecutionView.setOverallProgress(100);
            radiusServersSummary.append("\n").append(devicesSummary);
            arcwc.getArcConfig().setSummary(radiusServersSummary.toString());
        }
        arcwc.updateButtons();
    }

    /**
     * @see com.hp.nis.gui.wizard.WizardStepIF#getHelpID()
     */
    public String getHelpID() {
        return ArcWizardController.RESOURCE.getString("application.helpId");
    }

    /**
     * Returns next menu item to show when next button is clicked
     */
    public int getNextStep() {
        return ArcWizardController.SUMMARY_STEP;
    }

    /**
     * Returns previous menu item to show when back button is clicked
     */
    public int getPreviousStep() {
        return ArcWizardController.PREVIEW_STEP;
    }

    /**
     * Returns the number of this step in the series of the wizard
     */
    public int getStepNumber() {
        return ArcWizardController.APPLICATION_STEP;
    }

    /**
     * Unknown codes, including FAILED_STATUS, fall back to the failed text.
     */
    private String getStatusString(int status) {
        String value = failedStatusText;
        switch (status) {
        case STARTED_STATUS:
            value = startedStatusText;
            break;
        case COMPLETED_STATUS:
            value = completedStatusText;
            break;
        case COMPLETED_ERRORS_STATUS:
            value = COMPLETED_ERRORS_STATUS_TEXT;
            break;
        case INCOMPLETE_STATUS:
            value = INCOMPLETE_STATUS_TEXT;
            break;
        case INCOMPLETE_ERRORS_STATUS:
            value = INCOMPLETE_ERRORS_STATUS_TEXT;
            break;
        default:
            break;
        }
        return value;
    }

    private class StatusCellRenderer extends AlignedTableCellRenderer {

        public StatusCellRenderer() {
            super(0);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The status column holds the integer status codes passed to addProcess and setStatus.
            // They are turned into text here.
            int status = ((Integer) value).intValue();
            value = getStatusString(status);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Runs removals before adds for the selected radius servers. Tracks per-server client progress
     * and reports each server's final status.
     */
    private class RadiusServerOrchestrator implements Runnable, Observer {

        private Map<RadiusServer, RadiusServerProgress> serverProgress;
        private RadiusServerTalker removeTalker;
        private CountDownLatch removeDoneSignal;

        public RadiusServerOrchestrator() {
            serverProgress = new HashMap<RadiusServer, RadiusServerProgress>();
        }

        public void run() {
            Map<RadiusServer, Collection<RadiusClientElement>> serversForAdd = new HashMap<RadiusServer, Collection<RadiusClientElement>>();
            Map<RadiusServer, Collection<RadiusClientElement>> serversForRemove = new HashMap<RadiusServer, Collection<RadiusClientElement>>();
            for (ArcRadiusServer arcRadiusServer : arcwc.getArcConfig().getSelectedConfigurableArcRadiusServers()) {
                RadiusServer radiusServer = arcRadiusServer.getRadiusServer();
                Collection<RadiusClientElement> clientsToadd = arcRadiusServer.getRadiusClients();
                Collection<RadiusClientElement> clientsToRemove = arcRadiusServer.getRadiusClientsToRemove();
                serversForAdd.put(radiusServer, clientsToadd);
                // Every selected server is sent to the add talker. Only servers with clients to
                // remove are sent to the removal talker.
                if (clientsToRemove.size() > 0) {
                    serversForRemove.put(radiusServer, clientsToRemove);
                }
                RadiusServerProgress progress = new RadiusServerProgress();
                // One progress step per client, whether added or removed.
                progress.setTotal(clientsToadd.size() + clientsToRemove.size());
                serverProgress.put(radiusServer, progress);
            }
            // Remove radius clients before adding
            if (!serversForRemove.isEmpty()) {
                removeTalker = RadiusServerTalker.createForClientsRemoving(serversForRemove, cloneId);
                removeTalker.addObserver(this);
                // Wait this sub-operation finishes
                removeDoneSignal = new CountDownLatch(1);
                Executors.defaultThreadFactory().newThread(removeTalker).start();
                // Wait the selected timeout for the removal to be finished
                try {
                    // Adding starts once removal signals or the talker's timeout elapses. It also
                    // starts when the wait is interrupted, so adds can overlap a removal that is
                    // still running.
                    removeDoneSignal.await(removeTalker.getTimeout(), TimeUnit.SECONDS);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
            RadiusServerTalker addTalker = RadiusServerTalker.createForClientsAdding(serversForAdd, cloneId);
            addTalker.addObserver(this);
            Executors.defaultThreadFactory().newThread(addTalker).start();
        }

        public void update(Observable observable, Object object) {
            if (object instanceof Pair) {
                @SuppressWarnings("unchecked" )
                Pair<RadiusServer, RadiusProgressMessage> pair = (Pair<RadiusServer, RadiusProgressMessage>) object;
                RadiusServer radiusServer = pair.getObjectA();
                List<RadiusClientElement> clients = RadiusXMLProxy.getClientConfigFromXml(pair.getObjectB().getMessage());
                RadiusProgressMessage radiusMessage = pair.getObjectB();
                if (clients.size() > 0) {
                    // A message type of 1 marks the whole batch as failed. Operation type 0 is an
                    // add, anything else a remove.
                    boolean failed = radiusMessage.getMessageType() == RadiusProgressMessage.FAILED;
                    boolean isAddOperation = (radiusMessage.getOperationType() == 0);
                    RadiusServerProgress progress = serverProgress.get(radiusServer);
                    for (RadiusClientElement client : clients) {
                        // Radius Clients
                        StringBuilder message = new StringBuilder();
                        if (failed) {
                            String operationText = (isAddOperation ? ArcApplicationStep.ADD_TEXT : ArcApplicationStep.REMOVE_TEXT);
                            progress.incErrors();
                            // The error text template has <operation> and <client> placeholders,
                            // which are filled in here.
                            message.append(CLIENT_OPERATION_ERROR_TEXT.replace("<operation>", operationText).replace("<client>",
                                    client.getClient()));
                        } else {
                            String operationText = (isAddOperation ? ArcApplicationStep.ADDED_TEXT : ArcApplicationStep.REMOVED_TEXT);
                            message.append(CLIENT_TEXT).append(" ").append(client.getClient()).append(" ").append(operationText);
                        }
                        // getPercentage() also advances the progress count, so it must run exactly
                        // once per reported client. With a total of 5, successive clients give 20,
                        // 40, 60, 80 and 100.
                        int percentage = progress.getPercentage();
                        // Keep the radius value above the started one
                        percentage = (percentage > STARTED_STATUS_VALUE ? percentage : STARTED_STATUS_VALUE);
                        updateGui(radiusServer, ArcApplicationStep.STARTED_STATUS, percentage, message.toString(), false);
                    }
                    // Every add and remove for this server has been reported, so its row can be
                    // closed without waiting for FINISHED.
                    if (progress.getProgress() == progress.getTotal()) {
                        setFinalStatus(radiusServer, progress);
                    }
                }
            } else if (object instanceof Integer) {
                Integer status = (Integer) object;
                if (status.equals(RadiusServerTalker.FINISHED)) {
                    // Observers are told apart by identity. A FINISHED notice from the removal
                    // talker only releases the waiting run(). Any other FINISHED notice means the
                    // add pass ended and the servers get their final status.
                    if (observable == removeTalker) {
                        // Signal the removal as finished
                        removeDoneSignal.countDown();
                    } else {
                        radiusServersRetrievingFinished = true;
                        // Update status for Radius Server that weren't notified yet
                        for (RadiusServer radiusServer : radiusServers) {
                            RadiusServerProgress progress = serverProgress.get(radiusServer);
                            if (progress.getProgress() < progress.getTotal()) {
                                setFinalStatus(radiusServer, progress);
                            }
                        }
                        // Check if all processes finished
                        retrievingFinished();
                    }
                }
            }
        }

        /**
         * All clients reported: completed, or completed with errors if any failed. Some reported:
         * incomplete, with or without errors. None reported: communication failure.
         */
        private void setFinalStatus(RadiusServer radiusServer, RadiusServerProgress progress) {
            String message = "";
            int entityStatus = FAILED_STATUS;
            if (progress.getProgress() == progress.getTotal()) {
                if (progress.getErrorCount() == 0) {
                    message = RADIUS_SERVER_CONFIGURED_TEXT;
                    entityStatus = COMPLETED_STATUS;
                } else {
                    message = RADIUS_SERVER_CONFIGURED_ERRORS_TEXT;
                    entityStatus = COMPLETED_ERRORS_STATUS;
                }
            } else if (progress.getProgress() > 0) {
                if (progress.getErrorCount() == 0) {
                    message = CONFIGURATION_INCOMPLETE_TEXT;
                    entityStatus = INCOMPLETE_STATUS;
                } else {
                    message = CONFIGURATION_INCOMPLETE_ERRORS_TEXT;
                    entityStatus = INCOMPLETE_ERRORS_STATUS;
                }
            } else {
                message = COMMUNICATION_RADIUS_SERVER_FAILED_TEXT;
                entityStatus = FAILED_STATUS;
            }
            updateGui(radiusServer, entityStatus, 100, message, true);
        }
    }

    /**
     * Per-server counters. getPercentage is the only place progress advances. There is no locking,
     * so updates for one server are expected to come in sequence.
     */
    private class RadiusServerProgress {

        private int total;
        private int progress;
        private int errors;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public int getPercentage() {
            return 100 * (++progress) / total;
        }

        public int getProgress() {
            return progress;
        }

        public void incErrors() {
            errors++;
        }

        public int getErrorCount() {
            return errors;
        }
    }
}
