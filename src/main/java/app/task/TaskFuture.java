/*
 * A FutureTask around a LoaderTask's WorkerCallable, whose done hook posts a result when the
 * callable never got to run. The callable sets _taskInvoked and posts from its own finally, so
 * done posts only while that flag is clear. In that case it posts the computed value, or null when
 * the future was cancelled before starting. Failures of the callable are rethrown here as
 * RuntimeException.
 */
package app.task;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class TaskFuture
  extends FutureTask
{
  public final LoaderTask owner;
  
  public TaskFuture(LoaderTask paramLoaderTask, WorkerCallable paramWorkerCallable)
  {
    super(paramWorkerCallable);
    this.owner = paramLoaderTask;
  }
  
  public final void done()
  {
    LoaderTask localLoaderTask = this.owner;
    try
    {
      // done runs after completion, so get returns without blocking, or throws for cancellation or
      // failure.
      Object localObject = get();
      boolean bool = localLoaderTask._taskInvoked.get();
      if (!bool) {
        localLoaderTask.postResult(localObject);
      }
    }
    catch (InterruptedException localInterruptedException)
    {
      // An interrupt is only logged, and no result is posted in this case.
      Log.w("AsyncTask", localInterruptedException);
    }
    catch (ExecutionException localExecutionException)
    {
      Throwable localThrowable2 = localExecutionException.getCause();
      // The callable's own exception becomes the cause, so its stack trace is kept.
      throw new RuntimeException("An error occurred while executing doInBackground()", localThrowable2);
    }
    catch (CancellationException localCancellationException)
    {
      boolean bool = localLoaderTask._taskInvoked.get();
      if (!bool) {
        localLoaderTask.postResult(null);
      }
    }
    catch (Throwable localThrowable1)
    {
      throw new RuntimeException("An error occurred while executing doInBackground()", localThrowable1);
    }
  }
}
