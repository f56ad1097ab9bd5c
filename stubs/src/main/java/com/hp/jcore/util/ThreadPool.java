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

  // ---- members of the configurator (part 003)

  public ThreadPool(String name) { this(name, 1); }
  public void setMax(int max) { if (max > getMaximumPoolSize()) { setMaximumPoolSize(max); setCorePoolSize(max); } else { setCorePoolSize(max); setMaximumPoolSize(max); } }
  public void setDaemon(boolean daemon) { java.util.concurrent.ThreadFactory f = getThreadFactory(); setThreadFactory(r -> { Thread t = f.newThread(r); t.setDaemon(daemon); return t; }); }
  public void addWork(Runnable work) { execute(work); }
}
