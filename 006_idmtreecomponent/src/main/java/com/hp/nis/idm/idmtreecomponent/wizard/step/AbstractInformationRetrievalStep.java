package com.hp.nis.idm.idmtreecomponent.wizard.step;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.accessmgr.common.SecureAccessResult;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.Pair;
import com.hp.nis.idm.common.radius.config.RadiusProgressMessage;
import com.hp.nis.idm.common.radius.config.RadiusXMLProxy;
import com.hp.nis.idm.common.radius.jaxme.RadiusClientElement;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.util.DeviceRadiusServerLogger;
import com.hp.nis.idm.idmtreecomponent.util.DeviceTalker;
import com.hp.nis.idm.idmtreecomponent.util.RadiusClientManager;
import com.hp.nis.idm.idmtreecomponent.util.RadiusServerTalker;
import com.hp.nis.idm.idmtreecomponent.util.gui.AlignedTableCellRenderer;
import com.hp.nis.idm.idmtreecomponent.util.gui.GuiLoggerDialog;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.idm.idmtreecomponent.util.gui.ProcessExecutionView;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Information retrieval is a wizard step type, where the configurations are retrieved from RADIUS servers and/or from
 * InterconnectDevices for a configurable set of objects.
 *
 */
public abstract class AbstractInformationRetrievalStep implements WizardStepIF, Observer {

    /**
     * Bundle of default texts, used for any text key the caller's properties map does not supply.
     */
    public static final Resource RESOURCE = new Resource("com.hp.nis.idm.idmtreecomponent.resource.informationRetrievalStep");

    /**
     * Key constant for step title text.
     */
    public static final String TITLE_TEXT_KEY = "InformationRetrievalStep.titleText";

    /**
     * Key constant for step description text.
     */
    public static final String DESCRIPTION_TEXT_KEY = "InformationRetrievalStep.descriptionText";

    public static final String PENDING_STATUS_TEXT_KEY = "InformationRetrievalStep.pendingStatusText";
    public static final String SUCCESSFUL_STATUS_TEXT_KEY = "InformationRetrievalStep.successfulStatusText";
    public static final String FAILED_STATUS_TEXT_KEY = "InformationRetrievalStep.failedStatusText";

    /**
     * Status codes are the values stored in the status column. getStatusString and
     * StatusCellRenderer turn them into text.
     */
    private static final int PENDING_STATUS = 0;
    private static final int SUCCESSFUL_STATUS = 1;
    private static final int FAILED_STATUS = 2;
    /**
     * Progress value each entity starts with while its result is pending.
     */
    private static final int PENDING_STATUS_VALUE = 20;

    private PropertyDB propertiesDbConfig;
    private int cloneId;
    private Collection<RadiusServer> radiusServers;
    private Collection<InterconnectDevice> devices;
    private boolean initiated;

    private String title;
    private String desc;

    private String pendingStatusText;
    private String successfulStatusText;
    private String failedStatusText;

    private RadiusClientManager radiusClientManager;
    private Map<InterconnectDevice, SecureAccessResult> deviceConfigMap;
    private int counter = 0;
    private int entityCount;
    private GuiLoggerDialog loggerDialog;
    private DeviceRadiusServerLogger logger;
    private JPanel pnlView;
    private ProcessExecutionView processExecutionView;
    private NavObjectRepository navObjectRepository = new NavObjectRepository();

    protected Map<String, Object> properties;

    protected boolean retrievingFinished;
    protected boolean devicesRetrievingFinished,
            radiusServersRetrievingFinished;

    /**
     * Creates a new instance of this kind of wizard step.
     *
     * @param properties the Map object with all properties for this step a top of
     *                   step specific keys. Following keys are reserved for properties:<code>
     *                   GuiLogger.categoryColumnRenderer, ProcessExecutionView.entityColumnRenderer,
     *                   ProcessExecutionView.statusColumnRenderer </code>.
     */
    public AbstractInformationRetrievalStep(Map<String, Object> properties,
                                            int cloneId) {
        // The caller's map is kept, not copied. initComponents and setPropertiesDbConfig write
        // reserved keys into it.
        this.properties = properties;
        this.cloneId = cloneId;
        radiusClientManager = new RadiusClientManager();
        deviceConfigMap = new HashMap<InterconnectDevice, SecureAccessResult>();
        pnlView = new JPanel(new BorderLayout());
    }

    public AbstractInformationRetrievalStep(Map<String, Object> properties) {
        this(properties, 0);
    }

    /**
     * Invoked when the configuration retrieval process ends.
     */
    protected abstract void retrievingProcessFinished();

