/*
 * Shows SAW navigation objects in a single-selection table whose context menu leaves out the SAW
 * action entry that the parent table supplies.
 */
package com.hp.nis.idm.idmtreecomponent.saw.util;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.NavObjectTable;
import com.hp.nis.idm.idmtreecomponent.saw.Saw;
import com.hp.phluid.NavObject;
import com.hp.phluid.NavSelector;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class SawNavObjectTable extends NavObjectTable {
	public SawNavObjectTable(TableModel tm, PropertyDB config, NavSelector navSel) {
		super(tm, config,navSel,2);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	protected Vector<JMenuItem> getPopupItems(NavObject o, String currentTreePath) {
		Vector<JMenuItem> items =  super.getPopupItems(o, currentTreePath);
		Iterator<JMenuItem> iterator = items.iterator();
		while(iterator.hasNext()){
			JMenuItem item = iterator.next();
			// Items are matched by their displayed text against the localized action name, and
			// null items or null texts are kept. Removal goes through the iterator so the vector
			// can shrink during the loop.
			if (item!=null&&item.getText()!=null&&item.getText().equals(Saw.res.getString("sawActionName"))) {
				iterator.remove();
			}
		}
		return items;
	}
	
}
