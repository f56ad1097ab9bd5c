// Stand-in for the host's com.hp.nis.reportmgr.util.ReportManagerClientIF.
package com.hp.nis.reportmgr.util;

public interface ReportManagerClientIF {
}