    private void initProperties() {
        // A value from the properties map wins over the bundle default and is used through
        // toString().
        title = properties.containsKey(TITLE_TEXT_KEY)
                ? properties.get(TITLE_TEXT_KEY).toString()
                : RESOURCE.getString(TITLE_TEXT_KEY);

        desc = properties.containsKey(DESCRIPTION_TEXT_KEY)
                ? properties.get(DESCRIPTION_TEXT_KEY).toString()
                : RESOURCE.getString(DESCRIPTION_TEXT_KEY);

        pendingStatusText = properties.containsKey(PENDING_STATUS_TEXT_KEY)
                ? properties.get(PENDING_STATUS_TEXT_KEY).toString()
                : RESOURCE.getString(PENDING_STATUS_TEXT_KEY);

        successfulStatusText = properties.containsKey(SUCCESSFUL_STATUS_TEXT_KEY)
                ? properties.get(SUCCESSFUL_STATUS_TEXT_KEY).toString()
                : RESOURCE.getString(SUCCESSFUL_STATUS_TEXT_KEY);

        failedStatusText = properties.containsKey(FAILED_STATUS_TEXT_KEY)
                ? properties.get(FAILED_STATUS_TEXT_KEY).toString()
                : RESOURCE.getString(FAILED_STATUS_TEXT_KEY);
    }

