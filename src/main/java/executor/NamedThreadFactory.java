/*
 * Creates pool threads by wrapping each task in h_2 and asking the ExecutorStats delegate for the
 * actual Thread. It then renames the thread with the pool name and a running counter.
 */
package executor;

import androidx.appcompat.widget.h_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.TypedHandler;

import threading.ExecutorStats;

public final class NamedThreadFactory implements ThreadFactory {
     public final String name;
     public final AtomicInteger threadCount = new AtomicInteger();
     public final ExecutorDefaults defaults;
     public final ThreadFactory delegate;
     public final boolean debug;

     public NamedThreadFactory(ExecutorStats executorStats, String name, boolean debug) {
          TypedHandler defaultParams = ExecutorDefaults.DEFAULT_PARAMS;
          this.delegate = executorStats;
          this.name = name;
          this.defaults = defaultParams;
          this.debug = debug;
     }

     @Override
     public final Thread newThread(Runnable runnable) {
          h_2 task = new h_2(6, this, runnable);
          Thread thread = delegate.newThread(task);
          // getAndIncrement gives each call a distinct number starting at 0, even when calls run
          // concurrently. For a name of "disk", the first two threads are named
          // "glide-disk-thread-0" and "glide-disk-thread-1".
          thread.setName("glide-" + this.name + "-thread-" + this.threadCount.getAndIncrement());
          return thread;
     }
}
