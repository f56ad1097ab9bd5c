/*
 * Offers every stored IdmTime plus an extra "ANY" entry in a drop-down, drawing each time by its
 * name. The constructor installs the renderer, then runs a SwingWorker whose doInBackground loads
 * all times and whose done fills the list and picks the initial selection.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.IdmTime;

import java.awt.Component;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingworker.SwingWorker;

public class TimeComboBox extends JComboBox {
	public TimeComboBox(final IdmTime t) {
		// Installed before any item is added so every entry is drawn by this renderer.
		setRenderer(new TimeListCellRenderer());
		
		new SwingWorker<Vector<IdmTime>, Object>() {
			@Override
			protected Vector<IdmTime> doInBackground() throws Exception {
				return IdmTime.loadAll(IdmTime.class);
			}
			
			protected void done() {
				try {
					Vector<IdmTime> profiles = get();
					for (IdmTime l : profiles) {
						addItem(l);
					}
					// ANY is a plain String added after the loaded times and selected when no time
					// is passed in. If loading throws, the stack trace is printed and the box
					// stays empty.
					addItem("ANY");
					if (t != null) {
						setSelectedItem(t);
					} else {
						setSelectedItem("ANY");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}.run();
	}
	
	/**
	 * A cell renderer to make the dropdown list show time data
	 * in a human-friendly way (name).
	 */
	protected class TimeListCellRenderer extends JLabel implements
			ListCellRenderer {
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			// IdmTime entries show their name; other values, such as the ANY string, show their
			// toString.
			if (value instanceof IdmTime) {
				IdmTime l = (IdmTime) value;
				setText(l.getName());
			} else {
				if (value != null) setText(value.toString());
			}

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setBorder(new EmptyBorder(1, 1, 1, 1));
			// JLabel is transparent by default, so without this the selection background would not
			// be painted.
			setOpaque(true);
			return this;
		}
	}
}