    protected void initComponents() {

        initProperties();

        // The renderer keys must be in the map before the logger and ProcessExecutionView are
        // built from it, because both receive this map. Any caller value under these keys is
        // overwritten.
        properties.put("GuiLogger.categoryColumnRenderer", new AlignedTableCellRenderer(0));
        logger = new DeviceRadiusServerLogger(properties, navObjectRepository);
        loggerDialog = new GuiLoggerDialog(logger.getGuiLogger(), properties,
                IDMTreeComponent.getBaseUI().getAppWin());
        JButton guiLoggerLaucher = new JButton("View log");
        guiLoggerLaucher.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loggerDialog.setVisible(true);
            }
        });

        properties.put("ProcessExecutionView.entityColumnRenderer", new NavObjectTable.NavObjectTableCellRenderer());
        properties.put("ProcessExecutionView.statusColumnRenderer", new StatusCellRenderer());

        processExecutionView = new ProcessExecutionView(properties, guiLoggerLaucher);
        processExecutionView.setColumnVisible(3, false);

        pnlView.add(processExecutionView, BorderLayout.CENTER);
    }

    /**
     * Getter for the radiusServers collection.
     *
     * @return Object Collection
     */
    public Collection<RadiusServer> getRadiusServers() {
        return radiusServers;
    }

    /**
     * Set the radiusServers list.
     *
     */
    public void setRadiusServers(Collection<RadiusServer> radiusServers) {
        this.radiusServers = radiusServers;
    }


    /**
     * Getter for the devices collection.
     *
     * @return Object Collection
     */
    public Collection<InterconnectDevice> getDevices() {
        return devices;
    }

    /**
     * Set the devices list.
     *
     */
    public void setDevices(Collection<InterconnectDevice> devices) {
        this.devices = devices;
    }


    /**
     * Method invoked when back button is clicked.
     * Does nothing.
     */
    public void back() {

    }

    /**
     * Cleanup method when jumping from this step.
     */
    public void dispose(int exitType) {
        // loggerDialog is only created on the first start(), so it is still null if the step was
        // left before that.
        if (loggerDialog != null) {
            loggerDialog.setVisible(false);
        }
    }

    /**
     * Returns the step description.
     *
     * @return String description.
     */
    public String getDescription() {
        return desc;
    }

    /**
     * Obtains the allowed buttons for this step.
     *
     * @return the enabledButtons value.
     */
    public int getEnabledButtons() {
        // Returns 22 only when at least one process row exists and both retrievals have reported
        // finished. Otherwise it returns 10.
        return (processExecutionView.getProcessCount() > 0) && retrievingFinished
                ? 22
                : 10;
    }

    /**
     * Cached view used by a wizard container.
     */
    public JComponent getScreenView() {
        return pnlView;
    }

    /**
     * Returns the step title.
     *
     * @return String title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Method invoked when next button is clicked.
     * Does nothing.
     */
    public void next() {

    }

    /**
     * Method invoked when advancing to this step.
     * Start the configuration retrieval process
     */
    public void start() {

        // Initialize components before using them
        if (!initiated) {
            // Components are built once and reused. Every later start() only resets state and
            // reruns the retrieval.
            initiated = true;
            initComponents();
        }

        // All counters, flags and collected results are reset, so a rerun does not mix in the
        // previous run's data or progress.
        counter = 0;
        entityCount = 0;
        retrievingFinished = false;
        radiusServersRetrievingFinished = false;
        devicesRetrievingFinished = false;

        logger.clear();
        processExecutionView.clear();

        radiusClientManager.clear();
        deviceConfigMap.clear();

        // createProcesses returns false for a null or empty collection, so that side counts as
        // finished from the start. A null collection starts no talker and would otherwise never
        // report FINISHED.
        radiusServersRetrievingFinished = !createProcesses(radiusServers);
        devicesRetrievingFinished = !createProcesses(devices);

        // Each talker runs on its own thread and reports back through update(). The two sides
        // therefore finish independently and in any order.
        if (radiusServers != null) {
            RadiusServerTalker talker = RadiusServerTalker.createForClientsRetrieving(radiusServers, cloneId);
            talker.addObserver(this);
            Executors.defaultThreadFactory().newThread(talker).start();
        }

        if (devices != null) {
            DeviceTalker retriever = DeviceTalker.createForRadiusConfigRetrieving(devices);
            retriever.addObserver(this);
            Executors.defaultThreadFactory().newThread(retriever).start();
        }
    }


    /**
     * Adds one pending row per entity and adds to entityCount, the denominator of the overall
     * progress. Returns false, with nothing added, for null or empty input.
     */
    private boolean createProcesses(Collection<?> entities) {

        boolean processesCreated = false;

        if (entities != null && entities.size() > 0) {
            entityCount += entities.size();
            for (Object entity : entities) {
                processExecutionView.addProcess(navObjectRepository.getNavObjectTableCell(entity),
                        PENDING_STATUS_VALUE, PENDING_STATUS, "");
                // Pending entries are logged but do not advance the overall progress.
                updateGUI(entity, PENDING_STATUS, PENDING_STATUS_VALUE, getStatusString(PENDING_STATUS), false);
            }
            processesCreated = true;
        }

        return processesCreated;
    }

    /**
     * Returns the type of the exit code from the wizard step.
     *
     * @return one of the WizardStep Exit type codes.
     */
    public int getExitType() {
        return 1;
    }

    /**
     * Optionally may return a failure message if the step is not in valid
     * state to move on.
     *
     * @return the failure message.
     */
    public String validateStep() {
        return null;
    }

    /**
     * Executed when something is returning to the step.
     */
    public void returned() {
    }

    /**
     * Updates status, message and progress bars for RADIUS servers and devices view list.
     */
    public void update(Observable observable, Object object) {
        
        if (observable instanceof RadiusServerTalker) {
            if (object instanceof Pair) {
                @SuppressWarnings("unchecked")
                Pair<RadiusServer, RadiusProgressMessage> pair = (Pair<RadiusServer, RadiusProgressMessage>) object;

                // Clients are recorded for the server before the message type is checked, so this
                // happens for both outcomes.
                Collection<RadiusClientElement> clients = RadiusXMLProxy.getClientConfigFromXml(pair.getObjectB().getMessage());
                radiusClientManager.addRadiusClients(pair.getObjectA(), clients);

                int status = SUCCESSFUL_STATUS;
                String message = "RADIUS configuration retrieved successfully";
                // Message type 1 marks a failed server retrieval. Any other value counts as
                // success.
                if (pair.getObjectB().getMessageType() == 1) {
                    status = FAILED_STATUS;
                    message = "RADIUS configuration retrieval failed";
                }

                updateGUI(pair.getObjectA(), status, 100, message, true);

            } else if (object instanceof Integer) {
                Integer status = (Integer) object;
                // On FINISHED, every server with no recorded clients is marked failed, so no row
                // stays pending.
                if (status.equals(RadiusServerTalker.FINISHED)) {
                    radiusServersRetrievingFinished = true;

                    // All servers that have not been retrieved are considered failed. 
                    // This is an extreme case and they should probably be added individually.
                    Collection<RadiusServer> radiusServers = new HashSet<RadiusServer>(this.radiusServers);
                    radiusServers.removeAll(radiusClientManager.getRadiusServers());
                    for (RadiusServer radiusServer : radiusServers) {
                        updateGUI(radiusServer, FAILED_STATUS, 100, "Communication with the RADIUS server failed", true);
                    }

                    retrievingFinished();
                }
            }
        } else if (observable instanceof DeviceTalker) {
            if (object instanceof Pair) {
                @SuppressWarnings("unchecked")
                Pair<InterconnectDevice, SecureAccessResult> pair = (Pair<InterconnectDevice, SecureAccessResult>) object;

                deviceConfigMap.put(pair.getObjectA(), pair.getObjectB());

                // For devices the meaning is reversed: result type 1 means success and any other
                // value means failure.
                int status = (pair.getObjectB().getType() == 1) ? SUCCESSFUL_STATUS : FAILED_STATUS;

                updateGUI(pair.getObjectA(), status, 100,
                        pair.getObjectB().getMessage(), true);

            } else if (object instanceof Integer) {
                Integer status = (Integer) object;
                if (status.equals(RadiusServerTalker.FINISHED)) {
                    devicesRetrievingFinished = true;

                    // All devices that have not been retrieved are considered failed. 
                    // This is an extreme case and they should probably be added individually.
                    Collection<InterconnectDevice> devices = new HashSet<InterconnectDevice>(this.devices);
                    // Devices that never produced a result are marked failed on FINISHED.
                    devices.removeAll(deviceConfigMap.keySet());
                    for (InterconnectDevice device : devices) {
                        updateGUI(device, FAILED_STATUS, 100, "Communication with the device failed", true);
                    }

                    retrievingFinished();
                }
            }
        }
    }

    protected RadiusClientManager getRadiusClientManager() {
        return radiusClientManager;
    }

    public Map<InterconnectDevice, SecureAccessResult> getDeviceConfigMap() {
        return deviceConfigMap;
    }

    /**
     * Getter for the properties map.
     *
     * @return the properties.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Get the property DB config.
     *
     * @return the Property database config
     */
    public PropertyDB getPropertiesDbConfig() {
        return propertiesDbConfig;
    }

    /**
     * Set the property DB configuration.
     *
     * @param propertiesDbConfig the Property database config
     */
    public void setPropertiesDbConfig(PropertyDB propertiesDbConfig) {
        this.propertiesDbConfig = propertiesDbConfig;
        // Mirrors the config into the map under the keys read by the logger and the execution
        // view.
        properties.put("GuiLogger.propertyDbConfig", propertiesDbConfig);
        properties.put("ProcessExecutionView.propertyDbConfig", propertiesDbConfig);
    }

    /**
     * Passed to RadiusServerTalker when the server retrieval is started.
     */
    public int getCloneId() {
        return cloneId;
    }

    public void setCloneId(int cloneId) {
        this.cloneId = cloneId;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Helper methods

    private void updateGUI(Object entity, int status, int progress,
                           String logMessage, boolean updateOverallProgress) {

        NavObjectTableCell tableCell = navObjectRepository.getNavObjectTableCell(entity);
        processExecutionView.setProgress(tableCell, progress);
        processExecutionView.setStatus(tableCell, status);

        if (updateOverallProgress) {
            // Only final results (success or failure) advance the overall bar. Multiplying before
            // dividing keeps integer division from giving 0; for example 3 servers and 2 devices
            // give entityCount 5, and after 2 results the bar shows 100*2/5 = 40.
            processExecutionView.setOverallProgress(100 * (++counter) / entityCount);
        }
        logger.addLogEntry(entity, logMessage);
    }

    /**
     * This message should be invoked after the RADIUS and devices information retrieval threads have invoked
     * the update method for the last time for one or more entities. If all the update threads are finished, it sets
     * the retrievingFinished attribute to true and forwards the call to retrievingProcessFinished method.
     * <p/>
     * <p/>
     * This is invoked by one of the threads in charges of retrieving the information.
     */
    private void retrievingFinished() {
        // Whichever side reports FINISHED last triggers retrievingProcessFinished. An earlier call
        // only stores false.
        retrievingFinished = radiusServersRetrievingFinished && devicesRetrievingFinished;
        if (retrievingFinished) {
            retrievingProcessFinished();
            // Forced to 100 once both sides are done, whatever the counter reached.
            processExecutionView.setOverallProgress(100);
        }
    }

    /**
     * An unknown status code gives an empty string.
     */
    private String getStatusString(int status) {
        String value = "";
        switch (status) {
            case PENDING_STATUS:
                value = pendingStatusText;
                break;
            case SUCCESSFUL_STATUS:
                value = successfulStatusText;
                break;
            case FAILED_STATUS:
                value = failedStatusText;
                break;
        }
        return value;
    }

    // ---------------------------------------------------------------------------------------------

    private class StatusCellRenderer extends AlignedTableCellRenderer {

        public StatusCellRenderer() {
            super(0);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {

            // The status column must hold Integer status codes; any other value makes this cast
            // throw.
            int status = (Integer) value;
            value = getStatusString(status);

            return super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
        }
    }
}
