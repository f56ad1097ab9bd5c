/*
 * Static helpers look up and compare VLAN views by their string VLAN id. Two persistence helpers
 * attach a Vlan to an AccessProfile as a TaggedVlan or detach one from it; both store the profile
 * afterwards.
 */
package com.hp.nis.idm.idmtreecomponent.model;

import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.TaggedVlan;
import com.hp.nis.model.Vlan;

import java.util.Collection;
import java.util.Iterator;

public class VlanUtils
{
    /*
     * Returns the VlanModelInterface from vlans corresponding to the given vlanID. 
     * 
     * If no VLAN Id matches the given vlanID, this method will return null;
     * 
     */
    public static VlanModelInterface findVlanByID(int vlanID, Collection<VlanModelInterface> vlans)
    {
        VlanModelInterface vlan = null;
        
        if (vlans != null && vlans.size() > 0)
        {
            // The VLAN ids are strings, so the int is converted once; 5 matches "5" but not "05".
            String vlanIDStr = Integer.toString(vlanID);
            
            boolean found = false;
            Iterator<VlanModelInterface> iter = vlans.iterator();
            
            // Stops at the first match, so with duplicate ids the earliest one in iteration order
            // wins.
            while (!found && iter.hasNext())
            {
                VlanModelInterface v = iter.next();
                
                if (v.getVlanId().equals(vlanIDStr))
                {
                    found = true;
                    vlan = v;
                }
            }
        }
        
        return vlan;
    }
    
    /**
     * 
     * @param vlan1 - may be null
     * @param vlan2 - may be null
     * @return
     * 
     * Returns TRUE, if both passed vlans contain not NULL VLAN IDs, and the VLAN ids are equal. FALSE otherwise.
     * 
     */
    public static boolean sameVlan(VlanModelInterface vlan1, VlanModelInterface vlan2)
    {
        boolean retVal = false;
        
        if (vlan1 != null && vlan2 != null)
        {
            if (vlan1.getVlanId() != null && vlan2.getVlanId() != null)
            {
                // Compared ignoring case, unlike the exact equals used by findVlanByID.
                retVal = vlan1.getVlanId().equalsIgnoreCase(vlan2.getVlanId());
            }
        }
        
        return retVal;
    }
    
    /**
     * Detaches v from the profile and stores the profile before deleting v itself; null arguments
     * throw IllegalArgumentException.
     */
    public void removeTaggedVlan(AccessProfile profile, TaggedVlan v)
    {
        if(v == null)
        {
            throw new IllegalArgumentException(
                "A null VLAN cannot be removed from an Access Profile");
        }
        
        if(profile == null)
        {
            throw new IllegalArgumentException(
                    "A VLAN cannot be removed from a null Access Profile");
        }
        
        profile.removeTaggedVlan(v);
        profile.store();
        v.delete();
    }

    public static TaggedVlan addAsTaggedVlan(AccessProfile profile,Vlan v)
    {
        if(v == null)
        {
            throw new IllegalArgumentException(
                "A null VLAN cannot be added to an Access Profile");
        }

        if(profile == null)
        {
            throw new IllegalArgumentException(
                "A VLAN cannot be added to a NULL Access Profile");
        }

        // The new TaggedVlan is linked both ways: it points at the Vlan and the profile, and the
        // profile lists it.
        TaggedVlan tv = new TaggedVlan();

        tv.setTopologyVlan(v);
        tv.setAccessProfile(profile);

        // The TaggedVlan is stored before it is added to the profile; the profile is stored after.
        tv.store();
        profile.addTaggedVlan(tv);

        profile.store();

        return tv;
    }
    
}
