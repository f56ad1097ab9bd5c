package com.hp.nis.idm.idmtreecomponent.chart;

import ilog.views.chart.IlvLegend;
import ilog.views.chart.event.LegendDockingEvent;
import ilog.views.chart.event.LegendDockingListener;

import java.awt.Color;

/**
 * This class makes sure that the legend's background is set to a given background
 * only when it is docked.
 */
public class LegendBackgroundChanger implements LegendDockingListener {
	
	private IlvLegend legend;
	private Color background;
	private Color oldBackground;
	
	public LegendBackgroundChanger(IlvLegend legend, Color background) {
		this.legend = legend;
		this.background = background;
		// The background is captured before any docking change, so it can be restored when the
		// legend floats.
		this.oldBackground = legend.getBackground();
	}
	
	/**
	 * Implements LegendDockingListener interface.
	 */
      public void dockingChanged(LegendDockingEvent lde) {
      	// An "Absolute" position restores the original background; every other position, including
      	// null, uses the given one.
      	if(lde.getNewPosition() != null && lde.getNewPosition().equalsIgnoreCase("Absolute"))
          	legend.setBackground(oldBackground);
          else
          	legend.setBackground(background);
      		// This runs after either branch and re-adds the legend at its new position, but only
      		// while it belongs to a chart.
      		if(legend.getChart() != null)
      			legend.getChart().addLegend(legend, lde.getNewPosition());
      }

}
