// Stand-in for the host's com.hp.jcore.util.Semaphore: a counting semaphore with the given number of permits.
package com.hp.jcore.util;

public class Semaphore extends java.util.concurrent.Semaphore {
  public Semaphore(int permits) { super(permits); }
}
