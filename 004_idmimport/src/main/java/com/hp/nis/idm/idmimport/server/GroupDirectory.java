package com.hp.nis.idm.idmimport.server;

/**
 *   Used to contain the information of a group in the directory.
 */

class GroupDirectory
{
    GroupDirectory(String name, String desc, String domain)
    {
        this.name = name;
        description = desc;
        this.domain = domain;
    }

    public String getName()
    {
        return(name);
    }

    public String getDescription()
    {
        return description;
    }

    public String getDomain()
    {
        return domain;
    }


    private String name;
    private String description;
    private String domain;
}
