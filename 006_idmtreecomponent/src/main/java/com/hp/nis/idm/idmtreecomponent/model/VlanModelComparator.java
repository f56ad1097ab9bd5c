/*
 * Orders VLAN views by name with String.compareTo, so the order is case-sensitive and a null name
 * counts as the empty string.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import java.util.Comparator;

public class VlanModelComparator 
    implements Comparator<VlanModelInterface>
{
    public int compare(VlanModelInterface vlan1, VlanModelInterface vlan2)
    {
        String vlanName1;
        String vlanName2;
        
        if (vlan1.getVlanName() == null) 
        {
            vlanName1 = "";
        }
        else 
        {
            vlanName1 = vlan1.getVlanName();
        }
        
        if (vlan2.getVlanName() == null) 
        {
            vlanName2 = "";
        }
        else 
        {
            vlanName2 = vlan2.getVlanName();
        }
        
        // Example: a null name against "a" compares "" to "a" and sorts first; two null names
        // compare equal.
        return vlanName1.compareTo(vlanName2);
    }
}
