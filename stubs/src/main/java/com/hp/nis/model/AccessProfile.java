// Stand-in for the host model class AccessProfile, kept in the store as table accessprofiletable.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

import java.util.List;

/**
 * Holds a profile's settings. getDefaultAccessProfile returns the first profile stored with
 * isDefault true, or null. Tagged VLANs added or removed here go to an in-memory list that both
 * getters return. getTaggedVlansAsString reads the store instead and joins the ids with commas, so
 * ids 10 and 20 give "10,20". The group finders match rules whose ACCESSPROFILE_ATTR attribute
 * equals the profile's id as text.
 */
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

    // ---- fields and finders of the deployer (part 007)

    private int vlanId;
    private boolean overrideTaggedVlan;
    private int qos;
    private String bw;
    private String egressBw;
    private AccessControlList accessControlList;

    public int getVlanId() { return vlanId; }
    public void setVlanId(int vlanId) { this.vlanId = vlanId; }
    public boolean getOverrideVlan() { return overrideVlan; }
    public boolean getOverrideTaggedVlan() { return overrideTaggedVlan; }
    public void setOverrideTaggedVlan(boolean overrideTaggedVlan) { this.overrideTaggedVlan = overrideTaggedVlan; }
    public int getQos() { return qos; }
    public void setQos(int qos) { this.qos = qos; }
    public boolean getOverrideQos() { return overrideQos; }
    public String getBw() { return bw; }
    public void setBw(String bw) { this.bw = bw; }
    public String getEgressBw() { return egressBw; }
    public void setEgressBw(String egressBw) { this.egressBw = egressBw; }
    public boolean getOverrideBw() { return overrideBw; }
    public AccessControlList getAccessControlList() { return accessControlList; }
    public void setAccessControlList(AccessControlList accessControlList) { this.accessControlList = accessControlList; }

    /** The tagged VLAN ids of the profile, comma separated. */
    public String getTaggedVlansAsString()
    {
        StringBuilder s = new StringBuilder();
        for (TaggedVlan v : loadWhere(TaggedVlan.class, "accessProfileId = ?", getDbid().longValue()))
            s.append(s.length() > 0 ? "," : "").append(v.getVid());
        return s.toString();
    }

    /** The groups with a rule that applies this profile (the rule's ACCESSPROFILE_ATTR attribute). */
    public StorableList<AccessPolicyGroup> appliedByAccessPolicyGroupRule()
    {
        return loadWhere(AccessPolicyGroup.class, "accessPolicyGroupId in (select accessPolicyGroupId from accesspolicyruletable where accessPolicyRuleId in (select ownerId from storableattributetable where name = 'ACCESSPROFILE_ATTR' and value = ?))", getDbid().toString());
    }
    private String vlan;
    public void setVlan(String vlan) { this.vlan = vlan; }
    private boolean overrideEgressBw;
    private StorableList<TaggedVlan> taggedVlans = new StorableList<TaggedVlan>();
    public String getDescription() { return description; }
    public String getVlan() { return vlan; }
    public boolean getOverrideEgressBw() { return overrideEgressBw; }
    public void setOverrideEgressBw(boolean overrideEgressBw) { this.overrideEgressBw = overrideEgressBw; }
    public StorableList<TaggedVlan> getTaggedVlans() { return taggedVlans; }
    public StorableList<TaggedVlan> loadTaggedVlans() { return taggedVlans; }
    /** The groups with a rule that names the profile (rule attribute ACCESSPROFILE_ATTR). */
    public static StorableList<AccessPolicyGroup> getReferencingAccessPolicyGroupsByAccessProfileId(long id) { return referencingGroups("ACCESSPROFILE_ATTR", id); }
    static StorableList<AccessPolicyGroup> referencingGroups(String attribute, long id) { return loadWhere(AccessPolicyGroup.class, "accessPolicyGroupId in (select accessPolicyGroupId from accesspolicyruletable where accessPolicyRuleId in (select ownerId from storableattributetable where name = ? and value = ?))", attribute, Long.toString(id)); }


    public void addTaggedVlan(TaggedVlan tv) { taggedVlans.add(tv); }
    public void removeTaggedVlan(TaggedVlan tv) { taggedVlans.remove(tv); }

    // ---- members of the configurator (part 003)

    public String toDebugString() { return "AccessProfile " + getDbid() + " " + getName(); }
}
