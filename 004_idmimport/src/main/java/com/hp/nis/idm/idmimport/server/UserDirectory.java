/*
 * Holds one directory user's name, encrypted password, description, friendly name and domain, all
 * set once by the constructor and read back through getters; with no setters, a record never
 * changes after creation.
 */
package com.hp.nis.idm.idmimport.server;

/**
 *   Used to contain the infromation of a user in the directory.
 */

class UserDirectory
{
    UserDirectory(String name,String cryppwd, String desc, String friendlyName, String domain)
    {
        this.name = name;
        // The password is kept exactly as passed in; nothing here encrypts or decrypts it.
        cryptPwd = cryppwd;
        description = desc;
        this.friendlyName = friendlyName;
        this.domain = domain;

    }

    public String getName()
    {
        return(name);
    }
    public String getEncryptedPassword()
    {
        return(cryptPwd);
    }

    public String getDescription()
    {
        return description;
    }

    public String getFriendlyName()
    {
        return friendlyName;
    }

    public String getDomain()
    {
        return domain;
    }


    private String name;
    private String description;
    private String friendlyName;
    private String domain;
    private String cryptPwd;
}
