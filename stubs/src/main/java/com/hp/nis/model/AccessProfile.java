// Stand-in for the host model class AccessProfile, kept in the store as table accessprofiletable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

import java.util.List;

public class AccessProfile extends StorableObject
{
    private String name;
    private boolean isDefault;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean getIsDefault() { return isDefault; }
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }

    /** The profile marked default, or null when there is none. */
    public static AccessProfile getDefaultAccessProfile()
    {
        List<AccessProfile> found = loadWhere(AccessProfile.class, "isDefault = ?", true);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- fields and finders of the session manager (part 002)

    private String description;
    private boolean overrideBw;
    private boolean overrideQos;
    private boolean overrideVlan;

    public void setDescription(String description) { this.description = description; }
    public void setOverrideBw(boolean overrideBw) { this.overrideBw = overrideBw; }
    public void setOverrideQos(boolean overrideQos) { this.overrideQos = overrideQos; }
    public void setOverrideVlan(boolean overrideVlan) { this.overrideVlan = overrideVlan; }
    private String vlan;
    private String bw;
    private int qos;
    public void setVlan(String vlan) { this.vlan = vlan; }
    public void setBw(String bw) { this.bw = bw; }
    public void setQos(int qos) { this.qos = qos; }
}
