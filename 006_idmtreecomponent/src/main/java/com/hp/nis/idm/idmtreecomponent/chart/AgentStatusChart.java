/*
 * Draws a two-bar chart of active and inactive agent counts from the list an
 * AgentStatusDataProvider pushes. initChart runs once through getComponent and builds the chart,
 * its data source, a bar renderer, two bar styles from the Good and Critical colors, and a zoom
 * interactor. receiveData replaces the data set on each call and reapplies the two styles. Because
 * it uses the chart and data source, it needs initChart to have run before the first value
 * arrives.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.chartModel.AgentStatusData;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.AgentStatusDataProvider;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;
import com.hp.phluid.Resource;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.chart.interactor.IlvChartZoomInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class AgentStatusChart extends AbstractIdmChart {
    
    public static final Resource res = 
        new Resource("com.hp.nis.idm.idmtreecomponent.resource.agentStatusChart");
    
    public static final String ACTIVE_LABEL = res.getString("activeLabel");
    
    public static final String INACTIVE_LABEL = res.getString("inactiveLabel");

    /**
     * Fixes the label order, with active first, so the labels line up with data indexes 0 and 1.
     */
    static final String[] STATUS_LABELS = {ACTIVE_LABEL, INACTIVE_LABEL};
    
    private IlvChart chart;

    private IlvDataSource dataSource;

    private IlvDefaultDataSet status;

    private IlvDefaultDataRenderingHint activeHint;

    private IlvDefaultDataRenderingHint inactiveHint;
    
    private ArrayList<Class> columnTypes;
    
    /**
     * Built lazily, with two Integer entries, one per status column.
     */
    public ArrayList<Class> getColumnTypes(){
        if(columnTypes == null){
            columnTypes = new ArrayList<Class>();
            columnTypes.add(Integer.class);
            columnTypes.add(Integer.class);
        }
        return columnTypes;
    }

    public AgentStatusChart(AgentStatusDataProvider dataProvider) {
        super(dataProvider);
    }

    @Override
    public void initChart() {
        chart = new IlvChart();
        this.add(chart, BorderLayout.CENTER);

        dataSource = new IlvDefaultDataSource();
        chart.setDataSource(dataSource);
        // A category X scale puts one bar per data index instead of drawing a numeric axis.
        chart.getXScale().setCategory(true);
        chart.getXScale().setMajorTickVisible(false);
        chart.getYScale(0).setMinorTickVisible(false);

        // Set the chart type.
        chart.setType(1);

        // Hide the vertical grid.
        chart.setXGridVisible(false);

        // Turn on the antialiasing to have smooth rendering.
        chart.setAntiAliasing(true);


        // The Y axis starts at 0 so the bar heights can be compared directly.
        chart.getYAxis(0).setDataMin(0);


        chart.getXScale().setVisible(true);

        chart.setYGridVisible(true);

        // render the data as bars
        IlvBarChartRenderer r = new IlvBarChartRenderer(1);
        chart.setRenderer(0, r);

        // define the rendering hints
        Paint grad = IlvColor.getGradient(0, GuiUtils.getColor("Good"));
        IlvStyle style = new IlvStyle(Color.white, grad);
        activeHint = new IlvDefaultDataRenderingHint(style);

        Paint grad2 = IlvColor.getGradient(0, GuiUtils.getColor("Critical"));
        IlvStyle style2 = new IlvStyle(Color.white, grad2);
        inactiveHint = new IlvDefaultDataRenderingHint(style2);
        
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        // Pressing the right button (BUTTON3) zooms out, and each interaction event is printed to
        // standard output.
        IlvChartZoomInteractor zoom = new IlvChartZoomInteractor();
        zoom.setZoomOutEventMask(InputEvent.BUTTON3_DOWN_MASK);

        zoom.addChartInteractionListener(new ChartInteractionListener() {
            public void interactionPerformed(ChartInteractionEvent event) {
                System.out.println("event: " + event);
            }
        });
        chart.addInteractor(zoom);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void receiveData(DataProvider dataProvider, Object value) {
        List<AgentStatusData> data = (List<AgentStatusData>)value;
        
        // A fresh data set is built on every call, so values never accumulate between updates.
        status = new IlvDefaultDataSet("IDM Logins");
        status.useXValues(false);
        status.setDataLabels(STATUS_LABELS);

        // Setting slot 0 replaces the previous data set. The rendering hints below are set again
        // because they are tied to this new set.
        dataSource.setDataSet(0, status);

        // Add the data.
        if (data.size() > 0) {
            // The list is read by the state of its first entry. If that entry is active, its count
            // goes to bar 0 and bar 1 gets 0 whatever follows; for example, [active 7] gives 7 and
            // 0. Otherwise the first entry counts as inactive, and a second entry, if present,
            // supplies the active count; for example, [inactive 3, active 5] gives 5 and 3, and
            // [inactive 3] gives 0 and 3. An empty list gives 0 and 0.
            if (data.get(0).isState()) {
                status.addData(0, data.get(0).getCount().intValue());
                status.addData(1, 0.0);
            } else {
                if (data.size() > 1) {
                    status.addData(0, data.get(1).getCount().intValue());
                    status.addData(1, data.get(0).getCount().intValue());
                } else {
                    status.addData(0, 0.0);
                    status.addData(1, data.get(0).getCount().intValue());
                }
            }
        } else {
            status.addData(0, 0.0);
            status.addData(1, 0.0);
        }
        
        // Assign the rendering hint to each data item.
        chart.getRenderer(0).setRenderingHint(status, 0, activeHint);
        // Index 0 gets the active style and index 1 the inactive style, matching STATUS_LABELS.
        chart.getRenderer(0).setRenderingHint(status, 1, inactiveHint);
    }
}
