// Stand-in for the host's report manager client ("ReportManagerClientComponent"). It runs the two
// session reports the project asks for and shows each in a window: "Session History Details"
// (the sessions of the where clause reportWhereClause, titled rd) and "User Session History"
// (the sessions of the user USER_SESSION_HISTORY_REPORT/USER_SESSION_HISTORY_USERDBID).
package com.hp.nis.reportmgr.client;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ClientComponent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.SessionHistory;
import com.hp.nis.reportmgr.util.ReportManagerClientIF;

public class ReportManagerClientComponent extends ClientComponent implements ReportManagerClientIF {
    public void executeReport(String reportName, PropertyDB props) {
        List<SessionHistory> sessions;
        String title = reportName;
        if ("User Session History".equals(reportName)) {
            long user = props.getLong("USER_SESSION_HISTORY_REPORT", "USER_SESSION_HISTORY_USERDBID", -1);
            sessions = StorableObject.loadWhere(SessionHistory.class, "userId = ? order by accessRequestTime", user);
        } else {
            sessions = SessionHistory.getSessionHistories(props.getString(null, "reportWhereClause", "1 = 1"), "accessRequestTime");
            title = props.getString(null, "rd", reportName);
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        StringBuilder sb = new StringBuilder(title).append("\n\n");
        for (SessionHistory s : sessions)
            sb.append(df.format(new Date(s.getAccessRequestTime()))).append('\t')
                    .append(s.getUser() == null ? "" : s.getUser().getName()).append('\t')
                    .append(s.getRealm() == null ? "" : s.getRealm().getName()).append('\t')
                    .append(s.getSuccess() ? "success" : "failure").append('\t')
                    .append(s.getNasIp()).append('\n');
        JFrame f = new JFrame(title);
        JTextArea text = new JTextArea(sb.toString());
        text.setEditable(false);
        f.getContentPane().add(new JScrollPane(text));
        f.setSize(700, 400);
        f.setVisible(true);
    }
}
