// Stand-in for the host's com.hp.nis.reportmgr.util.ReportManagerClientIF: runs a named report with
// its properties.
package com.hp.nis.reportmgr.util;

import com.hp.jcore.util.PropertyDB;

public interface ReportManagerClientIF {
    void executeReport(String reportName, PropertyDB props);
}
