/*
 * A Thread with two modes, chosen by constructor. The first wraps a Runnable and runs it at a
 * lowered priority; the second runs a stored Function0 instead.
 */
package executor;

import kotlin.jvm.functions.Function0;

import threading.ExecutorStats;

public final class PriorityThread extends Thread {
     public final Object target;
     public final int kind;

     public PriorityThread(ExecutorStats factory, Runnable runnable) {
          super(runnable);
          this.kind = 0;
          this.target = factory;
     }

     @Override
     public final void run() {
          // kind 0 runs the wrapped runnable at background priority; otherwise the stored action is invoked
          switch (this.kind) {
               case 0:
                    // setThreadPriority with one argument changes the calling thread, so the call
                    // only works from inside run, just before the runnable starts.
                    android.os.Process.setThreadPriority(9);
                    super.run();
                    return;
               default:
                    ((Function0) target).invoke();
                    return;
          }
     }

     /**
      * This constructor passes no Runnable to Thread, so super.run would do nothing; the work
      * happens only through the kind-1 branch.
      */
     public PriorityThread(Function0 action) {
          this.kind = 1;
          this.target = action;
     }
}
