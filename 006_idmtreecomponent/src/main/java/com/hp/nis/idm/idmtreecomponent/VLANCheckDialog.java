/*
 * Runs a VLAN configuration report in a modal dialog: a background thread walks each access policy
 * group in the supplied collection, then its rules, then each rule's device locations, and appends
 * messages to a read-only text pane. The worker touches Swing components only through
 * invokeAndWait helpers, so it blocks until each update has been applied on the event thread.
 * Progress is kept as a delta in m_curCount, which each bar update adds to the bar and then
 * resets. The halt flag is shared: the halt button sets it to stop the walk between groups, the
 * worker sets it when done, and closing works only once it is set.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.clay.StorableList;
import com.hp.nis.idm.common.APolicyRuleMapObject;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessPolicyRule;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.DeviceLocation;
import com.hp.nis.model.DeviceVlan;
import com.hp.nis.model.InterconnectDevice;
import com.hp.nis.model.Location;
import com.hp.nis.model.Vlan;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class VLANCheckDialog extends JDialog {
    private static final Resource s_res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.vlanCheckDialog");
    private static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION";

    /**
     * Each element is cast to AccessPolicyGroup by the worker.
     */
    protected Collection m_apgs;
    /**
     * Total device locations under rules that are not ANY, computed once by the worker and used as
     * the progress bar maximum.
     */
    protected int m_deviceCount;
    /**
     * Progress not yet shown on the bar; it is incremented for each checked device location and
     * reset to zero by every updateProgressBar call.
     */
    protected int m_curCount;
    protected JProgressBar m_progBar;
    /**
     * Set by the halt button or by the worker when it finishes; the worker reads it before each
     * group, and CloseAction reads it on every close request.
     */
    private boolean m_halted;

    /**
     * Both constructors make the dialog modal, build the widgets, then call postInit, which starts
     * the check thread, so the check begins before the caller shows the dialog.
     */
    public VLANCheckDialog(Dialog owner, Collection apgs) throws HeadlessException {
        super(owner, s_res.getString("title"), true);

        m_apgs = apgs;
        initComponents();
        postInit();
    }

    public VLANCheckDialog(Frame owner, Collection apgs) throws HeadlessException {
        super(owner, s_res.getString("title"), true);

        m_apgs = apgs;
        initComponents();
        postInit();
    }

    /**
     * Disables both buttons and tells the check thread to stop. The close
     * action only closes the dialog once the halt flag is set.
     */
    private class HaltAction extends AbstractAction {
        public HaltAction() {
            super(s_res.getString("haltBtn"));
        }

        public void actionPerformed(ActionEvent e) {
            VLANCheckDialog.this.m_haltBtn.setEnabled(false);
            VLANCheckDialog.this.m_closeBtn.setEnabled(false);
            VLANCheckDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            VLANCheckDialog.this.m_halted = true;
        }
    }

    /**
     * Shared by the Close button and the Escape bindings made in postInit; a request made while a
     * check is still running is ignored, not queued.
     */
    private class CloseAction extends AbstractAction {

        public CloseAction() {
            super(s_res.getString("closeBtn"));
        }
        
        public void actionPerformed(ActionEvent e) {
            if(VLANCheckDialog.this.m_halted) {
                VLANCheckDialog.this.setVisible(false);
                VLANCheckDialog.this.dispose();
            }
        }
    }

    /**
     * Runs once per dialog on a daemon thread, so a check still in progress does not keep the JVM
     * alive.
     */
    private class VLANCheckThread implements Runnable {
        public void run() {
            // might want to do something to get all the apg counts so we can
            // show a "count/total (perc%)" message
            VLANCheckDialog.this.m_deviceCount = getDeviceCount();
            // Each report update blocks this thread until the event thread has appended the text.
            updateReportWindow(VLANCheckDialog.this.m_deviceCount + " " + s_res.getString("deviceCount") + "\n\n");

            try {
                // Set before the first value update so the bar scales to the device count rather
                // than the default maximum of 100.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        VLANCheckDialog.this.m_progBar.setMaximum(VLANCheckDialog.this.m_deviceCount);
                    }
                });
            } catch(Exception xcp) {
                xcp.printStackTrace();
            }

            // starting out, advance the progress bar by 10% of deviceCount (at least 1)
            VLANCheckDialog.this.m_curCount += (int)Math.max(VLANCheckDialog.this.m_deviceCount*0.10, 1);
            updateProgressBar(VLANCheckDialog.this.m_curCount);

            StringBuffer sb = new StringBuffer();
            Iterator iter = VLANCheckDialog.this.m_apgs.iterator();
            // Halt is checked only between groups, so a group that has started is reported to its
            // end before the loop exits.
            while(!VLANCheckDialog.this.m_halted && iter.hasNext()) {
                AccessPolicyGroup apg = (AccessPolicyGroup)iter.next();
                doAPG(apg, sb);
                // At this point m_curCount holds the device locations checked in this group;
                // updateProgressBar adds that amount and clears it.
                updateProgressBar(VLANCheckDialog.this.m_curCount);
                updateReportWindow(sb.toString());
                // A fresh buffer per group keeps earlier groups' text from being appended again,
                // since updateReportWindow appends rather than replaces.
                sb = null;
                sb = new StringBuffer();
            }
            updateReportWindow("VLAN configuration check complete");
            // From here on CloseAction and Escape can close the dialog, whether the loop ran out
            // or was halted.
            VLANCheckDialog.this.m_halted = true;
                        
            try {
                // Final state: bar filled to its maximum whatever progress was counted, Close
                // enabled, Halt disabled, the close box now disposes, and the report scrolled back
                // to its first line.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        VLANCheckDialog.this.m_progBar.setValue(VLANCheckDialog.this.m_progBar.getMaximum());
                        VLANCheckDialog.this.m_closeBtn.setEnabled(true);
                        VLANCheckDialog.this.m_haltBtn.setEnabled(false);
                        VLANCheckDialog.this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                        VLANCheckDialog.this.m_progBar.setVisible(false);
                        VLANCheckDialog.this.m_textArea.setCaretPosition(0);
                    }
                });
            } catch(Exception xcp) {
                xcp.printStackTrace();
            }            
        }

        /**
         * Reports each rule of the group in order into the same buffer.
         */
        private void doAPG(AccessPolicyGroup apg, StringBuffer sb) {
            StorableList rules = apg.getAccessPolicyRules();
            Iterator i = rules.iterator();
            while(i.hasNext()) {
                doRule((AccessPolicyRule)i.next(), sb);
            }
        }

        /**
         * ANY location with an overriding profile gives one group-level warning; a specific
         * location with an overriding profile checks each device; a non-overriding profile with a
         * location gives a skip note; every other combination, including a null profile, adds
         * nothing.
         */
        private void doRule(AccessPolicyRule r, StringBuffer sb) {
            AccessProfile ap = APolicyRuleMapObject.getAccessProfileAttribute(r);
            Location l = APolicyRuleMapObject.getLocationAttribute(r);

            if(r.getIsAnyLocation()) {
                // if AP isOverrideVlan and isAnyLocation==true and rule is now made up
                // of all configured devices (Location=ANY), warn user that they need
                // to make sure that all devices in the APG membership are configured
                // with Vlan information specified in the AP
                if(ap != null && ap.getOverrideVlan()) {
                    sb.append("WARNING::Access Policy Group \"" + r.getAccessPolicyGroup().getName() + "\" has an Access Profile with Location defined as ANY. Make sure all devices are configured with VLAN name = " + ap.getVlan() + " id = " + ap.getVlanId() + "\n\n");
                }
            } else {
                if(ap != null && ap.getOverrideVlan()) {
                    if(l != null) {
                        doLocation(l, ap, sb);
                    }
                } else {
                    if(ap != null && !ap.getOverrideVlan() && l != null) {
                        sb.append("Skipping "+ l.getDeviceLocations().size()+ " Location(s), Access Profile " + ap.getName() + " does not override the VLAN attribute\n\n");
                    }
                }
            }
        }

        private void doLocation(Location l, AccessProfile ap, StringBuffer sb) {
            StorableList locs = l.getDeviceLocations();
            Iterator i = locs.iterator();
            while(i.hasNext()) {
                DeviceLocation dl = (DeviceLocation)i.next();
                doDeviceLocation(dl, ap, sb);
            }
        }

        /**
         * Looks the device up by the location's IP address and reports one of four results:
         * unknown device, VLANs disabled, VLAN present or VLAN missing. A null location is skipped
         * and not counted.
         */
        private void doDeviceLocation(DeviceLocation dl, AccessProfile ap, StringBuffer sb) {
            if(dl != null) {
                String ip = dl.getIpAddress();
                InterconnectDevice d = InterconnectDevice.getInterconnectDeviceByIpAddress(ip);
                if(d == null) {
                    sb.append("WARNING::Cannot determine VLAN configuration for this device. Make sure this device is configured with have VLAN name = " + ap.getVlan() + " id = " + ap.getVlanId() + "\n\n");
                } else {
                    // check for enabled vlans
                    if(d.getVlansEnabled() == false) {
                        // print out an error saying that vlans are not enabled
                        sb.append("WARNING::VLANS are not enabled on device " + d.getIpAddress() + "(" + d.getDNSName() + ")" + "\n\n");

                    } else if(hasVLAN(d, ap)) {
                        // print out status saying that device is configured properly
                        sb.append("Device " + d.getIpAddress() + "(" + d.getDNSName() + ") is configured with VLAN name = " + ap.getVlan() + " id = " + ap.getVlanId() + "\n\n");
                    } else {
                        // print out warning saying that device is not configured
                        sb.append("WARNING::Device " + d.getIpAddress() + "(" + d.getDNSName() + ") is not configured with VLAN name = " + ap.getVlan() + " id = " + ap.getVlanId() + "\n\n");
                    }
                }

                // Counted whatever the result, so unknown and misconfigured devices advance the
                // bar too.
                VLANCheckDialog.this.m_curCount++;
            }
        }

        /**
         * Stops at the first device VLAN whose parsed id equals the profile's id and whose name
         * equals the profile's name; a VLAN with no name matches on id alone. With a profile of
         * name X and id 10, device VLANs (X, "10") and (null, "10") match, but (Y, "10") does not.
         */
        private boolean hasVLAN(InterconnectDevice d, AccessProfile ap) {
            boolean found = false;
            String vStr = ap.getVlan();
            int vid = ap.getVlanId();
            Vlan v;
            DeviceVlan dv;
            StorableList sl = d.getDeviceVlans();

            Iterator i = sl.iterator();
            while(i.hasNext() && !found) {
                dv = (DeviceVlan)i.next();
                v = dv.getVlan();

                if(v.getName() == null) {
                    // if vlan name is null then all we have to check is vlan ids
                    found = Integer.parseInt(v.getVid()) == vid;
                } else {
                    found = v.getName().equals(vStr) && Integer.parseInt(v.getVid()) == vid;
                }
            }

            return found;
        }

        /**
         * Adds i to the bar's current value on the event thread, then clears m_curCount, so
         * callers pass the progress gathered since the last call, not a running total.
         */
        private void updateProgressBar(final int i) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        VLANCheckDialog.this.m_progBar.setValue(VLANCheckDialog.this.m_progBar.getValue()+i);
                    }
                });
            } catch(Exception xcp) {
                // An interruption or an exception raised inside the update is printed and the
                // check carries on.
                xcp.printStackTrace();
            }            
            VLANCheckDialog.this.m_curCount = 0;
        }

        /**
         * Appends by rebuilding the whole text, so the pane holds every message of the run in
         * order.
         */
        private void updateReportWindow(final String s) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        VLANCheckDialog.this.m_textArea.setText(VLANCheckDialog.this.m_textArea.getText()+s);
                    }
                });
            } catch(Exception xcp) {
                xcp.printStackTrace();
            }            
        }

        /**
         * Counts the device locations of each rule that is not ANY and has a location, whether or
         * not its profile overrides the VLAN. Two groups, one with a 3-location rule plus an ANY
         * rule and one with a 2-location rule, give 5.
         */
        private int getDeviceCount() {
            int count = 0;

            if(VLANCheckDialog.this.m_apgs != null && VLANCheckDialog.this.m_apgs.size() > 0) {
                Iterator i = VLANCheckDialog.this.m_apgs.iterator();
                while(i.hasNext()) {
                    AccessPolicyGroup apg = (AccessPolicyGroup)i.next();
                    Iterator iter = apg.getAccessPolicyRules().iterator();
                    while(iter.hasNext()) {
                        AccessPolicyRule apr = (AccessPolicyRule)iter.next();
                        if(apr.getIsAnyLocation()) {
                            // "any" location rules are not counted
                            continue;
                        }
                        Location l = APolicyRuleMapObject.getLocationAttribute(apr);
                        if(l != null) {
                            count += l.getDeviceLocations().size();
                        }
                    }
                }
            }

            return count;
        }
    }

    private void init() {
        this.m_halted = false;
        this.m_curCount = 0;
        this.m_deviceCount = 0;

        // set up the layout and add the components
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        m_textArea = new JTextPane();
        m_textArea.setEditable(false);
        m_textArea.setText(s_res.getString("initialText"));

        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(m_textArea);

        m_progBar = new JProgressBar();
        m_progBar.setMinimum(0);
        m_progBar.setMaximum(this.m_deviceCount);

        // create a panel with a flow layout to center the button in
        CloseAction ca = new CloseAction();
        JPanel buttPanel = new EscapeActionPanel(ca, new FlowLayout(FlowLayout.CENTER));
        m_closeBtn = new JButton(ca);
        m_closeBtn.setEnabled(false);
        m_haltBtn = new JButton(new HaltAction());

        buttPanel.add(m_haltBtn);
        buttPanel.add(m_closeBtn);
        
        c.add(m_progBar, BorderLayout.NORTH);
        c.add(jsp, BorderLayout.CENTER);
        c.add(buttPanel, BorderLayout.SOUTH);

        Thread t = new Thread(new VLANCheckThread(), "VLANCheckThread");
        t.setDaemon(true);
        t.start();
        
        
        pack();
    }

    /**
     * Builds the widget tree: a bordered dialog pane with the progress bar above a growing scroll
     * pane, and a button bar holding Halt and then Close. Actions are attached later, in postInit.
     */
    private void initComponents() {
        dialogPane = new JPanel();
        contentPane = new JPanel();
        m_progBar = new JProgressBar();
        scrollPane1 = new JScrollPane();
        m_textArea = new JTextPane();
        buttonBar = new JPanel();
        m_haltBtn = new JButton();
        m_closeBtn = new JButton();

        //======== this ========
        CellConstraints cc = new CellConstraints();

        Container contentPane2 = getContentPane();
        contentPane2.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            //======== contentPane ========
            {
                // One growing column; the rows are the bar, a line gap, and a fill row with grow
                // weight 1, so the report takes all the extra height.
                contentPane
                    .setLayout(new FormLayout(ColumnSpec.decodeSpecs("default:grow"), new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
                                                                                                      FormFactory.LINE_GAP_ROWSPEC,
                                                                                                      new RowSpec(RowSpec.FILL,
                                                                                                                  Sizes.DEFAULT, 1) }));
                contentPane.add(m_progBar, cc.xy(1, 1));

                //======== scrollPane1 ========
                {
                    scrollPane1.setViewportView(m_textArea);
                }
                contentPane.add(scrollPane1, cc.xy(1, 3));
            }
            dialogPane.add(contentPane, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // Leading glue pushes both buttons to the right; they sit in columns 2 and 4 with
                // a related gap between them.
                buttonBar.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.GLUE_COLSPEC, FormFactory.BUTTON_COLSPEC,
                                                                      FormFactory.RELATED_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC }, RowSpec
                    .decodeSpecs("pref")));

                //---- m_haltBtn ----
                m_haltBtn.setText("Halt");
                buttonBar.add(m_haltBtn, cc.xy(2, 1));

                //---- m_closeBtn ----
                m_closeBtn.setText("Close");
                buttonBar.add(m_closeBtn, cc.xy(4, 1));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane2.add(dialogPane, BorderLayout.CENTER);
    }

    private JPanel dialogPane;
    private JPanel contentPane;
    private JScrollPane scrollPane1;
    private JTextPane m_textArea;
    private JPanel buttonBar;
    private JButton m_haltBtn;
    private JButton m_closeBtn;

    /**
     * Must run after initComponents, since it wires the buttons and dialogPane built there. The
     * close box does nothing until the worker switches it to dispose at the end of the run.
     */
    private void postInit() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        m_halted = false;
        m_curCount = 0;
        m_deviceCount = 0;

        m_textArea.setEditable(false);


        CloseAction ca = new CloseAction();
        HaltAction ha = new HaltAction();

        // Listeners are added instead of set as actions, so the texts set in initComponents stay;
        // Close starts enabled, but its action waits for the halt flag.
        m_closeBtn.addActionListener(ca);
        m_haltBtn.addActionListener(ha);

        // add escape keystrokes to close the dialog
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_ACTION_MAP_STRING);
        dialogPane.getActionMap().put(ESCAPE_ACTION_MAP_STRING, ca);

        // Gives pack this size to use; the report area fills most of it.
        setPreferredSize(new Dimension(600, 275));
        // Started before pack and before the dialog is shown; the worker reaches the widgets only
        // through invokeAndWait.
        Thread t = new Thread(new VLANCheckThread(), "VLANCheckThread");
        t.setDaemon(true);
        t.start();
        pack();
    }
}
