// Stand-in for the host's com.hp.nis.util.ProgressListener: told the progress of some work.
package com.hp.nis.util;

public interface ProgressListener {
    void reportProgress(ProgressDispatcher source, ProgressEvent event);
}
