// Stand-in for the host model class AccessPolicyRule, kept in the store as table accesspolicyruletable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

/**
 * Holds a policy rule's fields as plain values, such as its group, sequence number, and previous
 * client state and WLAN. toDebugString joins the class name, the store id and the attributes.
 */
public class AccessPolicyRule extends StorableObject
{
    private int clientState;
    private boolean isAnyLocation;
    private boolean isAnyTime;
    private boolean isReject;

    public int getClientState() { return clientState; }
    public void setClientState(int clientState) { this.clientState = clientState; }
    public boolean getIsAnyLocation() { return isAnyLocation; }
    public void setIsAnyLocation(boolean isAnyLocation) { this.isAnyLocation = isAnyLocation; }
    public boolean getIsAnyTime() { return isAnyTime; }
    public void setIsAnyTime(boolean isAnyTime) { this.isAnyTime = isAnyTime; }
    public boolean getIsReject() { return isReject; }
    public void setIsReject(boolean isReject) { this.isReject = isReject; }

    // ---- fields and finders of the session manager (part 002)

    private AccessPolicyGroup accessPolicyGroup;
    private int sequenceNumber;

    public AccessPolicyGroup getAccessPolicyGroup() { return accessPolicyGroup; }
    public void setAccessPolicyGroup(AccessPolicyGroup accessPolicyGroup) { this.accessPolicyGroup = accessPolicyGroup; }
    public int getSequenceNumber() { return sequenceNumber; }
    public void setSequenceNumber(int sequenceNumber) { this.sequenceNumber = sequenceNumber; }

    // ---- fields and finders of the deployer (part 007)

    private String clientStateText;

    public String getClientStateText() { return clientStateText; }
    public void setClientStateText(String clientStateText) { this.clientStateText = clientStateText; }
    private String name;
    private String description;
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }


    private int previousClientState;
    private String previousWLAN;
    public int getPreviousClientState() { return previousClientState; }
    public void setPreviousClientState(int previousClientState) { this.previousClientState = previousClientState; }
    public String getPreviousWLAN() { return previousWLAN; }
    public void setPreviousWLAN(String previousWLAN) { this.previousWLAN = previousWLAN; }

    // ---- members of the configurator (part 003)

    public String toDebugString() { return getClass().getSimpleName() + " " + getDbid() + " " + getAttributes(); }
}
