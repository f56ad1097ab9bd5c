// Stand-in for the host's com.hp.nis.util.ProgressDispatcher: something whose progress can be
// followed.
package com.hp.nis.util;

public interface ProgressDispatcher {
    void addProgressListener(ProgressListener l);

    void removeProgressListener(ProgressListener l);
}
