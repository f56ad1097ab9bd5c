/*
 * Checks that choosing the custom entry, setting begin and end days in the dialog it opens and
 * pressing OK fires one range change that covers whole days.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;

class ComboDateSelectorTest {

	/**
	 * Depth-first search of the component tree, each child before its own children, so matches
	 * come in tree order and index 0 is the first one found.
	 */
	private static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Polls the windows up to 100 times, 50 ms apart, for a showing picker dialog; fail throws, so
	 * the return is never reached.
	 */
	private static DateRangePickerDialog openPicker() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof DateRangePickerDialog && w.isShowing())
					return (DateRangePickerDialog) w;
			Thread.sleep(50);
		}
		return fail("the date range picker did not open");
	}

	@Test
	void customRangeRunsFromTheFirstDaysStartToTheLastDaysEnd() throws Exception {
		JFrame frame = new JFrame();
		ComboDateSelector selector = new ComboDateSelector(frame);
		List<Long[]> fired = new ArrayList<Long[]>();
		selector.addPropertyChangeListener(ComboDateSelector.DATE_RANGE_PROPERTY, e -> fired.add((Long[]) e.getNewValue()));

		// Queued, not awaited, so the test thread can go on to look for the dialog that the
		// selection opens.
		SwingUtilities.invokeLater(() -> selector.setSelectedItem(ComboDateSelector.CUSTOM));
		DateRangePickerDialog picker = openPicker();
		Calendar begin = Calendar.getInstance();
		begin.clear();
		begin.set(2026, Calendar.MARCH, 2);
		Calendar end = (Calendar) begin.clone();
		end.set(Calendar.DAY_OF_MONTH, 4);
		SwingUtilities.invokeAndWait(() -> {
			List<JXDatePicker> pickers = find(picker, JXDatePicker.class, new ArrayList<JXDatePicker>());
			pickers.get(0).setDate(begin.getTime());
			pickers.get(1).setDate(end.getTime());
			for (AbstractButton b : find(picker, AbstractButton.class, new ArrayList<AbstractButton>()))
				if (DateRangePickerDialog.OK_BUTTON.equals(b.getText()))
					b.doClick();
		});
		// Waiting for an empty task on the event thread lets whatever the click queued there run
		// before fired is read.
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals(1, fired.size());
		assertEquals(begin.getTimeInMillis(), fired.get(0)[ComboDateSelector.BEGIN_DATE]);
		// After clear, begin is midnight of its day; the end is the last millisecond of the end
		// day, its midnight plus 86,400,000 ms less one.
		assertEquals(end.getTimeInMillis() + 86400000L - 1, fired.get(0)[ComboDateSelector.END_DATE]);
		frame.dispose();
	}
}
