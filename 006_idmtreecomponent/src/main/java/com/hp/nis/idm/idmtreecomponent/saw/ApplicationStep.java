/*
 * A wizard step that applies the chosen settings to the selected devices and to RADIUS servers,
 * and shows progress in a table and an overall progress bar. Each start() builds a list of
 * settings applicators and launches a background thread that runs them one at a time, waiting on
 * each before starting the next. A shared PropertyChangeListener turns applicator events into
 * table refreshes, log entries, summary text and completion counts. When the completion count
 * equals the list size, the step marks itself finished, refreshes the wizard buttons and stores
 * the summary. Applicators that end with either success status trigger a background rediscovery of
 * their device.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.hp.clay.Dbid;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.saw.model.SawDevice;
import com.hp.nis.idm.idmtreecomponent.saw.tableformats.ApplicationTableFormat;
import com.hp.nis.idm.idmtreecomponent.saw.util.AbstractSettingsApplicator;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusClientWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerConfigurator;
import com.hp.nis.idm.idmtreecomponent.saw.util.RadiusServerWrapper;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawDeviceSettingsApplicator;
import com.hp.nis.idm.idmtreecomponent.saw.util.SawNavObjectTable;
import com.hp.nis.idm.idmtreecomponent.util.gui.AlignedTableCellRenderer;
import com.hp.nis.idm.idmtreecomponent.util.gui.ProgressBarRenderer;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

public class ApplicationStep  extends AbstractJPanel implements WizardStepIF {
    static final Resource res =
            new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");

    /**
     * Property names the listener compares against the events fired by each applicator.
     */
    static final String PROGRESS_PROPERTY = "progress";
    static final String SUMMARY_PROPERTY = "summary";
    static final String LOG_PROPERTY = "log";    

    private Saw saw = null;    
    /**
     * Guards init() so the components are built only on the first start(), even when the step is
     * entered again.
     */
    private boolean initiated = false;

    private String title;
    private String desc;

    /**
     * Volatile because the Abort button sets it on the event thread while the worker thread reads
     * it.
     */
    private volatile boolean abort = false;
    /**
     * Read by getEnabledButtons(); set only when every applicator has completed, or at once when
     * the list is empty.
     */
    private volatile boolean finished = false;
    private ViewLog viewLog;
    /**
     * Recreated on each start() and filled by SUMMARY events, then handed to the wizard config
     * once the step is finished.
     */
    private StringBuilder summary;
    /**
     * Counts applicators that reported progress 100; compared with the list size to detect the end
     * of the run.
     */
    private int  deviceCounter;
    private EventList<AbstractSettingsApplicator> deviceList;

    private SawNavObjectTable tblConfigurations;

    private SettingsApplicatorManager sam;
    private PropertyChangesManager pcm;

    private JScrollPane spApplication;
    private JPanel pnlBottom;
    private JProgressBar pbOverallCompleted;
    private JButton btnViewLog;
    private JButton btnAbort;
    
    public ApplicationStep(Saw saw) {
        this.saw = saw;
        
        title = res.getString("title");
        desc = res.getString("description");
    }

    protected void initComponents() {
        PropertyDB pSaw = saw.getPropertyDB();

        // The table is given this subkey to hold its settings, so it is created and persisted
        // before the table is built.
        if (pSaw.getSubkeyDB("appStepTable") == null) {
            pSaw.addSubkey(new PropertyDB("appStepTable"));
            saw.storeLastValues();
        }

        deviceList =  new BasicEventList();

        EventTableModel<AbstractSettingsApplicator> applicationTableModel = new EventTableModel<AbstractSettingsApplicator>(deviceList, new ApplicationTableFormat());
        tblConfigurations = new SawNavObjectTable(applicationTableModel, saw.getPropertyDB().getSubkeyDB("appStepTable"), saw.getBaseUI().getNavSelector());

        spApplication = NetMgmtWidgets.scrollPane(tblConfigurations);

        pnlBottom = new JPanel();
        pbOverallCompleted = new JProgressBar();
        btnViewLog = new JButton(res.getString("viewLog"));
        btnAbort = new JButton(res.getString("abort"));

        final CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        setLayout(new BorderLayout());

        tblConfigurations.setPreferredScrollableViewportSize(new java.awt.Dimension(350, 300));
        spApplication.setViewportView(tblConfigurations);

        add(spApplication, BorderLayout.CENTER);

        // Six columns and three rows: the progress bar spans all columns of row 1, and the glue
        // column pushes the two buttons to the right of row 3.
        pnlBottom.setLayout(new FormLayout(new ColumnSpec[] {
            FormFactory.DEFAULT_COLSPEC,
            FormFactory.GLUE_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            FormFactory.BUTTON_COLSPEC,
        },
        new RowSpec[] {
            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
            FormFactory.LINE_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC
        }));

        pnlBottom.add(pbOverallCompleted, cc.xywh(1, 1, 6, 1));
        pnlBottom.add(btnViewLog, cc.xy(4, 3));
        pnlBottom.add(btnAbort, cc.xy(6, 3));
        add(pnlBottom, BorderLayout.SOUTH);

        // The log dialog relies on its own subkey in the same way as the table.
        if (pSaw.getSubkeyDB("viewLogDialog") == null) {
            pSaw.addSubkey(new PropertyDB("viewLogDialog"));
            saw.storeLastValues();
        }
        viewLog = new ViewLog(saw);

        btnViewLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                viewLog.setVisible(true);
            }
        });

        // Sets only the flag; the worker passes it on to each applicator it reaches after the
        // click, before calling execute().
        btnAbort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                abort = true;
                btnAbort.setEnabled(false);
            }
        });
        
        tblConfigurations.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Column 0 shows the nav object, column 1 a progress bar, and columns 2 and 3 are centred.
        // Column 3 is also kept narrow.
        tblConfigurations.setCellRenderer(new  NavObjectTable.NavObjectTableCellRenderer(), 0);
        tblConfigurations.setCellRenderer(new ProgressBarRenderer(), 1);
        TableCellRenderer renderer = new AlignedTableCellRenderer(JLabel.CENTER);
        tblConfigurations.setCellRenderer(renderer, 3);
        tblConfigurations.setCellRenderer(renderer, 2);

        tblConfigurations.getColumnModel().getColumn(3).setPreferredWidth(15);
    }

    /**
     * Resets all run state each time so that repeated entries into the step start from a clean
     * table, log and summary.
     */
    public void start() {
        if (!initiated) {
            init();
            initiated = true;
        }

        abort = false;
        btnAbort.setEnabled(true);
        finished = false;
        deviceCounter = 0;
        viewLog.clear();
        summary = new StringBuilder();

        deviceList.clear();

        // One applicator per selected device, added before any RADIUS configurators, so devices
        // are processed first.
        for(SawDevice sawDevice : saw.getSawConfig().getSelectedSawDevices()) {
            deviceList.add(new SawDeviceSettingsApplicator(sawDevice, saw));
        }

        // One configurator per RADIUS server that has at least one client to add
        for(RadiusServerWrapper radiusServerWrapper : saw.getSawConfig().getRadiusServersWrappers()) {
            for(RadiusClientWrapper clientWrapper : radiusServerWrapper.getRadiusClients()) {
                if(clientWrapper.isAbleToBeAdded()
                        && clientWrapper.isRadiusClient()) {
                    deviceList.add(new RadiusServerConfigurator(radiusServerWrapper, saw));
                    break;
                }
            }
        }
        
        pbOverallCompleted.setValue(0);
        // With an empty list the maximum is 0, the worker does nothing and done() is never reached,
        // so the step is finished here.
        pbOverallCompleted.setMaximum(deviceList.size());
        if (deviceList.isEmpty()) {
            finished = true;
            saw.changeButtons();
            btnAbort.setEnabled(false);
            saw.getSawConfig().setSummary(summary.toString());
        }

        // A fresh listener and worker for each run; the worker runs on its own thread so the UI
        // stays responsive while applicators run.
        pcm = new PropertyChangesManager();
        sam = new SettingsApplicatorManager();
        (new Thread(sam)).start();
    }

    /**
     * Returning null means the step never blocks navigation on validation.
     */
    public String validateStep() {
        return null;
    }

    public String getHelpID() {
        return res.getString("helpId");
    }

    public void back()
    {
    }

    public String getTitle()
    {
        return title;
    }

    public void dispose(int exitType)
    {
    }

    public String getDescription()
    {
        return desc;
    }

    public int getExitType()
    {
        return 1;
    }

    public int getNextStep()
    {
        return Saw.FINISH_STEP;
    }

    public int getPreviousStep()
    {
        return Saw.PREVIEW_STEP;
    }

    public javax.swing.JComponent getScreenView()
    {
        return this;
    }

    public int getStepNumber()
    {
        return Saw.APPLICATION_STEP;
    }

    public void next()
    {
    }

    /**
     * The result depends only on finished; saw.changeButtons() is called whenever finished becomes
     * true so the wizard reads it again.
     */
    public int getEnabledButtons()
    {
        return finished ? 22 : 0;
    }

    public void returned() {
    }

    /**
     * Called once for each PROGRESS event that carries 100. For example, with three applicators,
     * the third call makes the counter 3, which equals the list size, so the step finishes and the
     * summary is stored.
     */
    public void done() {
        ++deviceCounter;
        
        pbOverallCompleted.setValue(deviceCounter);
        if(deviceCounter == deviceList.size()) {
            finished = true;
            saw.changeButtons();
            btnAbort.setEnabled(false);

            saw.getSawConfig().setSummary(summary.toString());
        }
    }

    /**
     * Runnable run on a separate thread by start(); it walks deviceList in order.
     */
    private class  SettingsApplicatorManager implements Runnable {

        public void run() {
            for (AbstractSettingsApplicator settingsApplicator : deviceList) {
                // The listener is attached before execute() so that the first progress, log and
                // summary events are not missed.
                settingsApplicator.addPropertyChangeListener(pcm);
                if (abort) {
                    settingsApplicator.setAbort(true);
                }
                // The next applicator starts only after get() returns, so at most one applicator
                // is driven by this loop at a time.
                settingsApplicator.execute();
                try {
                    settingsApplicator.get();
                } catch (Exception e) {
                    Saw.trace("An Exception has ocurred while settingsApplicator was working: " + e.getMessage());
                    e.printStackTrace();
                }
                // Either success status, compared with its localized resource string, queues a
                // rediscovery of that device.
                if (settingsApplicator.getStatus().equals(res.getString("statusSwe")) ||
                settingsApplicator.getStatus().equals(res.getString("statusSwoe"))) {
                   new Rediscoverer(settingsApplicator.getDeviceDbid());
                }
            }
        }
    }

    private class PropertyChangesManager implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // The source is cast to an applicator so that log entries can be tied to the device
            // row that produced them.
            AbstractSettingsApplicator sa = (AbstractSettingsApplicator) evt.getSource();

            // Any progress change repaints the whole table, because the progress column reads its
            // value from the applicator.
            if (PROGRESS_PROPERTY.equals(evt.getPropertyName())) {
                ((EventTableModel)tblConfigurations.getModel()).fireTableDataChanged();
                if ((Integer) evt.getNewValue() == 100 ) {
                    done();
                }
            } else
                if (LOG_PROPERTY.equals(evt.getPropertyName())) {
                    if(evt.getNewValue() != null) {
                        viewLog.addLogEntry(sa, evt.getNewValue().toString());
                    }
                }else
                    if (SUMMARY_PROPERTY.equals(evt.getPropertyName())) {
                        // A newline is placed before this text only once at least one applicator
                        // has completed. For example, summary text that arrives before any
                        // completion has no leading newline, and text that arrives after the first
                        // completion is put on a new line.
                        summary.append((deviceCounter == 0 ? "" : "\n") + evt.getNewValue().toString());
                    } else
                        if ("state".equals(evt.getPropertyName())) {
                        }
        }
    }

    /**
     * Thread that asks the remote access manager for fresh access data for one device, identified
     * by its Dbid.
     */
    protected class Rediscoverer extends Thread
    {
        private Dbid dbid;

        Rediscoverer(Dbid dbid)
        {
            this.dbid = dbid;

            // Started from the constructor, so creating the object is enough to launch it. The
            // Dbid is assigned before start() so that run() sees it.
            start();
        }

        public void run() {
            // The access-data call takes a collection, so the single Dbid is wrapped in a
            // one-element Vector and passed with the framework ID.
            Vector<Dbid> vector = new Vector<Dbid>();                                                                        

            vector.add(dbid);
            try {
                IDMTreeComponent.getRemAccessMgr().getDeviceAccessData(vector, (int) IDMTreeComponent.getClientCompMgr().getFramework().getFrameworkID());
            }
            catch(Exception exc) {
            }
        }
    }
}
