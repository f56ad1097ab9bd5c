/*
 * Shows thirteen labelled properties of one RadiusServer, among them its addresses, login counts
 * and last successful and failed logins. initComponents creates each value label and adds it with
 * its caption, and populate later rewrites the same labels from the current model. An event
 * listener registered at construction reloads the server when an event in the common IDM category
 * arrives and repopulates on the Swing event thread. destroy removes that listener again.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.views.AbstractPropertiesPanel;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.Resource;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class RadiusPropsPanel extends AbstractPropertiesPanel<RadiusServer> {

    private static final Resource s_res = new Resource(
            "com.hp.nis.idm.idmtreecomponent.resource.radiusPropsPanel");

    private JLabel m_ipL;
    private JLabel m_hostnameL;
    private JLabel m_activeL;
    private JLabel m_loggedInL;
    private JLabel m_todayLoginsL;
    private JLabel m_lastSuccessL;
    private JLabel m_lastSuccessLocL;
    private JLabel m_lastSuccessUserL;
    private JLabel m_failedLoginsL;
    private JLabel m_lastFailedTimeL;
    private JLabel m_lastFailedReasonL;
    private JLabel m_lastFailedUserL;
    private JLabel m_descL;

    /**
     * Kept so destroy can remove the same instance that was registered.
     */
    private AccountingResetListener m_accountList;

    /**
     * The listener is registered after initPropertiesPanel, so from then until destroy an event
     * can trigger populate.
     */
    public RadiusPropsPanel(RadiusServer rs) {
        super(rs);

        initPropertiesPanel(rs);

        m_accountList = new AccountingResetListener();
        IDMTreeComponent.getEventServer().addServerListener(
                "COMMON_IDM_EVENTS_CATEGORY", m_accountList);
    }

    public String getHelpContextID() {
        return "idm_radius_server_properties";
    }

    /**
     * Without this call the event server keeps the listener, which would go on reloading the
     * server for a discarded panel.
     */
    public void destroy() {
        IDMTreeComponent.getEventServer().removeServerListener(
                "COMMON_IDM_EVENTS_CATEGORY", m_accountList);
    }

    /**
     * Rewrites every value label from the model. Counts below zero show as 0, so -1 becomes "0";
     * times of zero or less show the resource's "never" text, others a short date and time. A null
     * host name falls back to the IP address, null user and location fields show "---", and a null
     * failure reason or description becomes empty.
     */
    public void populate() {
        RadiusServer r = (RadiusServer) getModel();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT);
        m_hostnameL.setText((r.getHostName() == null) ? r.getIpAddress() : r
                .getHostName());
        m_ipL.setText(r.getIpAddress());
        m_activeL.setText(Boolean.toString(r.getIsActive()));
        m_loggedInL.setText(Integer
                .toString((r.getCurrentlyLoggedInCount() < 0) ? 0 : r
                        .getCurrentlyLoggedInCount()));
        m_todayLoginsL.setText(Integer
                .toString((r.getTodayLoginCount() < 0) ? 0 : r
                        .getTodayLoginCount()));
        if (r.getLastLoginTime() <= 0)
            m_lastSuccessL.setText(s_res.getString("never"));
        else
            m_lastSuccessL.setText(df.format(new Date(r.getLastLoginTime())));
        m_lastSuccessLocL.setText(r.getLastLoginLocationName() == null ? "---"
                : r.getLastLoginLocationName());
        m_lastSuccessUserL.setText(r.getLastLoginUser() == null ? "---" : r
                .getLastLoginUser());
        m_failedLoginsL.setText(Integer.toString((r.getTodayLoginFailed() < 0) ? 0
                : r.getTodayLoginFailed()));
        m_lastFailedUserL.setText(r.getLastLoginFailureUser() == null ? "---"
                : r.getLastLoginFailureUser());
        if (r.getLastLoginFailureTime() <= 0)
            m_lastFailedTimeL.setText(s_res.getString("never"));
        else
            m_lastFailedTimeL.setText(df.format(new Date(r
                    .getLastLoginFailureTime())));
        // The html and p tags make the label render its text as HTML so longer text can wrap.
        m_lastFailedReasonL
                .setText(r.getLastLoginFailureReason() == null ? ""
                        : "<html><p>" + r.getLastLoginFailureReason()
                                + "</p>");
        m_descL.setText(r.getDescription() == null ? "" : "<html><p>"
                + r.getDescription() + "</p>");
    }

    /**
     * Creates the labels in the order they appear as rows. It matches populate except that missing
     * times use the literal "Never", and a failure reason that is null or empty shows "---"
     * without HTML wrapping.
     */
    public void initComponents() {
        RadiusServer r = (RadiusServer) getModel();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT);
        m_hostnameL = new JLabel((r.getHostName() == null) ? r.getIpAddress()
                : r.getHostName());
        addKeyValuePair(new JLabel(s_res.getString("hostname")), m_hostnameL);
        m_ipL = new JLabel(r.getIpAddress());
        addKeyValuePair(new JLabel(s_res.getString("ipName")), m_ipL);
        m_activeL = new JLabel(Boolean.toString(r.getIsActive()));
        addKeyValuePair(new JLabel(s_res.getString("isActive")), m_activeL);
        m_loggedInL = new JLabel(Integer.toString((r
                .getCurrentlyLoggedInCount() < 0) ? 0 : r
                .getCurrentlyLoggedInCount()));
        addKeyValuePair(new JLabel(s_res.getString("loggedInCount")),
                m_loggedInL);
        m_todayLoginsL = new JLabel(Integer.toString((r.getTodayLoginCount() < 0) ? 0
                : r.getTodayLoginCount()));
        addKeyValuePair(new JLabel(s_res.getString("todayLogins")),
                m_todayLoginsL);
        m_lastSuccessL = new JLabel((r.getLastLoginTime() <= 0) ? "Never" : df
                .format(new Date(r.getLastLoginTime())));
        addKeyValuePair(new JLabel(s_res.getString("lastSuccess")),
                m_lastSuccessL);
        m_lastSuccessLocL = new JLabel(
                r.getLastLoginLocationName() == null ? "---" : r
                        .getLastLoginLocationName());
        addKeyValuePair(new JLabel(s_res.getString("lastSuccessLoc")),
                m_lastSuccessLocL);
        m_lastSuccessUserL = new JLabel(r.getLastLoginUser() == null ? "---"
                : r.getLastLoginUser());
        addKeyValuePair(new JLabel(s_res.getString("lastSuccessUser")),
                m_lastSuccessUserL);
        m_failedLoginsL = new JLabel(Integer.toString((r.getTodayLoginFailed() < 0) ? 0
                : r.getTodayLoginFailed()));
        addKeyValuePair(new JLabel(s_res.getString("failedLogins")),
                m_failedLoginsL);
        m_lastFailedUserL = new JLabel(r.getLastLoginFailureUser() == null ? "---"
                : r.getLastLoginFailureUser());
        addKeyValuePair(new JLabel(s_res.getString("lastFailedUser")),
                m_lastFailedUserL);
        m_lastFailedTimeL = new JLabel((r.getLastLoginFailureTime() <= 0) ? "Never"
                : df.format(new Date(r.getLastLoginFailureTime())));
        addKeyValuePair(new JLabel(s_res.getString("lastFailedTime")),
                m_lastFailedTimeL);
        String reason = r.getLastLoginFailureReason();
        m_lastFailedReasonL = new JLabel((reason == null || reason.equals("")) ? "---"
                : reason);
        addKeyValuePair(new JLabel(s_res.getString("lastFailedReason")),
                m_lastFailedReasonL);

        m_descL = new JLabel(r.getDescription() == null ? ""
                : "<html><p>" + r.getDescription() + "</p>");
        addKeyValuePair(new JLabel(s_res.getString("desc")), m_descL);
    }

    /**
     * Equals the thirteen addKeyValuePair calls in initComponents; change both together.
     */
    protected int getRowCount() {
        return 13;
    }

    /**
     * Refreshes the panel on events from the category it is registered for; it does not inspect
     * the event, so every delivered event causes a reload.
     */
    private class AccountingResetListener extends LocalEventListener {
        public AccountingResetListener() {
            super(4096L);
        }

        public void processEvent(SEvent e) {
            RadiusServer rs = (RadiusServer) getModel();
            // Reloads the server first so populate reads its latest stored values.
            rs.load();
            // populate touches Swing labels, so it is queued on the event dispatch thread instead
            // of running on the thread delivering the event.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    populate();
                }
            });
        }
    }

}
