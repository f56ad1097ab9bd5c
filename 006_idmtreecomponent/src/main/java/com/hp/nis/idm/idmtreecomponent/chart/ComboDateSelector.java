/*
 * Turns a choice of named date range into a begin and end time in milliseconds and publishes it as
 * a "DateRange" property change whose old and new values are two-element Long arrays. A user
 * selection flows through dateSelected into updateDateRange, which takes the bounds from TimeUtil
 * or, for "Custom...", from the modal DateRangePickerDialog. A timer created with
 * IdmFixedRateTimer.DAY calls update, which recomputes relative ranges such as Today so they move
 * with the calendar. The remembered item, bounds and array are kept in step so that an event fires
 * only when the bounds really change.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.idm.common.IdmFixedRateTimer;
import com.hp.nis.idm.common.TimeUtil;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ComboDateSelector extends JComboBox implements Observer {
	public static final String DATE_RANGE_PROPERTY = "DateRange";

	public static final int BEGIN_DATE = 0;
	public static final int END_DATE = 1;
	
	public static final String ALL = "All";
	public static final String TODAY = "Today";
	public static final String YESTERDAY = "Yesterday";
	public static final String THIS_WEEK = "This week";
	public static final String LAST_WEEK = "Last week";
	public static final String THIS_MONTH = "This month";
	public static final String LAST_MONTH = "Last month";
	public static final String CUSTOM = "Custom...";
	
	public static final String DATE_ITEMS[] = { ALL, TODAY, YESTERDAY, THIS_WEEK,
			LAST_WEEK, THIS_MONTH, LAST_MONTH, CUSTOM };

	/**
	 * Each selector owns its own picker dialog, parented to the same owner as the selector's
	 * constructor argument.
	 */
	private DateRangePickerDialog datesPicker;
	/**
	 * The starting values equal what ALL computes (0 to Long.MAX_VALUE), so choosing All first
	 * fires no event.
	 */
	private long selectedBeginTime = 0;
	private long selectedEndTime = Long.MAX_VALUE;
	private String selectedDateItem = ALL;
	/**
	 * Passed as the old value of the next event and then replaced by the new array, never changed
	 * in place.
	 */
	private Long[] selectedDateRange = { selectedBeginTime, selectedEndTime };
	private IdmFixedRateTimer dayTimer;
	
	public ComboDateSelector(Frame owner) {
		super(DATE_ITEMS);
		this.datesPicker = new DateRangePickerDialog(owner);
		init();
	}

	public ComboDateSelector(Dialog owner) {
		super(DATE_ITEMS);
		this.datesPicker = new DateRangePickerDialog(owner);
		init();
	}

	private void init() {
		dayTimer = new IdmFixedRateTimer(IdmFixedRateTimer.DAY);
		// The observer is registered before start so no tick can arrive unobserved.
		dayTimer.addObserver(this);
		dayTimer.start();
		
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				dateSelected(ae);
			}
		});
	}

	public void dateSelected(ActionEvent ae) {
		String dateItem = (String) getSelectedItem();
		// Picking the item already in effect does nothing, except Custom, which always reopens the
		// dialog so another range can be chosen.
		if (!dateItem.equalsIgnoreCase(selectedDateItem)
				|| (dateItem.equalsIgnoreCase(CUSTOM))) {
			updateDateRange(dateItem);
		}
	}

	public void updateDateRange(String dateItem) {
		long beginTime = 0;
		long endTime = 0;

		if (dateItem.equalsIgnoreCase(ALL)) {
			endTime = Long.MAX_VALUE;
		} else if (dateItem.equalsIgnoreCase(TODAY)) {
			beginTime = TimeUtil.getTodaysBeginInMillis();
			endTime = TimeUtil.getTodaysEndInMillis();
		} else if (dateItem.equalsIgnoreCase(YESTERDAY)) {
			beginTime = TimeUtil.getYesterdaysBeginInMillis();
			endTime = TimeUtil.getYesterdaysEndInMillis();
		} else if (dateItem.equalsIgnoreCase(THIS_WEEK)) {
			beginTime = TimeUtil.getThisWeeksBeginInMillis();
			endTime = TimeUtil.getThisWeeksEndInMillis();
		} else if (dateItem.equalsIgnoreCase(LAST_WEEK)) {
			beginTime = TimeUtil.getLastWeeksBeginInMillis();
			endTime = TimeUtil.getLastWeeksEndInMillis();
		} else if (dateItem.equalsIgnoreCase(THIS_MONTH)) {
			beginTime = TimeUtil.getThisMonthsBeginInMillis();
			endTime = TimeUtil.getThisMonthsEndInMillis();
		} else if (dateItem.equalsIgnoreCase(LAST_MONTH)) {
			beginTime = TimeUtil.getLastMonthsBeginInMillis();
			endTime = TimeUtil.getLastMonthsEndInMillis();
		} else if (dateItem.equalsIgnoreCase(CUSTOM)) {
			// The dialog is modal, so this call blocks until OK, Cancel or closing hides it, and
			// the option is read afterwards.
			datesPicker.setVisible(true);
			// 0 means the dialog was confirmed with OK
			if (datesPicker.getSelectedOption() != 0) {
				// On cancel the combo goes back to the previous item and the range is left as it
				// was.
				setSelectedItem(selectedDateItem);
				return;
			}
			beginTime = datesPicker.getBeginDate();
			// The end date is pushed to its last millisecond: a picker value at 00:00:00.000 plus
			// 86,400,000 - 1 ms gives 23:59:59.999 the same day.
			endTime = datesPicker.getEndDate() + 24*60*60*1000 - 1;
		}

		// If a timer tick recomputes Today on the same day, the bounds are equal and no event is
		// fired.
		if (beginTime != selectedBeginTime || endTime != selectedEndTime) {
			selectedBeginTime = beginTime;
			selectedEndTime = endTime;
			Long[] newDateRange = { beginTime, endTime };
			firePropertyChange(DATE_RANGE_PROPERTY, selectedDateRange, newDateRange);
			selectedDateRange = newDateRange;
		}
		// Stored even when no event fired, so dateSelected and update compare against the item now
		// shown.
		selectedDateItem = dateItem;
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (observable instanceof IdmFixedRateTimer) {
			// All and Custom are fixed ranges that do not depend on the current day, so ticks skip
			// them.
			if (!(selectedDateItem.equalsIgnoreCase(ALL) || selectedDateItem.equalsIgnoreCase(CUSTOM))) {
				updateDateRange(selectedDateItem);
			}
		}
	}
	
	/**
	 * Shows a lone selector in a frame for manual trying-out.
	 */
	public static void main(final String... args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame f = new JFrame();
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.add(new ComboDateSelector(f));
				f.pack();
				f.setVisible(true);
			}
		});
	}
}
