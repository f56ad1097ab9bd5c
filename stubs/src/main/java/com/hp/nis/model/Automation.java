// Stand-in for the host model class Automation, kept in the store as table automationtable: an automation
// policy with its schedule and actions.
package com.hp.nis.model;

import com.hp.clay.StorableList;
import com.hp.clay.StorableObject;

/**
 * Holds a policy's name, schedule and settings as plain fields. getActions returns the held list
 * itself, so changing that list changes the automation.
 */
public class Automation extends StorableObject
{
    private String name;
    private String description;
    private String creator;
    private boolean enabled;
    private String triggerName;
    private String scheduleSpec;
    private StorableList<ActionConfiguration> actions = new StorableList<ActionConfiguration>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getTriggerName() { return triggerName; }
    public void setTriggerName(String triggerName) { this.triggerName = triggerName; }
    public String getScheduleSpec() { return scheduleSpec; }
    public void setScheduleSpec(String scheduleSpec) { this.scheduleSpec = scheduleSpec; }
    public StorableList<ActionConfiguration> getActions() { return actions; }
}
