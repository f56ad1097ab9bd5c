/*
 * Holds a domain name and a host name, both set by the constructor in final fields and read only
 * through the two getters.
 */
package com.hp.nis.idm.common;

import java.io.Serializable;

public class SynchronizeRealmPayload implements Serializable {

    public String getDomainName() {
        return domainName;
    }

    public String getHostName() {
        return hostName;
    }

    private final String domainName;
    private final String hostName;

    public SynchronizeRealmPayload(String as_domainName, String as_hostName) {
        this.domainName = as_domainName;
        this.hostName = as_hostName;    
    }

}
