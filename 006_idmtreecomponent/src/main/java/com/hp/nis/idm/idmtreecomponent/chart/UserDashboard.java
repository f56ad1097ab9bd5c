/*
 * Builds a frame of per-user charts, each fed by a data provider keyed by the user's database id
 * and placed in a rounded panel in a grid. The constructor stores the user and id, creates the
 * chart set, and then initComponents lays out the grid and buttons, creates the charts and
 * registers them in that set. setVisible(true) calls shown() on every registered chart before the
 * frame appears. The close button, Escape and the window's close control all run
 * btnOkActionPerformed, which calls hidden() on every chart and then disposes the frame.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.gui.GuiUtils;
import com.hp.nis.gui.lnf.icon.IconFactory;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.ShDetailsLauncherDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserEndpointIntegrityDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserLoginAttemptsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserPopularLoginTimeDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopLocationsDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopMacAddressesDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopProfilesDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UserTopWlansDataProvider;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UserDashboard extends JFrame
{

	public static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.resource.userDashboard");
    
    public static Integer TOP_X_CHARTS_LEVEL = 0;

    public static Integer POPULAR_LOGIN_TIMES_LEVEL = 1;

    public static Integer LOGIN_ATTEMPTS_LEVEL = 2;

    /**
     * Expected to hold the placeholder <user>, which initComponents replaces with the user's name
     * to form the frame title.
     */
    public static final String TITLE = res.getString("title");

    public static final String USER_LABEL = res.getString("userLabel");

    public static final String EXPORT_TO_REPORT_BUTTON = res.getString("exportToReportButton");

    public static final String CLOSE_BUTTON = res.getString("closeButton");

    public static final String HELP_BUTTON = res.getString("helpButton");

    public static final String LOGO_FILLER_ADDRESS = res.getString("logoFillerAddress");

    private User user;

    private Long userId;

    /**
     * Every chart placed in a region is added here so that showCharts and hideCharts can reach it;
     * as a HashSet it gives no fixed order for those calls.
     */
    private Set<AbstractIdmChart> charts;

    /**
     * The user and its dbid must be non-null, because the id is read here. userId must be set
     * before initComponents, since every data provider is built from it.
     */
    public UserDashboard(User user)
    {
        this.user = user;
        this.userId = user.getDbid().longValue();

        charts = new HashSet<AbstractIdmChart>();

        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        // The only region with a white background; it holds the logo filler rather than a chart.
        region6 = new RoundedPanel(Color.white);

        this.dialogPane = new JPanel();
        this.pnlChart = new JPanel();
        this.region1 = new RoundedPanel();
        this.region2 = new RoundedPanel();
        this.region3 = new RoundedPanel();
        this.region4 = new RoundedPanel();
        this.region5 = new RoundedPanel();
        this.region7 = new RoundedPanel();
        this.region8 = new RoundedPanel();

        this.pnlButtons = new JPanel();
        this.separator = new JSeparator();
        this.btnOk = new JButton();
        this.btnHelp = new JButton();

        CellConstraints cc = new CellConstraints();

        // Placeholder title; it is replaced once the user's name is known near the end of this
        // method.
        setTitle("User Dashboard");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // ======== dialogPane ========
        {
            dialogPane.setBorder(Borders.DIALOG_BORDER);
            dialogPane.setLayout(new BorderLayout());

            // ======== pnlChart ========
            {
                // The grid has three chart columns (1, 3, 5) and four chart rows (1, 3, 5, 7),
                // with gap columns and rows at the even indices. The column and row groups force
                // equal widths and equal heights.
                pnlChart.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(ColumnSpec.FILL,
                        Sizes.DEFAULT, 1), FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(
                        ColumnSpec.FILL, Sizes.DEFAULT, 1), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1), }, new RowSpec[] {
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1), FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1), FormFactory.LINE_GAP_ROWSPEC,
                        new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1),
                        FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1), }));
                ((FormLayout) pnlChart.getLayout()).setColumnGroups(new int[][] { { 1, 3, 5 } });
                ((FormLayout) pnlChart.getLayout()).setRowGroups(new int[][] { { 1, 3, 5, 7 } });
                pnlChart.add(region1, cc.xy(1, 1));
                pnlChart.add(region2, cc.xy(3, 1));
                pnlChart.add(region3, cc.xy(5, 1));
                pnlChart.add(region4, cc.xy(1, 3));
                pnlChart.add(region5, cc.xy(3, 3));
                pnlChart.add(region6, cc.xy(5, 3));
                // Spanning columns 1 to 5, gaps included, gives this chart and the one in row 7
                // the full width of the grid.
                pnlChart.add(region7, cc.xywh(1, 5, 5, 1));
                pnlChart.add(region8, cc.xywh(1, 7, 5, 1));
            }
            dialogPane.add(pnlChart, BorderLayout.CENTER);

            // ======== pnlButtons ========
            {
                pnlButtons.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
                pnlButtons.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.GLUE_COLSPEC,
                        FormFactory.BUTTON_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.BUTTON_COLSPEC, }, new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC, }));
                // The separator spans all six button columns in row 1, and the buttons sit in row
                // 3 below it.
                pnlButtons.add(separator, cc.xywh(1, 1, 6, 1));

                // ---- btnOk ----
                btnOk.setText("Close");
                btnOk.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        btnOkActionPerformed(e);
                    }
                });
                // The glue column 1 takes the spare width, which pushes the buttons to the right
                // edge; column 2 stays empty.
                pnlButtons.add(btnOk, cc.xy(4, 3));

                // ---- btnHelp ----
                btnHelp.setText("Help");

                pnlButtons.add(btnHelp, cc.xy(6, 3));
            }
            dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);

        setTitle(TITLE.replace("<user>", user.getName()));
        setIconImage(IconFactory.getAppIconImage());

        // Escape closes the dashboard like the close button
        dialogPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION_MAP");
        // The same action key goes into all three input maps, so Escape fires whether focus is on
        // dialogPane, inside it, or elsewhere in the window.
        dialogPane.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "ESCAPE_ACTION_MAP");
        dialogPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE_ACTION_MAP");
        dialogPane.getActionMap().put("ESCAPE_ACTION_MAP", new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                btnOkActionPerformed(ae);
            }
        });

        // A JFrame hides itself on close by default. This listener makes the window's close
        // control also call hidden() on the charts and dispose the frame.
        this.addWindowListener(new WindowAdapter()
        {

            public void windowClosing(WindowEvent we)
            {
                // The event is not read by btnOkActionPerformed, so null is passed.
                btnOkActionPerformed(null);
            }

        });

        // The texts from the resource bundle replace the literal button labels set during layout.
        btnOk.setText(CLOSE_BUTTON);
        btnHelp.setText(HELP_BUTTON);

        // Each chart is registered in charts and then installed in its region. Regions 1 to 3 form
        // the top row, 4 to 6 the second, and 7 and 8 the full-width rows.
        AbstractIdmChart chart = null;
        
        chart = new TopValuesChart<>(new UserTopProfilesDataProvider(userId));
        charts.add(chart);
        region1.setContentPanel(chart);
        
        chart = new TopValuesChart<>(new UserTopLocationsDataProvider(userId));
        charts.add(chart);
        region2.setContentPanel(chart);
        
        chart = new TopValuesChart<>(new UserTopWlansDataProvider(userId));
        charts.add(chart);
        region3.setContentPanel(chart);
        
        chart = new TopValuesChart<>(new UserTopMacAddressesDataProvider(userId));
        charts.add(chart);
        region4.setContentPanel(chart);

        chart = new RatioEnpointIntegrityEvaluationChart(new UserEndpointIntegrityDataProvider(userId));
        charts.add(chart);
        region5.setContentPanel(chart);

        // The logo filler is not added to charts, so it gets no shown() or hidden() calls.
        region6.setContentPanel(new LogoFiller(LOGO_FILLER_ADDRESS));

        ShDetailsLauncherDataProvider dataProvider = null;
        chart = new PopularLoginTimeChart( new UserPopularLoginTimeDataProvider(userId)) ;
        charts.add(chart);
        region7.setContentPanel(chart);
        chart = new LoginAttemptsChart(new UserLoginAttemptsDataProvider(userId), false);
        charts.add(chart);
        region8.setContentPanel(chart);
        // A zero minimum size lets FormLayout shrink each region below its content's preferred
        // size when the frame is made smaller. All eight regions share this one Dimension
        // instance.
        final Dimension minimumSize = new Dimension(0, 0);
        region1.setMinimumSize(minimumSize);
        region2.setMinimumSize(minimumSize);
        region3.setMinimumSize(minimumSize);
        region4.setMinimumSize(minimumSize);
        region5.setMinimumSize(minimumSize);
        region6.setMinimumSize(minimumSize);
        region7.setMinimumSize(minimumSize);
        region8.setMinimumSize(minimumSize);
        
        // pack must run first because the centring uses the packed width and height, placing the
        // frame over the application's main window.
        pack();
        setLocation(GuiUtils.windowCenter(IDMTreeComponent.getBaseUI().getAppWin(), getWidth(),
                getHeight()));
    }

    /**
     * Charts are told they are shown before the frame becomes visible. setVisible(false) does not
     * call hidden(); only the close paths through btnOkActionPerformed do.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        if (isVisible)
        {
            showCharts();
        }
        super.setVisible(isVisible);
    }

    /**
     * Shared by the Close button, the Escape key and window closing. The event may be null, and
     * the charts are hidden before the frame is disposed.
     */
    private void btnOkActionPerformed(ActionEvent e)
    {
        hideCharts();
        this.dispose();
    }

    /**
     * Calls shown() on each registered chart, in the set's iteration order.
     */
    private void showCharts()
    {
        for (AbstractIdmChart chart : charts)
        {
            chart.shown();
        }
    }

    /**
     * Calls hidden() on each registered chart, in the set's iteration order.
     */
    private void hideCharts()
    {
        for (AbstractIdmChart chart : charts)
        {
            chart.hidden();
        }
    }

    /**
     * Runs the dashboard on its own. Once the framework has started, the frame is built on the
     * event dispatch thread for the user named "user". With EXIT_ON_CLOSE, the window listener
     * still hides the charts before the program exits.
     */
    public static void main(String[] arg) throws Exception
    {
        // The dashboard centres on the client program's window.
        ClientFramework.main(new String[0]);
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                try
                {
                    // If the system look and feel cannot be set, the exception is ignored and the
                    // current look and feel stays.
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch (Exception e)
                {
                    // do nothing
                }
                UserDashboard ud = new UserDashboard(User.getUserByName("user"));
                ud.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                ud.pack();
                ud.setVisible(true);
            }
        });

    }

    private JPanel dialogPane;

    private JPanel pnlChart;

    /**
     * Regions 1 to 8 are created and filled in initComponents; region6 is the only one without a
     * chart.
     */
    private RoundedPanel region1;

    private RoundedPanel region2;

    private RoundedPanel region3;

    private RoundedPanel region4;

    private RoundedPanel region5;

    private RoundedPanel region7;

    private RoundedPanel region8;

    private RoundedPanel region6;

    private JPanel pnlButtons;

    private JSeparator separator;

    private JButton btnOk;

    private JButton btnHelp;
}
