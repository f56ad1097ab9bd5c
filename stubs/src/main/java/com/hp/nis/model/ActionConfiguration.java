// Stand-in for the host model class ActionConfiguration, kept in the store as table actionconfigurationtable:
// one action of an automation policy.
package com.hp.nis.model;

public class ActionConfiguration extends AutoBaseConfiguration
{
    private String actionName;
    private String description;
    private int actionTypeUid;
    private String properties;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getActionTypeUid() { return actionTypeUid; }
    public void setActionTypeUid(int actionTypeUid) { this.actionTypeUid = actionTypeUid; }
    public String getProperties() { return properties; }
    public void setProperties(String properties) { this.properties = properties; }
}
