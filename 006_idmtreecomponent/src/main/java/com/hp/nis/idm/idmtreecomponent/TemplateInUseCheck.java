package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.AccessProfile;
import com.hp.nis.model.IdmTime;
import com.hp.nis.model.Location;
import com.hp.nis.model.NetworkResource;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class contains static methods used to check whether or not a given
 * set of template objects is being used by any access policy group.  If so a
 * message is returned. If not a null is returned
 */
public class TemplateInUseCheck {

    /**
     * Check if any of the Idm times passed are being used by an access policy group;
     * if so, return a message including the name of the item and the access policy group referencing it
     * @param c the set of idm times that we want to check
     * @return a message if any one item in the set is in use by an access policy group, null otherwise
     */
    public static String checkTimes(Collection c) {
        // The <html> prefix makes a Swing component render the <br> tags as line breaks.
        StringBuffer sb = new StringBuffer();
        sb.append("<html>Error deleting selected Times<br><br>");

        boolean inUse = false;
        Iterator it = c.iterator();
        // The loop stops at the first time in use, so the message names at most one item.
        while (it.hasNext() && !inUse) {
            IdmTime t = (IdmTime)it.next();
            // One lookup per item until a match; getDbid() must not return null.
            Vector apgs = IdmTime.getReferencingAccessPolicyGroupsByIdmTimeId(t.getDbid().longValue());
            if (apgs.size() > 0) {
                if (inUse) {
                    sb.append("<br>");
                }
                inUse = true;
                // Only the first referencing group is named, even when several refer to the item.
                sb.append("Time \"" + t.getName() + "\" is used by Access Policy Group " + ((AccessPolicyGroup)apgs.get(0)).getName());
            }
        }
        // null means nothing is in use; an empty collection also gives null.
        return inUse ? sb.toString() : null;
    }
    /**
     * Check if any of the locations passed are being used by an access policy group;
     * if so, return a message including the name of the item and the access policy group referencing it
     * @param c the set of locations that we want to check
     * @return a message if any one item in the set is in use by an access policy group, null otherwise
     */

    public static String checkLocations(Collection c) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>Error deleting selected Locations<br><br>");

        boolean inUse = false;
        Iterator it = c.iterator();
        // The loop stops at the first location in use, so the message names at most one item.
        while (it.hasNext() && !inUse) {
            Location loc = (Location)it.next();
            Vector apgs = Location.getReferencingAccessPolicyGroupsByLocationId(loc.getDbid().longValue());
            if (apgs.size() > 0) {
                if (inUse) {
                    sb.append("<br>");
                }
                inUse = true;
                sb.append("Location \"" + loc.getName() + "\" is used by Access Policy Group " + ((AccessPolicyGroup)apgs.get(0)).getName());
            }
        }
        // null means nothing is in use; an empty collection also gives null.
        return inUse ? sb.toString() : null;
    }
    /**
     * Check if any of the access profiles passed are being used by an access policy group;
     * if so, return a message including the name of the item and the access policy group referencing it
     * @param c the set of access profiles that we want to check
     * @return a message if any one item in the set is in use by an access policy group, null otherwise
     */
    public static String checkAccessProfiles(Collection c) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>Error deleting selected Access Profiles<br><br>");

        boolean inUse = false;
        Iterator it = c.iterator();

        // The loop stops at the first profile in use, so the message names at most one item.
        while (it.hasNext() && !inUse) {
            AccessProfile ap = (AccessProfile) it.next();
            Vector apgs = AccessProfile.getReferencingAccessPolicyGroupsByAccessProfileId(ap.getDbid().longValue());

            if (apgs.size() > 0) {
                if (inUse) {
                    sb.append("<br>");
                }
                inUse = true;
                sb.append("Access Profile \"" + ap.getName() + "\" is used by Access Policy Group "
                          + ((AccessPolicyGroup)apgs.get(0)).getName());
            }
        }
        // null means nothing is in use; an empty collection also gives null.
        return inUse ? sb.toString() : null;
    }
    /**
     * Check if any of the network resources passed are being used by an access policy group or access profile;
     * if so, return a message including the name of the item and the access policy group or access profile referencing it
     * @param c the set of network resources that we want to check
     * @return a message if any one item in the set is in use by an access policy group or access profile, null otherwise
     */
    public static String checkNetworkResources(Collection c) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>Error deleting selected Network Resources<br><br>");

        boolean inUse = false;
        Iterator it = c.iterator();
        //first check references from access policy groups
        while (it.hasNext() && !inUse) {
            NetworkResource r = (NetworkResource)it.next();
            Vector apgs = NetworkResource.getReferencingAccessPolicyGroupsByNetworkResourceId(r.getDbid().longValue());
            if (apgs.size() > 0) {
                if (inUse) {
                    sb.append("<br>");
                }
                inUse = true;
                sb.append("Network Resource \"" + r.getName() + "\" is used by Access Policy Group " + ((AccessPolicyGroup)apgs.get(0)).getName());
            }
        }
        //now check references from access profiles
        if (!inUse) {
            // A new iterator is needed because the first one is used up.
            Iterator it2 = c.iterator();
            while (it2.hasNext() && !inUse) {
                NetworkResource r = (NetworkResource)it2.next();
                Vector aps = NetworkResource.getReferencingAccessProfilesByNetworkResourceId(r.getDbid().longValue());
                if (aps.size() > 0) {
                    if (inUse) {
                        sb.append("<br>");
                    }
                    inUse = true;
                    sb.append("Network Resource \"" + r.getName() + "\" is used by Access Profile " + ((AccessProfile)aps.get(0)).getName());
                }
            }
        }

        // null means no group or profile refers to any of the resources; an empty collection also
        // gives null.
        return inUse ? sb.toString() : null;
    }
}
