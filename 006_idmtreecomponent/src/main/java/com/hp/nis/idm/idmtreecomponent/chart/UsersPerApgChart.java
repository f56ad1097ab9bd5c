/*
 * Shows user counts per access policy group, either as a bar chart when several rows arrive or as
 * a two-slice pie chart when exactly one row arrives, and swaps the panel's content between those
 * charts and plain message labels. initChart builds both charts with their data sources, rendering
 * hints, interactors, legend, header and labels, and must run before receiveData or show, since
 * both read those fields. receiveData stores the provider's rows in the shared data list, fills
 * the matching chart, rebuilds the legend and rewrites the totals label. The highlight and pick
 * listeners read that same list: highlighting shows a tooltip and a hand cursor, and picking fires
 * a navigation selection to the matching group.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.chartModel.UsersPerApgData;
import com.hp.nis.idm.idmtreecomponent.APolicyNavObject;
import com.hp.nis.idm.idmtreecomponent.IDMTreeComponent;
import com.hp.nis.idm.idmtreecomponent.RealmNavObject;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.UsersPerApgDataProvider;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.phluid.NavObjectSelectionEvent;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartPickInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Paint;
import java.awt.Point;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UsersPerApgChart extends AbstractIdmChart {

    /**
     * Resource bundle from which each message constant below is read once, when the class loads.
     */
    public static final Resource res =
            new Resource("com.hp.nis.idm.idmtreecomponent.resource.usersPerApgChart");
            
    public static final String USERS_LEGEND_ITEM =
            res.getString("usersLegendItem");
            
    public static final String USERS_LOGGED_IN_LEGEND_ITEM =
            res.getString("usersLoggedInLegendItem");
            
    public static final String WAIT_MESSAGE =
            res.getString("waitMessage");
            
    /**
     * The text is searched for the tokens "<loggedIn>" and "<users>", which createHeader and
     * receiveData replace with counts.
     */
    public static final String TOTAL_USERS_MESSAGE =
            res.getString("totalUsersMessage");
            
    public static final String LEGEND_MESSAGE =
            res.getString("legendMessage");
            
    public static final String USERS_TOOLTIP =
            res.getString("usersTooltip");
            
    public static final String USERS_LOGGED_IN_TOOLTIP =
            res.getString("usersLoggedInTooltip");
            
    public static final String REALM_TOOLTIP =
            res.getString("realmTooltip");
            
    public static final String NO_USR_LGDIN_MESSAGE =
            res.getString("noUsersLogedInMessage");
            
    public static final String NO_USR_MESSAGE =
            res.getString("noUsersMessage");

    /**
     * Only hands the provider to the superclass; no chart or label exists until initChart runs.
     */
    public UsersPerApgChart(UsersPerApgDataProvider dataProvider) {
        super(dataProvider);
    }

    public void init() {
    }

    public void destroy() {
    }

    /**
     * Builds both charts and all Swing parts; createHeader is called after showLegendCheck is
     * created because the header panel places that checkbox.
     */
    public void initChart() {

        chart = new IlvChart();
        pieChart = new IlvChart(3);

        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);

        pieDataSource = new IlvDefaultDataSource();
        pieUsers = new IlvDefaultDataSet("Users");

        pieDataSource.addDataSet(pieUsers);

        pieChart.setDataSource(pieDataSource);

        // Seeds two zero points so receiveData can overwrite indexes 0 and 1 with setData instead
        // of appending new points on each update.
        pieUsers.addData(0, 0);
        pieUsers.addData(1, 0);

        chart.setType(1);
        chart.setXGridVisible(false);
        chart.setAntiAliasing(true);

        // Bars are measured from zero.
        chart.getYAxis(0).setDataMin(0.0);
        chart.getXScale().setLabelVisible(false);
        chart.getXScale().setMinorTickVisible(false);
        chart.getXScale().setMajorTickVisible(false);
        chart.getYScale(0).setMinorTickVisible(false);
        pieChart.setAntiAliasing(true);
        pieChart.getYAxis(0).setDataMin(0.0);

        chart.setRenderer(0, new IlvBarChartRenderer(1));

        // Its per-index style is also passed to the legend items in receiveData, so each legend
        // entry gets the same style as the bar at that index.
        usersHint = new MultiColorRenderingHint();
        Paint usersLoggedGrad =
                IlvColor.getGradient(0,
                GuiUtils.getColor("Good"));

        usersLoggedStyle = new IlvStyle(usersLoggedGrad, usersLoggedGrad);
        usersLoggedInHint = new IlvDefaultDataRenderingHint(usersLoggedStyle);

        // Slice 0 holds users not logged in and slice 1 holds logged-in users, matching the values
        // receiveData writes at those indexes.
        pieChart.getRenderer(0).setRenderingHint(pieUsers, 0, usersHint);
        pieChart.getRenderer(0).setRenderingHint(pieUsers, 1, usersLoggedInHint);

        // One listener, and therefore one tooltip annotation, is shared by both charts; each chart
        // still gets its own interactor instance.
        ChartInteractionListener lst = new HighlightListener();

        IlvChartHighlightInteractor inter = new IlvChartHighlightInteractor();

        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);

        chart.addInteractor(inter);
        inter = new IlvChartHighlightInteractor();

        inter.setPickingMode(1);
        inter.addChartInteractionListener(lst);

        pieChart.addInteractor(inter);

        // Each chart gets its own pick interactor and listener; both listeners resolve a clicked
        // point to a row in the same way.
        IlvChartPickInteractor pickInter = new IlvChartPickInteractor();

        pickInter.addChartInteractionListener(new ApgPickListener());
        chart.addInteractor(pickInter);

        pickInter = new IlvChartPickInteractor();

        pickInter.addChartInteractionListener(new ApgPickListener());
        pieChart.addInteractor(pickInter);

        // Starts unchecked, so no legend is attached until show sees the box selected.
        showLegendCheck = new JCheckBox(LEGEND_MESSAGE, false);
        // Created around the bar chart; show moves it to whichever chart is displayed.
        scrolledLegend = new ScrolledLegend(chart, showLegendCheck);
        legend = scrolledLegend.getLegend();

        // Base-10 logarithmic scale, so counts of 10, 100 and 1000 sit at evenly spaced heights.
        chart.getYScale(0).setLogarithmic(10);
        header = createHeader();
        chart.setBorder(Borders.TABBED_DIALOG_BORDER);
        waitingMessage = new JLabel(WAIT_MESSAGE);
        waitingMessage.setHorizontalAlignment(SwingConstants.CENTER);
        noUsersLoggedInMessage = new JLabel(NO_USR_LGDIN_MESSAGE);
        noUsersLoggedInMessage.setHorizontalAlignment(SwingConstants.CENTER);
        noUsersMessage = new JLabel(NO_USR_MESSAGE);
        noUsersMessage.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Replaces the panel's whole content with one component; because removeAll also drops the
     * header, the totals line and checkbox appear only while a chart is shown.
     */
    void show(Component comptoshow) {

        removeAll();
        add(comptoshow, BorderLayout.CENTER);
        revalidate();
        repaint();

        if (comptoshow instanceof IlvChart) {
            add(header, BorderLayout.NORTH);

            final IlvChart showChart = (IlvChart) comptoshow;

            // Both chart headers are cleared before the legend is attached, so it ends up on the
            // shown chart at most and only when the checkbox is selected.
            scrolledLegend.setChart(showChart);
            chart.setHeader(null);
            pieChart.setHeader(null);
            if (showLegendCheck.isSelected()) {
                showChart.setHeader(scrolledLegend);
            }
            showChart.validate();
        }
    }

    /**
     * rows must be a non-null List; its elements are only cast to UsersPerApgData when they are
     * read.
     */
    public void receiveData(DataProvider dataProvider, Object rows) {
        int lastSize = -1;

        if (data != null) {
            lastSize = data.size();
        }

        data = (List<UsersPerApgData>) rows;

        int index = 0;
        int totalUsersCount = 0;
        int totalLoggedInUsersCount = 0;

        // Row count picks the view: none shows the waiting message, one shows the pie chart, and
        // two or more show the bar chart.
        switch (data.size()) {
            case 0:
                show(waitingMessage);

                break;

            case 1: {

                UsersPerApgData s_row = data.get(0);
                int s_usersCount = s_row.getUsersCount();
                int s_usersLoggedInCount = s_row.getUsersLoggedInCount();

                totalUsersCount += s_usersCount;
                totalLoggedInUsersCount += s_usersLoggedInCount;

                // Example: 10 users with 4 logged in gives slice 0 = 6 and slice 1 = 4, so the
                // slices add up to the total.
                pieUsers.setData(0, 0.0, s_usersCount - s_usersLoggedInCount);
                pieUsers.setData(1, 1.0, s_usersLoggedInCount);

                // The pie values are written before this check, but with a total of zero the
                // message is shown instead of the chart.
                if (totalUsersCount == 0) {
                    show(noUsersMessage);
                    break;
                }
                show(pieChart);
                // Legend holds two items: the logged-in style, then the multi-color style at index
                // 0 for all users.
                legend.clear();
                legend.addLegendItem(new StyledLegendItem(usersLoggedStyle,
                        USERS_LOGGED_IN_LEGEND_ITEM));

                IlvLegendItem item =
                        new StyledLegendItem(usersHint.getStyle(index),
                        USERS_LEGEND_ITEM);

                legend.addLegendItem(item);
                break;
            }

            default:
                // New data sets are created on every call and put in slots 0 and 1, which discards
                // the previous bars; the hints are set again because they are tied to these data
                // set objects.
                users = new IlvDefaultDataSet("Users");
                usersLoggedIn = new IlvDefaultDataSet("Logged in users");
                dataSource.setDataSet(0, users);
                dataSource.setDataSet(1, usersLoggedIn);

                chart.getRenderer(0).setRenderingHint(users, usersHint);
                chart.getRenderer(0).setRenderingHint(usersLoggedIn,
                        usersLoggedInHint);
                legend.clear();
                legend.addLegendItem(new StyledLegendItem(usersLoggedStyle,
                        USERS_LOGGED_IN_LEGEND_ITEM));

                // A row's list position is its x value and its style index, and the listeners map
                // a point's index back to data.get(index); for example the third row is drawn at x
                // = 2 with style 2.
                for (UsersPerApgData row : data) {
                    int usersCount = row.getUsersCount();
                    int usersLoggedInCount = row.getUsersLoggedInCount();

                    totalUsersCount += usersCount;
                    totalLoggedInUsersCount += usersLoggedInCount;
                    users.addData(index, usersCount);
                    usersLoggedIn.addData(index, usersLoggedInCount);

                    String apgName = row.getApgName();

                    IlvLegendItem item =
                            new StyledLegendItem(usersHint.getStyle(index),
                            apgName);
                    legend.addLegendItem(item);
                    index++;
                }
                // Example: every group reporting 0 users gives a total of 0 and shows
                // noUsersMessage instead of an empty bar chart.
                if (totalUsersCount == 0) {
                    show(noUsersMessage);
                    break;
                }
                show(chart);
                pieChart.setHeader(null);
        }
        // Runs after every branch, including the empty one where both totals are 0; with 10 users
        // and 4 logged in, "<loggedIn>" becomes 4 and "<users>" becomes 10.
        lblUsersCount.setText(TOTAL_USERS_MESSAGE.
                replace("<loggedIn>", "" + totalLoggedInUsersCount).replace(
                "<users>", "" + totalUsersCount));
    }

    /**
     * Returns only the bar chart's source; the pie chart's source is not exposed.
     */
    public IlvDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Shows a tooltip for the point under the mouse and switches the window cursor between hand
     * and default.
     */
    private class HighlightListener implements ChartInteractionListener {

        private IlvDataLabelAnnotation m_annot = new ToolTip();
        
        public void interactionPerformed(ChartInteractionEvent evt) {
            
            ChartHighlightInteractionEvent hevt =
                    (ChartHighlightInteractionEvent) evt;
            IlvDisplayPoint dp = hevt.getDisplayPoint();
            
            if (hevt.isHighlighted()) {
                
                // With one row the pie has two points, indexes 0 and 1, and both belong to that
                // row, so index 0 is used instead of the point index.
                UsersPerApgData row = data.get(data.size() == 1 ? 0 : dp.
                        getIndex());
                
                if (row != null) {
                    
                    // Sets the cursor on the top-level window, so the panel must already sit
                    // inside one.
                    UsersPerApgChart.this.getTopLevelAncestor().setCursor(
                            Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    m_annot.setText(row.getApgName() + USERS_TOOLTIP +
                    row.getUsersCount() + USERS_LOGGED_IN_TOOLTIP +
                    row.getUsersLoggedInCount() + REALM_TOOLTIP +
                    row.getRealmName());
                    
                    // Attaches the shared annotation to the highlighted point; the else branch
                    // detaches it from that same point when the highlight ends.
                    dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), m_annot);
                }
            } else {
                dp.getRenderer().setAnnotation(dp.getDataSet(), dp.getIndex(), null);
                UsersPerApgChart.this.getTopLevelAncestor().setCursor(
                        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Tooltip annotation that ignores both the text and the point when choosing where to draw.
     */
    private class ToolTip extends IlvDataLabelAnnotation {

        // Places the label at a fixed position relative to the chart panel
        protected Point computeLabelLocation(String text,
                IlvDisplayPoint point) {

            // Example: a panel 800 wide and 400 high puts the label at (400, 100).
            return new Point(
                    UsersPerApgChart.this.getWidth() / 2,
                    UsersPerApgChart.this.getHeight() / 4);
        }
    }

    /**
     * Handles a click on a bar or slice: looks up the access policy group by name and realm, finds
     * its navigation object under its realm, and fires a selection of it.
     */
    private class ApgPickListener implements ChartInteractionListener {

        public void interactionPerformed(ChartInteractionEvent evt) {

            UsersPerApgChart.this.getTopLevelAncestor().setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            IlvDisplayPoint dp = evt.getDisplayPoint();

            // Same row lookup as the highlight listener: index 0 when there is one row, otherwise
            // the point's index.
            UsersPerApgData row = data.get(data.size() == 1 ? 0 : dp.
                    getIndex());

            if (row != null) {
                try {
                    String apgName = row.getApgName();
                    String realmName = row.getRealmName();

                    AccessPolicyGroup apg =
                            AccessPolicyGroup.
                            getAccessPolicyGroupByNameAndRealm(apgName,
                            realmName);

                    RealmNavObject rno =
                            IDMTreeComponent.getIDMHomeNavObject().
                            getRealmGroupNavObject().getRealmNavObjectByRealm(
                            apg.getRealm());

                    APolicyNavObject ano = rno.getAPGNavObjectByAPG(apg);

                    // The listener itself is passed as the event source, together with the tree
                    // component's context.
                    IDMTreeComponent.getBaseUI().getNavSelector().
                            fireNavObjectSelection(new NavObjectSelectionEvent(
                            this, ano, IDMTreeComponent.
                            getIDMTreeCompContext(), false));
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    /**
     * Header row with the totals label filling the left column and the legend checkbox
     * right-aligned after a label gap; it also creates lblUsersCount, initially showing zero for
     * both counts.
     */
    private JPanel createHeader() {
        JPanel panel1 = new JPanel();

        lblUsersCount = new JLabel(
                TOTAL_USERS_MESSAGE.replace("<loggedIn>", "0").replace(
                "<users>", "0"));

        CellConstraints cc = new CellConstraints();

        panel1.setLayout(new FormLayout(new ColumnSpec[]{
                            new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT,
                    1), FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                            new ColumnSpec(ColumnSpec.RIGHT, Sizes.DEFAULT, 1),
                        }, new RowSpec[]{
                            FormFactory.DEFAULT_ROWSPEC
                        }));

        panel1.add(lblUsersCount, cc.xy(1, 1));
        panel1.add(showLegendCheck, cc.xy(3, 1));

        panel1.setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
        panel1.setBorder(Borders.TABBED_DIALOG_BORDER);

        return panel1;
    }
    /**
     * Bar chart shown when two or more rows arrive.
     */
    private IlvChart chart;
    private IlvDefaultDataSource dataSource;
    private IlvDefaultDataSet users;
    private IlvDefaultDataSet usersLoggedIn;
    /**
     * Legend owned by scrolledLegend; receiveData clears it and refills it on each update that has
     * rows.
     */
    private IlvLegend legend;
    private MultiColorRenderingHint usersHint;
    private IlvDataRenderingHint usersLoggedInHint;
    private IlvStyle usersLoggedStyle;
    /**
     * Latest rows from the provider, null until the first receiveData call; both listeners index
     * into it.
     */
    protected List<UsersPerApgData> data;
    private JLabel lblUsersCount;
    private JPanel header;
    private JLabel waitingMessage;
    private JLabel noUsersLoggedInMessage;
    private JLabel noUsersMessage;
    private JCheckBox showLegendCheck;
    ScrolledLegend scrolledLegend;
    /**
     * Two-slice chart shown when exactly one row arrives.
     */
    private IlvChart pieChart;
    /**
     * Always holds exactly two points, seeded in initChart and overwritten in receiveData.
     */
    private IlvDefaultDataSet pieUsers;
    private IlvDefaultDataSource pieDataSource;
}
