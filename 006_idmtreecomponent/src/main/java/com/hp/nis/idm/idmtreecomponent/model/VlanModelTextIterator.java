/*
 * Supplies the strings that Glazed Lists text filtering matches against for each VLAN.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import ca.odell.glazedlists.TextFilterator;

import java.util.List;

public class VlanModelTextIterator 
    implements TextFilterator<VlanModelInterface>
{
    public void getFilterStrings(final List<String> list,
                                 final VlanModelInterface vlan)
    {
        // Region, VLAN id and name are all offered, so a filter can match on any of the three.
        list.add(vlan.getRegionName());
        list.add(vlan.getVlanId());
        list.add(vlan.getVlanName());
    }
}
