// Stand-in for the host model class AccessProfile, kept in the store as table accessprofiletable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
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


    private String egressBw;
    private boolean overrideEgressBw;
    private int vlanId = -1;
    private boolean overrideTaggedVlan;
    private AccessControlList accessControlList;
    private StorableList<TaggedVlan> taggedVlans = new StorableList<TaggedVlan>();
    public String getDescription() { return description; }
    public boolean getOverrideBw() { return overrideBw; }
    public boolean getOverrideQos() { return overrideQos; }
    public boolean getOverrideVlan() { return overrideVlan; }
    public String getVlan() { return vlan; }
    public String getBw() { return bw; }
    public int getQos() { return qos; }
    public String getEgressBw() { return egressBw; }
    public void setEgressBw(String egressBw) { this.egressBw = egressBw; }
    public boolean getOverrideEgressBw() { return overrideEgressBw; }
    public void setOverrideEgressBw(boolean overrideEgressBw) { this.overrideEgressBw = overrideEgressBw; }
    public int getVlanId() { return vlanId; }
    public void setVlanId(int vlanId) { this.vlanId = vlanId; }
    public boolean getOverrideTaggedVlan() { return overrideTaggedVlan; }
    public void setOverrideTaggedVlan(boolean overrideTaggedVlan) { this.overrideTaggedVlan = overrideTaggedVlan; }
    public AccessControlList getAccessControlList() { return accessControlList; }
    public void setAccessControlList(AccessControlList accessControlList) { this.accessControlList = accessControlList; }
    public StorableList<TaggedVlan> getTaggedVlans() { return taggedVlans; }
    public StorableList<TaggedVlan> loadTaggedVlans() { return taggedVlans; }
    /** The groups with a rule that names the profile (rule attribute ACCESSPROFILE_ATTR). */
    public static StorableList<AccessPolicyGroup> getReferencingAccessPolicyGroupsByAccessProfileId(long id) { return referencingGroups("ACCESSPROFILE_ATTR", id); }
    static StorableList<AccessPolicyGroup> referencingGroups(String attribute, long id) { return loadWhere(AccessPolicyGroup.class, "accessPolicyGroupId in (select accessPolicyGroupId from accesspolicyruletable where accessPolicyRuleId in (select ownerId from storableattributetable where name = ? and value = ?))", attribute, Long.toString(id)); }


    public void addTaggedVlan(TaggedVlan tv) { taggedVlans.add(tv); }
    public void removeTaggedVlan(TaggedVlan tv) { taggedVlans.remove(tv); }
}
