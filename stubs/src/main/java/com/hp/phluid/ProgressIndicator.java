// Stand-in for the host's com.hp.phluid.ProgressIndicator: handed to view builders for progress.
package com.hp.phluid;

public interface ProgressIndicator {
}
