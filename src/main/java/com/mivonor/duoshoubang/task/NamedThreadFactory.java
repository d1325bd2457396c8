/*
 * Creates threads named by the given prefix plus a counter from 0, for example "work-0", "work-1",
 * and each thread applies the given Android priority when it starts.
 */
package com.mivonor.duoshoubang.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

  private final AtomicInteger threadCount = new AtomicInteger();

  private final String mName;
  private final int mPriority;

  public NamedThreadFactory(String name, int priority) {
    this.mName = name;
    this.mPriority = priority;
  }

  @Override
  public Thread newThread(final Runnable r) {
    Thread thread = new Thread(r, mName + "-" + threadCount.getAndIncrement()) {
      @Override
      public void run() {
        // Process.setThreadPriority affects the calling thread, so it runs here on the new thread
        // rather than in newThread.
        android.os.Process.setThreadPriority(mPriority);
        super.run();
      }
    };
    return thread;
  }
}
