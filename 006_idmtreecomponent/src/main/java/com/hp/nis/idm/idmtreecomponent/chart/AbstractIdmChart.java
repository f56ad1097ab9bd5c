/*
 * Base for chart panels that subscribe to data providers while visible and cache the last value
 * each provider sent. shown registers the chart with every provider, and hidden unregisters it.
 * Providers push values through the Observer update method, which stores the value per provider
 * and forwards it to the subclass's receiveData. The subclass builds its chart in initChart, which
 * getComponent runs once, on the first call.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.ContentPanel;
import com.hp.nis.idm.idmtreecomponent.chart.dataProvider.DataProvider;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractIdmChart extends JPanel implements ContentPanel, Observer {
    
    private Map<DataProvider, Object> data;
    private Collection<DataProvider> dataProviders;
    
    protected boolean chartInited;

    /**
     * The varargs are copied into a HashSet, so a provider passed twice is registered only once.
     */
    public AbstractIdmChart(DataProvider... dataProviders) {
    	Set<DataProvider> _dataProviders = new HashSet<DataProvider>();
    	for (DataProvider dataProvider : dataProviders) {
    		_dataProviders.add(dataProvider);
    	}
        _init(_dataProviders);
    }

    /**
     * Keeps the given collection itself, without copying it.
     */
    public AbstractIdmChart(Collection<DataProvider> dataProviders) {
        _init(dataProviders);
    }

    private void _init(Collection<DataProvider> dataProviders) {
        this.dataProviders = dataProviders;
        data = new HashMap<DataProvider, Object>();
        setLayout(new BorderLayout());
        setBackground(IdmChartsCommon.CHARTS_BACKGROUND);
    }
    

    public void abandoned() {
    }

    protected abstract void initChart();
    public abstract void receiveData(DataProvider dataProvider, Object data);

    public void modelChanged() {
    }

    public void newUser() {
    }

    protected Object getData(DataProvider dataProvider) {
        return data.get(dataProvider);
    }

    protected Collection<DataProvider> getDataProviders() {
        return dataProviders;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any other Observable are ignored.
        if (!(observable instanceof DataProvider)) {
            return;
        }
        DataProvider dataProvider = (DataProvider) observable;
        // The value is cached before receiveData runs, so getData already returns it inside that
        // call.
        this.data.put(dataProvider, data);
        receiveData(dataProvider, data);
    }

    @Override
    public void destroy() {
    }

    @Override
    public JComponent getComponent() {
        // chartInited makes sure initChart runs only once, when the component is first requested.
        if (!chartInited) {
            chartInited = true;
            initChart();
        }
        return this;
    }

    public void hidden() {
        for (DataProvider dataProvider : dataProviders) {
            dataProvider.removeDataReceiver(this);
        }

    }

    @Override
    public void init() {
    }

    public boolean showTitle() {
        return true;
    }

    public void shown() {
        for (DataProvider dataProvider : dataProviders) {
            dataProvider.addDataReceiver(this);
        }
    }

}
