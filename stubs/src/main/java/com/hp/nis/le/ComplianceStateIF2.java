// Stand-in for the host's com.hp.nis.le.ComplianceStateIF2: told when a licence's compliance
// changes.
package com.hp.nis.le;

public interface ComplianceStateIF2 {
    void majorChangeInCompliance(float oldCompliance, float newCompliance);

    void majorChangeInCompliance(int version, float oldCompliance, float newCompliance);
}
