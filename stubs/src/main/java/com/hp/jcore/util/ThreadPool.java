// Stand-in for the host's com.hp.jcore.util.ThreadPool: a named pool of the given number of worker threads.
package com.hp.jcore.util;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadPool extends ThreadPoolExecutor {
  public ThreadPool(String name, int threads) {
    super(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
  }
}
