// Stand-in for the host model class Policy, kept in the store as table policytable: a scheduled
// policy of the host's policy manager, tied to a client and a server capability by name. Its
// schedule is a list of conditions, one text line each (for example "daily 02:00").
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Policy extends StorableObject
{
    private String name;
    private String description;
    private boolean isEnabled = true;
    private String clientCapabilityName;
    private String serverCapabilityName;
    private String scheduleConditions = "";
    private String eventConditions = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean getIsEnabled() { return isEnabled; }
    public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
    public String getClientCapabilityName() { return clientCapabilityName; }
    public void setClientCapabilityName(String clientCapabilityName) { this.clientCapabilityName = clientCapabilityName; }
    public String getServerCapabilityName() { return serverCapabilityName; }
    public void setServerCapabilityName(String serverCapabilityName) { this.serverCapabilityName = serverCapabilityName; }
    public String getScheduleConditions() { return scheduleConditions; }
    public void addScheduleCondition(String condition) { scheduleConditions = scheduleConditions.isEmpty() ? condition : scheduleConditions + "\n" + condition; }
    public void clearScheduleConditions() { scheduleConditions = ""; }
    public void clearEventConditions() { eventConditions = ""; }
}
