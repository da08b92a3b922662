/*
 * Binds one AsyncTaskLoader run to its worker and its result delivery. The constructor builds a
 * WorkerCallable that does the loading, a TaskFuture that wraps it, cancel and invoked flags, and
 * a latch of count one. postResult wraps a value with this task in an AsyncResult and posts it as
 * message 1 to a shared main-looper MainHandler in mode 0. That handler passes the value to the
 * loader, counts the latch down and moves status from 1 to 3. run only calls the loader's i.
 */
package app.task;

import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoaderTask
  implements Runnable
{
  public static MainHandler handler;
  public final AtomicBoolean _cancelled;
  public final AtomicBoolean _taskInvoked;
  public final TaskFuture _future;
  /**
   * Starts at 1 and becomes 3 once MainHandler has delivered the result; volatile so other threads
   * see the change.
   */
  public volatile int _status;
  /**
   * Released by MainHandler after delivery, inside a finally, whether the task was cancelled or
   * not.
   */
  public final CountDownLatch doneLatch;
  public final WorkerCallable worker;
  public final AsyncTaskLoader loader;
  
  static
  {
    ThreadFactoryImpl localThreadFactoryImpl = new ThreadFactoryImpl();
    LinkedBlockingQueue localLinkedBlockingQueue = new LinkedBlockingQueue(10);
    new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, localLinkedBlockingQueue, localThreadFactoryImpl);
  }
  
  public LoaderTask(AsyncTaskLoader paramAsyncTaskLoader)
  {
    this.loader = paramAsyncTaskLoader;
    this._status = 1;
    AtomicBoolean localAtomicBoolean1 = new AtomicBoolean();
    this._cancelled = localAtomicBoolean1;
    AtomicBoolean localAtomicBoolean2 = new AtomicBoolean();
    this._taskInvoked = localAtomicBoolean2;
    WorkerCallable localWorkerCallable = new WorkerCallable(this);
    this.worker = localWorkerCallable;
    TaskFuture localTaskFuture = new TaskFuture(this, localWorkerCallable);
    this._future = localTaskFuture;
    CountDownLatch localCountDownLatch = new CountDownLatch(1);
    this.doneLatch = localCountDownLatch;
  }
  
  public final void postResult(Object paramObject)
  {
    MainHandler localMainHandler;
    // Locking on the class means concurrent first calls from pool threads create one shared
    // handler, not several.
    synchronized (LoaderTask.class)
    {
      if (handler == null) {
        handler = new MainHandler(0);
      }
      localMainHandler = handler;
    }
    AsyncResult localAsyncResult = new AsyncResult(this, paramObject);
    Message localMessage = localMainHandler.obtainMessage(1, localAsyncResult);
    localMessage.sendToTarget();
  }
  
  public final void run()
  {
    this.loader.i();
  }
}
