/*
 * Supplies a Glazed Lists TableFormat for VLAN rows whose column count and headers come from
 * VLANSelectionDialog.VLAN_COLUMN_NAMES, while every cell value is an empty string.
 */
package com.hp.nis.idm.idmtreecomponent;

import ca.odell.glazedlists.gui.TableFormat;

import com.hp.nis.idm.idmtreecomponent.model.VlanModelInterface;

class VlanTableFormat implements TableFormat<VlanModelInterface>
{

    /** {@inheritDoc} */
    @Override
    public int getColumnCount()
    {
        return VLANSelectionDialog.VLAN_COLUMN_NAMES.length;
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(int column)
    {
        return VLANSelectionDialog.VLAN_COLUMN_NAMES[column];
    }

    /** {@inheritDoc} */
    @Override
    public Object getColumnValue(VlanModelInterface vlan, int column)
    {
        Object retVal = "";
        // The switch has only a default branch, so any column index, in range or not, yields an
        // empty string.
        switch (column)
        {
            default:
                retVal = "";
                break;
        }
        return retVal;
    }

}
