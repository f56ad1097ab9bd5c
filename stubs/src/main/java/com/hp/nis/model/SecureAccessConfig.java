// Stand-in for the host model class SecureAccessConfig (a saved secure-access wizard configuration
// or template), kept in the store as table secureaccessconfigtable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class SecureAccessConfig extends StorableObject
{
    private int type;
    private String name;
    private String description;
    private String userName;
    /** The wizard's settings in PropertyDB text form. */
    private String info;
    /** Set when the record is made, in milliseconds. */
    private long dateCreated = System.currentTimeMillis();

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public long getDateCreated() { return dateCreated; }
}
