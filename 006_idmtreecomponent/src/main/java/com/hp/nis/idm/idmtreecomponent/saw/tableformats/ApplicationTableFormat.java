/*
 * Glazed Lists table format that shows one row per settings applicator, with device, progress,
 * status and error columns. Headings come from the application-step resource bundle, and cell
 * values are read live from the applicator on each call.
 */
package com.hp.nis.idm.idmtreecomponent.saw.tableformats;

import ca.odell.glazedlists.gui.TableFormat;

import com.hp.nis.idm.idmtreecomponent.saw.util.AbstractSettingsApplicator;
import com.hp.nis.tree.TreeComponent;
import com.hp.phluid.Resource;
import com.hp.phluid.widget.table.NavObjectTableCell;

public class ApplicationTableFormat implements TableFormat<AbstractSettingsApplicator> {

  private static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.ApplicationStep");

  /**
   * Heading order must match the DEVICE to ERRORS constants, because getColumnName indexes this
   * array by them.
   */
  private final String[] COLUMN_NAMES = {
    res.getString("colDevice"),
    res.getString("colProgress"),
    res.getString("colStatus"),
    res.getString("colErrors")
  };

  public static final int DEVICE = 0;
  public static final int PROGRESS = 1;
  public static final int STATUS = 2;
  public static final int ERRORS = 3;

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  @Override
  public String getColumnName(int column) {
    // A column outside 0 to 3 throws ArrayIndexOutOfBoundsException.
    return COLUMN_NAMES[column];
  }

  @Override
  public Object getColumnValue(AbstractSettingsApplicator sa, int column) {
    switch (column) {
      case DEVICE:
        // Builds a new cell on every call, bound to the primary tree context.
        return new NavObjectTableCell(sa.getNavObject(), TreeComponent.getPrimaryContext());
      case PROGRESS:
        // The SwingWorker progress runs from 0 to 100 and is driven by setStatus; for example,
        // APPLYING gives 30.
        return sa.getProgress();
      case STATUS:
        return sa.getStatus();
      case ERRORS:
        return sa.getErrors();
      default:
        // An unknown column yields an empty string instead of failing.
        return "";
    }
  }
}
