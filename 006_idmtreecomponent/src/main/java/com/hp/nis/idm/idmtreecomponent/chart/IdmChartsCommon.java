/*
 * Constants and comparators shared by the chart views: colors, the selection rendering hint,
 * legend position, on-demand chart ids with their texts, time patterns and a session-history model
 * listener. LOCATION_COMPARATOR sorts legend items whose labels read "ip : point", and
 * FAKE_COMPARATOR treats every pair as equal. All members are static and are set up when the class
 * loads.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.GuiUtils;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.util.IpUtils;

import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.graphic.IlvDefaultDataRenderingHint;
import ilog.views.util.java2d.IlvPattern;

import java.awt.Color;
import java.util.Comparator;

public class IdmChartsCommon {
	/**
	 * Not final, but SELECTION_HINT reads it when the class loads, so assigning a new color later
	 * does not change that hint.
	 */
	public static Color SELECTION_COLOR = Color.RED; 
	public static final Color CHARTS_BACKGROUND = GuiUtils.getColor("ChartBackground");

	
	// -----------------------------------------------
	// --- Chart.
	// -----------------------------------------------
	public static final String CHART_LEGEND_POSITION = "North_Top";
	public static IlvDataRenderingHint SELECTION_HINT = new IlvDefaultDataRenderingHint(new IlvStyle(SELECTION_COLOR,new IlvPattern(0x42, SELECTION_COLOR, Color.WHITE)));

	public static final String ESCAPE_ACTION_MAP_STRING = "ESCAPE_ACTION_MAP";

	public static final int USER_DASHBOARD_TOP_VALUE = 20;

	public static final IdmModelEventListener SESSION_HISTORY_LISTENER =
			new IdmModelEventListener(8,
			new Class[] {SessionHistory.class});

	
	public static final String ON_DEMAND_CHARTS_GROUP = "On Demand Charts";

	/**
	 * Ids 0 to 3 pair with the display texts declared right below them, in the same order.
	 */
	public static final int ON_DEMAND_LOGINS_PROFILE = 0;
	public static final int ON_DEMAND_LOGINS_LOCATION = 1;
	public static final int ON_DEMAND_LOGINS_TIME = 2;
	public static final int ON_DEMAND_LOGINS_WLAN = 3;

	public static final String ON_DEMAND_LOGINS_PROFILE_TEXT = "Profile";
	public static final String ON_DEMAND_LOGINS_LOCATION_TEXT = "Location";
	public static final String ON_DEMAND_LOGINS_TIME_TEXT = "Time";
	public static final String ON_DEMAND_LOGINS_WLAN_TEXT = "WLAN";

	public static final Comparator<IlvLegendItem> LOCATION_COMPARATOR =
			new Comparator<IlvLegendItem>() {
				public int compare(IlvLegendItem legendItem1, IlvLegendItem legendItem2) {
					String location1 = legendItem1.getLabel();
					String location2 = legendItem2.getLabel();

					int index1 = location1.indexOf(':');
					int index2 = location2.indexOf(':');
					int result = 0;
					if (index1 >= 0 && index2 >= 0) {
						String ip1 = location1.substring(0, index1).trim();
						String ip2 = location2.substring(0, index2).trim();
						result = IpUtils.compareTokenStrings(ip1, ip2, ".");
						if (result == 0) {
							String point1 = location1.substring(index1 + 1).trim();
							String point2 = location2.substring(index2 + 1).trim();

							boolean isBssid1 = point1.indexOf(':') >= 0;
							boolean isBssid2 = point2.indexOf(':') >= 0;

							if (isBssid1 && isBssid2) {
								result = IpUtils.compareTokenStrings(point1, point2, ":");
							} else if (!isBssid1 && !isBssid2) {
								// A remainder without ':' that is not a plain integer makes
								// Integer.valueOf throw NumberFormatException.
								Integer port1 = Integer.valueOf(point1);
								Integer port2 = Integer.valueOf(point2);
								result = port1.compareTo(port2);
							} else {
								result = (isBssid1 ? 1 : -1);
							}
						}
					} else {
						result = location1.compareToIgnoreCase(location2);
					}
					return result;
				}
			};

	/**
	 * Every pair compares equal, so a stable sort leaves the items in their original order.
	 */
	public static final Comparator<IlvLegendItem> FAKE_COMPARATOR =
			new Comparator<IlvLegendItem>() {
				public int compare(IlvLegendItem legendItem1, IlvLegendItem legendItem2) {
					return 0;
				} 	
			};

	/**
	 * In SimpleDateFormat syntax, "h a" gives labels such as "3 PM" and "hh:mm a" gives "03:05
	 * PM".
	 */
	public static final String LOGINS_PER_HOUR_HOUR_FORMAT = "h a";
	public static final String USERS_LOGGED_IN_MINUTE_FORMAT = "hh:mm a";
}
