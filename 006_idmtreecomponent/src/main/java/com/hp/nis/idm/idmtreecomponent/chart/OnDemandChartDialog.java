/*
 * Builds a window that shows one top-values chart, picked by an integer chart type, above a
 * login-attempts chart, with a date selector that drives both. The constructor lays out the
 * panels, creates the two data providers and charts, and wires the selector so that each new date
 * range is pushed into both providers. setVisible(true) calls shown() on both charts before the
 * frame appears. The Close button, Escape and the window's close box all go through
 * okButtonActionPerformed, which calls hidden() on both charts and disposes the frame.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.AbstractOdTopValuesDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginAttemptsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginsLocationDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginsProfileDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginsTimeDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.OdLoginsWlanDataProvider;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class OnDemandChartDialog extends JFrame {

    /**
     * Loaded once when the class initializes, so the text constants below are read from it a
     * single time and shared by every dialog.
     */
    public static final Resource res =
            new Resource("com.hp.nis.idm.idmtreecomponent.resource.onDemandChartDialog");

    public static final String TITLE = res.getString("title");
    public static final String CUSTOMIZE_TEXT = res.getString("customizeText");
    public static final String DATE_LABEL = res.getString("dateLabel");
    public static final String CLOSE_BUTTON = res.getString("closeButton");
    public static final String HELP_BUTTON = res.getString("helpButton");

    /**
     * Set by getChart as a side effect and read later by the date-range listener, so both use the
     * same provider instance.
     */
    private AbstractOdTopValuesDataProvider dataProvider;
    private OdLoginAttemptsDataProvider loginAttemptsDataProvider;
    private TopValuesChart topValuesChart;
    private LoginAttemptsChart loginAttemptsChart;
    /**
     * Read only once, by initComponents, to choose the top-values chart.
     */
    private int chartType;

    /**
     * Constructor
     *
     * @param type the chart type to be displayed
     */
    public OnDemandChartDialog(int type) {
        super(res.getString("title"));
        chartType = type;
        initComponents();
    }

    /**
     * Initialize the UI components
     */
    private void initComponents() {
        cbxDate = new ComboDateSelector(this);
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        dialogPane = new JPanel();
        pnlCharts = new JPanel();
        pnlOnDemandChart = new RoundedPanel();
        separator = compFactory.createSeparator(CUSTOMIZE_TEXT);
        pnlCustomization = new JPanel();
        lblDate = new JLabel();
        pnlLoginAttempts = new RoundedPanel();
        pnlButtons = new JPanel();
        separator2 = new JSeparator();
        closeButton = new JButton();
        helpButton = new JButton();

        //======== this ========
        CellConstraints cc = new CellConstraints();
        setTitle(TITLE);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            //======== pnlCharts ========
            {
                // Rows 1 and 7 hold the two charts and both have weight 1.0, so any extra height
                // is split equally between them; rows 3 and 5 take their preferred height, and
                // rows 2, 4 and 6 are gaps.
                pnlCharts.setLayout(new FormLayout(
                        new ColumnSpec[]{
                            ColumnSpec.decode("default:grow")
                        },
                        new RowSpec[]{
                            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0),
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.LINE_GAP_ROWSPEC,
                            new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1.0)
                        }));
                pnlCharts.add(pnlOnDemandChart, cc.xy(1, 1));
                pnlCharts.add(separator, cc.xy(1, 3));

                //======== pnlCustomization ========
                {
                    pnlCustomization.setBorder(Borders.DIALOG_BORDER);
                    // Label in column 1 and the date combo in column 3, with a standard label gap
                    // in column 2 between them.
                    pnlCustomization.setLayout(new FormLayout(
                            new ColumnSpec[]{
                                FormFactory.DEFAULT_COLSPEC,
                                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                                FormFactory.DEFAULT_COLSPEC
                            },
                            RowSpec.decodeSpecs("default")));

                    //---- lblDate ----
                    lblDate.setText(DATE_LABEL);
                    pnlCustomization.add(lblDate, cc.xy(1, 1));
                    pnlCustomization.add(cbxDate, cc.xy(3, 1));
                }
                pnlCharts.add(pnlCustomization, cc.xy(1, 5));
                pnlCharts.add(pnlLoginAttempts, cc.xy(1, 7));
            }
            dialogPane.add(pnlCharts, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                // The leading glue column takes the spare width and pushes the buttons to the
                // right; column 2 is a button column that stays empty, so Close lands in column 4
                // and Help in column 6.
                pnlButtons.setLayout(new FormLayout(
                        new ColumnSpec[]{
                            FormFactory.GLUE_COLSPEC,
                            FormFactory.BUTTON_COLSPEC,
                            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            FormFactory.BUTTON_COLSPEC,
                            FormFactory.RELATED_GAP_COLSPEC,
                            FormFactory.BUTTON_COLSPEC
                        },
                        new RowSpec[]{
                            FormFactory.DEFAULT_ROWSPEC,
                            FormFactory.RELATED_GAP_ROWSPEC,
                            FormFactory.PREF_ROWSPEC
                        }));
                // Spans all six columns of the first row, so the line runs the full width above
                // the buttons.
                pnlButtons.add(separator2, cc.xywh(1, 1, 6, 1));

                //---- closeButton ----
                closeButton.setText(CLOSE_BUTTON);
                closeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        okButtonActionPerformed(e);
                    }
                });
                pnlButtons.add(closeButton, cc.xy(4, 3));

                //---- helpButton ----
                helpButton.setText(HELP_BUTTON);
                pnlButtons.add(helpButton, cc.xy(6, 3));
            }
            dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);

        setIconImage(IconFactory.getAppIconImage());

        // Close the dialog when Escape key is pressed
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION_MAP");
        // The same key is also bound for the WHEN_FOCUSED and WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
        // conditions, so Escape reaches the action wherever focus sits in the window; all three
        // entries point at one action-map key.
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION_MAP");
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION_MAP");
        // Escape shuts the window exactly as the Close button does, so the charts are stopped
        // before the frame is disposed.
        dialogPane.getActionMap().put("ESCAPE_ACTION_MAP", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                okButtonActionPerformed(ae);
            }
        });

        // The title-bar close box takes the same path, passing null because there is no action
        // event; okButtonActionPerformed does not read its argument.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                okButtonActionPerformed(null);
            }
        });

        // Built before the top-values chart; setTimeRange on this provider is called whenever the
        // date range changes.
        loginAttemptsDataProvider = new OdLoginAttemptsDataProvider();
        loginAttemptsChart = new LoginAttemptsChart(loginAttemptsDataProvider, false);
        pnlLoginAttempts.setContentPanel(loginAttemptsChart);

        // getChart also stores the matching provider in dataProvider, which the date listener
        // below depends on, so this call must come before any DateRange event can fire.
        topValuesChart = getChart(chartType);
        pnlOnDemandChart.setContentPanel(topValuesChart);

        cbxDate.addPropertyChangeListener("DateRange", new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce) {
                // The new value is expected to be a Long array with the begin time at index 0 and
                // the end time at index 1; both providers get the same pair, so the two charts
                // always cover one period.
                Long[] dateRange = (Long[]) pce.getNewValue();
                long beginDate = dateRange[0].longValue();
                long endDate = dateRange[1].longValue();
                dataProvider.setTimeRange(beginDate, endDate);
                loginAttemptsDataProvider.setTimeRange(beginDate, endDate);
            }
        });

        // The frame is packed before it is centered, so the width and height passed to
        // windowCenter are the final packed size.
        pack();
        setLocation(GuiUtils.windowCenter(IDMTreeComponent.getBaseUI().getAppWin(),
                                          getWidth(), getHeight()));
    }

    /**
     * Creates the appropriate chart
     *
     * @param chartType the chart type to be created
     * @return TopValuesChart the created chart
     */
    private TopValuesChart getChart(int chartType) {
        // The selector is shown for every chart type except the time chart; for example,
        // ON_DEMAND_LOGINS_TIME sets it to false and the other three types keep it true.
        boolean showSelector = true;
        switch (chartType) {
            case IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE:
                dataProvider = new OdLoginsProfileDataProvider();
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_LOCATION:
                dataProvider = new OdLoginsLocationDataProvider();
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_TIME:
                dataProvider = new OdLoginsTimeDataProvider();
                showSelector = false;
                break;
            case IdmChartsCommon.ON_DEMAND_LOGINS_WLAN:
                dataProvider = new OdLoginsWlanDataProvider();
                break;
            default:
                break;
        }
        // Wraps whatever provider the switch stored in dataProvider, so the chart and the date
        // listener share one instance.
        return new TopValuesChart(dataProvider, showSelector);
    }

    /**
     * Override JFrame setVisible for call on chart shown
     *
     * @param visible the boolean value to determine whether visible or not
     */
    @Override
    public void setVisible(boolean visible) {
        // shown() runs on both charts before the frame becomes visible; setVisible(false) skips
        // this block, and hidden() is called only from okButtonActionPerformed.
        if (visible) {
            topValuesChart.shown();
            loginAttemptsChart.shown();
        }
        super.setVisible(visible);
    }

    /**
     * Close the dialog
     *
     * @param e the corresponding action
     */
    private void okButtonActionPerformed(ActionEvent e) {
        // Both charts get hidden() before dispose, so they are told they are no longer shown
        // before the window's resources are released.
        topValuesChart.hidden();
        loginAttemptsChart.hidden();
        this.dispose();
    }

    /**
     * Opens the profile chart on its own window.
     */
    public static void main(String[] args) throws Exception {
        // The frame centres on the client program's window.
        ClientFramework.main(new String[0]);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {
                    // The look and feel is set before the dialog is built, so its components are
                    // created with the system look; if setting it fails, the default look is kept.
                    javax.swing.UIManager.setLookAndFeel(
                            javax.swing.UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                }

                OnDemandChartDialog od = new OnDemandChartDialog(IdmChartsCommon.ON_DEMAND_LOGINS_PROFILE);
                // With EXIT_ON_CLOSE the process ends when this window closes; the window listener
                // still runs okButtonActionPerformed first.
                od.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
                od.setVisible(true);
            }
        });
    }

    private JPanel dialogPane;
    private JPanel pnlCharts;
    private RoundedPanel pnlOnDemandChart;
    private JComponent separator;
    private JPanel pnlCustomization;
    private JLabel lblDate;
    private ComboDateSelector cbxDate;
    private RoundedPanel pnlLoginAttempts;
    private JPanel pnlButtons;
    private JSeparator separator2;
    private JButton closeButton;
    private JButton helpButton;
}
