// Stand-in for the host model class PortAuthInfo, kept in the store as table portauthinfotable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class PortAuthInfo extends StorableObject
{
    private int authType;
    private int authStatus;
    private boolean hasAcl;

    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
    public int getAuthStatus() { return authStatus; }
    public void setAuthStatus(int authStatus) { this.authStatus = authStatus; }
    public boolean getHasAcl() { return hasAcl; }
    public void setHasAcl(boolean hasAcl) { this.hasAcl = hasAcl; }
}
