/*
 * Collects pool settings and a name, then builds an ExecutorWrapper around a ThreadPoolExecutor
 * whose threads come from a NamedThreadFactory sharing this builder's ExecutorStats.
 */
package executor;

import android.text.TextUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import threading.ExecutorStats;

/**
 * A builder class for {@link ExecutorWrapper}.
 */
public final class ExecutorBuilder {
     public final boolean enableLog;
     public final ExecutorStats stats = new ExecutorStats();
     public int corePoolSize;
     public int maxPoolSize;
     public String name;

     public ExecutorBuilder(boolean enableLog) {
          this.enableLog = enableLog;
     }

     public final ExecutorWrapper build() {
          // TextUtils.isEmpty is true for both null and "", so either one is rejected before any
          // pool is created.
          if (TextUtils.isEmpty(this.name)) {
               throw new IllegalArgumentException("Name must be non-null and non-empty, but given: " + this.name);
          }
          int i = this.corePoolSize;
          // ThreadPoolExecutor throws IllegalArgumentException if corePoolSize is negative, if
          // maxPoolSize is zero or less, or if maxPoolSize is below corePoolSize. The
          // PriorityBlockingQueue is unbounded, so the pool only adds threads beyond the core
          // count when it has no workers at all. Queued tasks must be mutually comparable for the
          // queue to order them.
          return new ExecutorWrapper(
                  new ThreadPoolExecutor(i, this.maxPoolSize, 0, TimeUnit.MILLISECONDS,
                          new PriorityBlockingQueue(),
                          new NamedThreadFactory(this.stats, this.name, this.enableLog)));
     }
}
