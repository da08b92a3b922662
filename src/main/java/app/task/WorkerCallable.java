/*
 * The background body of a LoaderTask: it marks the task invoked, lowers the thread to background
 * priority and runs the loader's j. In a finally it always posts whatever value it got, which is
 * null if j threw or was cancelled. Any other failure also sets the cancel flag before being
 * rethrown.
 */
package app.task;

import android.os.Binder;

import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WorkerCallable
  implements Callable
{
  public Object[] params;
  public final LoaderTask task;
  
  public WorkerCallable(LoaderTask paramLoaderTask)
  {
    this.task = paramLoaderTask;
  }
  
  public final Object call()
    throws Exception
  {
    LoaderTask localLoaderTask = this.task;
    AtomicBoolean localAtomicBoolean1 = localLoaderTask._taskInvoked;
    AtomicBoolean localAtomicBoolean2 = localLoaderTask._cancelled;
    // Set before any work so TaskFuture.done sees the task ran and skips its own post, which would
    // be a second result.
    localAtomicBoolean1.set(true);
    Object localObject1 = null;
    try
    {
      int i = 10;
      // 10 is Process.THREAD_PRIORITY_BACKGROUND, below normal app threads.
      android.os.Process.setThreadPriority(i);
      AsyncTaskLoader localAsyncTaskLoader = localLoaderTask.loader;
      try
      {
        localObject1 = localAsyncTaskLoader.j();
      }
      catch (OperationCanceledException localOperationCanceledException)
      {
        // A cancellation is only expected once the task was cancelled
        boolean bool = localAtomicBoolean2.get();
        if (!bool) {
          throw localOperationCanceledException;
        }
      }
      Binder.flushPendingCommands();
    }
    catch (Throwable localThrowable)
    {
      // Marking the task cancelled makes MainHandler route the posted null through its cancelled
      // branch.
      localAtomicBoolean2.set(true);
      throw localThrowable;
    }
    finally
    {
      // Posting in finally yields one result per run even when the body throws, so doneLatch is
      // still released.
      localLoaderTask.postResult(localObject1);
    }
    return localObject1;
  }
}
