/*
 * Base for chart providers whose data is pushed from the server session manager rather than
 * queried locally. A category string identifies the feed. init registers a local event listener
 * and a remote data listener under that category and resumes the remote one, and destroy undoes
 * both. Incoming values reach observers through setData, and subclasses supply the data manager
 * id, context and description.
 */
package com.hp.nis.idm.idmtreecomponent.chart.dataProvider;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ClientComponentMgr;
import com.hp.nis.idm.agenteventprocessor.server.IdmSessionManagerIF;
import com.hp.phluid.Resource;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

public abstract class RemoteDataProvider extends EdtDataProvider {
    private DataManagerListener dataListener;
    private IdmSessionManagerIF sessionManager;
    private LocalEventServer eventServer;
    private String category;
    protected int cloneId;

    protected static final Resource resource = new Resource("com.hp.nis.idm.idmtreecomponent.resource.dataProviderLevel");
    protected static final String descriptionSeparator = " - ";

    public RemoteDataProvider(int cloneId, ClientComponentMgr mgr) {
        this.cloneId = cloneId;
        dataListener = new DataManagerListener(this);
        sessionManager = (IdmSessionManagerIF) mgr.getServerInterface("SessionManagerComponent");
        eventServer = (LocalEventServer) mgr.getInterface("CLIENT_EVENT_SERVER");
    }

    /**
     * Registers locally before resuming the remote listener, so events sent right after the resume
     * have a receiver. A RemoteException is only printed, and the local listener stays registered.
     */
    public void init() {
        eventServer.addServerListener(getCategory(), dataListener);
        try {
            sessionManager.addDataListener(getDataManagerId(), getCategory());
            sessionManager.resumeDataListener(getDataManagerId(), getCategory());
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    public void destroy() {
        eventServer.removeServerListener(getCategory(), dataListener);
        try {
            sessionManager.stopDataListener(getDataManagerId(), getCategory());
            sessionManager.removeDataListener(getDataManagerId(), getCategory());
        } catch (RemoteException re) {
            re.printStackTrace();
        }
    }

    /**
     * Built once and cached, so getContext must already return its final value on the first call.
     * Later context changes are not picked up.
     */
    protected String getCategory() {
        if (category == null) {
            category = getIpAddress() + '\u00a1' + cloneId + '\u00a1' + getDataManagerId() + '!' + getContext();
        }
        return category;
    }

    protected String getIpAddress() {
        // Falls back to the loopback address when the local host cannot be resolved.
        String ipAddress = "127.0.0.1";
        try {
            ipAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
        }
        return ipAddress;
    }

    public void setData(Object data) {
        this.data = data;
        setChanged();
        notifyObservers(data);
    }

    public void updateData() {
    }

    public Object retrieveData() {
        return null;
    }

    protected abstract String getDataManagerId();

    protected abstract String getContext();

    protected abstract String getCategoryDescription();
}
