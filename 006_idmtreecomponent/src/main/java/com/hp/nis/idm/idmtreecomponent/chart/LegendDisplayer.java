package com.hp.nis.idm.idmtreecomponent.chart;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvLegend;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * This is a small component displayed as a check box in a panel, that allows you to 
 * make a legend visible or not.
 */
public class LegendDisplayer extends JCheckBox {
	private IlvChart chart;
	private IlvLegend legend;
	private String position;
	private boolean display;
	private Color background;

	/**
	 * Creates a legend displayer check box.
	 * @param chart the chart owning the legend.
	 * @param legend The legend to render.
	 * @param label The label for the legend displayer check box.
	 * @param initialState Whether the legend is initially displayed or not.
	 */
	public LegendDisplayer(IlvChart chart, IlvLegend legend, String label, boolean initialState) {
		super(label);
		this.chart = chart;
		this.legend = legend;
		position = chart.getLegendPosition();
		background = legend.getBackground();
		init(initialState);
	}
	
	/**
	 * Sets the chart that contains the legend handled by this LegendDisplayer.
	 */
	public void setChart(IlvChart chart) {
		// The coordinates and position are read before the legend leaves the old chart, so an
		// absolute placement carries over to the new one.
		int x = legend.getX();
		int y = legend.getY();

		position = this.chart.getLegendPosition();
		this.chart.setLegendVisible(false);
		this.chart = chart;
		this.chart.addLegend(legend, position);
		legend.setLocation(x, y);
		displayLegend(display);
	}

	/*
	 * Applies the initial state and adds a listener that shows or hides
	 * the legend when the check box changes.
	 */
	private void init(boolean initialState) {
		// The listener is added after setSelected, so the initial state is applied once and does
		// not trigger a second displayLegend.
		displayLegend(initialState);
		setSelected(initialState);
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent ie) {
				displayLegend(((JCheckBox) ie.getItemSelectable()).isSelected());
			}
		});
	}

	/*
	 * Does the actual display of the legend.
	 */
	private void displayLegend(boolean display) {
		this.display = display;
		if (display) {
			chart.addLegend(legend, position);
			legend.setVisible(true);
			legend.setBackground(background);
		} else {
			// The position is saved on hide, so showing the legend again puts it back where the
			// user left it.
			position = chart.getLegendPosition();
			chart.remove(legend);
			legend.setVisible(false);
		}
		// An absolute legend does not change the layout, so a repaint is enough; a docked legend
		// needs revalidate to lay out the chart again.
		if (position.equalsIgnoreCase("Absolute"))
			chart.repaint();
		else
			chart.revalidate();
		
	}
	
	public void updateLegend() {
		if(isSelected()) {
			// This uses the legend's own current position, not the saved field, and does nothing
			// while the box is unchecked.
			chart.addLegend(legend, legend.getPosition());
		}
	}

}
