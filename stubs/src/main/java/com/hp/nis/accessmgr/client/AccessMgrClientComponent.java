// Stand-in for the host's access-manager client component: hands the client's code the server's
// access manager.
package com.hp.nis.accessmgr.client;

import com.hp.jcore.framework.ClientComponent;
import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.nis.accessmgr.server.AccessMgrServerIF;

public class AccessMgrClientComponent extends ClientComponent
{
    private static AccessMgrServerIF remAccessMgr;

    public void initialize(ComponentInfo info, ComponentMgr mgr)
    {
        super.initialize(info, mgr);
        remAccessMgr = (AccessMgrServerIF) mgr.getServerInterface("AccessMgrServerComponent");
    }

    public static AccessMgrServerIF getRemAccessMgr()
    {
        return remAccessMgr;
    }
}
