// Stand-in for the host model class ActionExecutionDescriptor, kept in the store as table
// actionexecutiondescriptortable: one run of one action of an automation.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

/**
 * Holds the state of one action run of an automation as plain fields, such as its abort flag,
 * progress and result text.
 */
public class ActionExecutionDescriptor extends StorableObject
{
    private Automation automation;
    private String actionName;
    private int actionTypeId;
    private String actionTypeName;
    private boolean abortNow;
    private int progress;
    private int actionTargetSuccessPercentange;
    private String actionResultText;

    public Automation getAutomation() { return automation; }
    public void setAutomation(Automation automation) { this.automation = automation; }
    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public int getActionTypeId() { return actionTypeId; }
    public void setActionTypeId(int actionTypeId) { this.actionTypeId = actionTypeId; }
    public String getActionTypeName() { return actionTypeName; }
    public void setActionTypeName(String actionTypeName) { this.actionTypeName = actionTypeName; }
    public boolean getAbortNow() { return abortNow; }
    public void setAbortNow(boolean abortNow) { this.abortNow = abortNow; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getActionTargetSuccessPercentange() { return actionTargetSuccessPercentange; }
    public void setActionTargetSuccessPercentange(int percent) { this.actionTargetSuccessPercentange = percent; }
    public String getActionResultText() { return actionResultText; }
    public void setActionResultText(String actionResultText) { this.actionResultText = actionResultText; }
}
