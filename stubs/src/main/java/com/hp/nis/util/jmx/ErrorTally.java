// Stand-in for the host's com.hp.nis.util.jmx.ErrorTally: what counts errors and keeps the last one.
package com.hp.nis.util.jmx;

public interface ErrorTally {
  void setError(String aMessage);

  ErrorStats getSample(ErrorStats aExisting);

  void reset();
}
