// Stand-in for the host's report manager client component: runs the session-history reports the
// project asks for and writes each one as an HTML table into the folder of the setting
// idm.report.folder (default "reports" in the working folder).
package com.hp.nis.reportmgr.client;

import com.hp.jcore.framework.ClientComponent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.reportmgr.util.ReportManagerClientIF;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

public class ReportManagerClientComponent extends ClientComponent implements ReportManagerClientIF {
    private static int count;

    /** "Session History Details" takes the where clause reportWhereClause and the description rd;
     *  "User Session History" the user's dbid USER_SESSION_HISTORY_REPORT.USER_SESSION_HISTORY_USERDBID. */
    public void executeReport(String reportName, PropertyDB props) {
        List<SessionHistory> sessions;
        String description;
        if ("User Session History".equals(reportName)) {
            long user = props.getLong("USER_SESSION_HISTORY_REPORT", "USER_SESSION_HISTORY_USERDBID", 0);
            sessions = SessionHistory.loadWhere(SessionHistory.class, "userId = ? order by accessRequestTime", user);
            description = "";
        } else {
            sessions = SessionHistory.getSessionHistories(props.getString(null, "reportWhereClause"), "accessRequestTime");
            description = props.getString(null, "rd");
        }
        File folder = new File(System.getProperty("idm.report.folder", "reports"));
        folder.mkdirs();
        File file = new File(folder, reportName.replace(' ', '_') + "-" + System.currentTimeMillis() + "-" + (++count) + ".html");
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("<html><head><title>" + html(reportName) + "</title></head><body>");
            out.println("<h1>" + html(reportName) + "</h1><p>" + html(description) + "</p><table border=\"1\">");
            out.println("<tr><th>User</th><th>Login time</th><th>Success</th><th>Active</th><th>Access profile</th><th>Device</th><th>Port</th><th>SSID</th><th>MAC address</th></tr>");
            for (SessionHistory s : sessions) {
                out.println("<tr><td>" + html(s.getUserName()) + "</td><td>" + new Date(s.getAccessRequestTime()) + "</td><td>" + s.getSuccess()
                    + "</td><td>" + s.getIsActive() + "</td><td>" + html(s.getAccessProfileUsed()) + "</td><td>" + html(s.getNasIp())
                    + "</td><td>" + html(s.getPort()) + "</td><td>" + html(s.getSssid()) + "</td><td>" + html(s.getUserMacAddress()) + "</td></tr>");
            }
            out.println("</table></body></html>");
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write the report " + file, e);
        }
        System.out.println("Report written: " + file);
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
