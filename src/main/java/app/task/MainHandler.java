/*
 * Routes three unrelated message streams through one Handler, picked by the final mode set at
 * construction. Mode 0 delivers LoaderTask results to their AsyncTaskLoader. Mode 2 passes the
 * outcome of a crop image save to the open CropActivity, and acts only when CropImageView has a
 * save listener. Mode 3, set by the Looper constructor, stores identifiers read through VmsClient
 * and wakes a thread waiting on VmsClient.lock. Any other mode falls through to the default
 * Handler handling.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.vms.VmsClient;
import app.wallpaper.CropActivityHolder;
import app.wallpaper.Listener;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.wallpapers.CropActivity;
import com.galtavo.transaient.ui.device.set.wallpapers.CropImageView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class MainHandler
  extends Handler
{
  public final int mode;
  
  public MainHandler(int paramInt)
  {
    // Mode 1 uses the calling thread's looper, every other mode the main looper
    super(paramInt == 1 ? Looper.myLooper() : Looper.getMainLooper());
    this.mode = paramInt;
  }
  
  public MainHandler(Looper paramLooper)
  {
    super(paramLooper);
    this.mode = 3;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    switch (this.mode)
    {
    case 0: 
    {
      // obj is the AsyncResult built by LoaderTask.postResult, and the posted value sits in the
      // first slot of its data array.
      AsyncResult localAsyncResult = (AsyncResult)paramMessage.obj;
      int i = paramMessage.what;
      // Progress messages (what == 2) need no handling
      if (i == 1)
      {
        LoaderTask localLoaderTask2 = localAsyncResult.task;
        Object[] arrayOfObject = localAsyncResult.data;
        Object localObject = arrayOfObject[0];
        boolean bool = localLoaderTask2._cancelled.get();
        // A cancelled task hands its value, together with the task, to the loader's h method; the
        // same call is used below when the loader's h field holds another task.
        if (bool)
        {
          CountDownLatch localCountDownLatch = localLoaderTask2.doneLatch;
          try
          {
            localLoaderTask2.loader.h(localLoaderTask2, localObject);
          }
          finally
          {
            // Counting down in finally releases any thread awaiting doneLatch even when the loader
            // call throws.
            localCountDownLatch.countDown();
          }
        }
        else
        {
          try
          {
            AsyncTaskLoader localAsyncTaskLoader = localLoaderTask2.loader;
            LoaderTask localLoaderTask3 = localAsyncTaskLoader.h;
            if (localLoaderTask3 != localLoaderTask2)
            {
              localAsyncTaskLoader.h(localLoaderTask2, localObject);
            }
            else
            {
              // The loader's d flag picks the branch: when set, the value goes to k; when clear, g
              // and the h field are reset before b receives the value.
              boolean bool3 = localAsyncTaskLoader.d;
              if (bool3)
              {
                localAsyncTaskLoader.k(localObject);
              }
              else
              {
                localAsyncTaskLoader.g = false;
                SystemClock.uptimeMillis();
                localAsyncTaskLoader.h = null;
                localAsyncTaskLoader.b(localObject);
              }
            }
          }
          finally
          {
            localLoaderTask2.doneLatch.countDown();
          }
        }
        // Status 3 follows either branch, replacing the 1 set in the LoaderTask constructor.
        localLoaderTask2._status = 3;
      }
      return;
    }
    case 2: 
    {
      // obj is the saved File and may be null; what 1001 reports a save with its file, 1002 a
      // failed save, and any other code is ignored.
      File localFile = (File)paramMessage.obj;
      int j = paramMessage.what;
      String str1 = "";
      if (j != 1001)
      {
        if (j == 1002)
        {
          Listener localListener1 = CropImageView.saveListener;
          // Without a registered save listener the message is dropped.
          if (localListener1 != null)
          {
            // The listener is cast to CropActivityHolder, so any other Listener implementation
            // throws ClassCastException here.
            CropActivityHolder localCropActivityHolder = (CropActivityHolder)localListener1;
            CompatUtils.showMessage(ViewExtensions.getString(R.string.texts_save_image_failed_please_select_an_image_669668));
            CropActivity localCropActivity1 = localCropActivityHolder.activity;
            // The save-failed message is shown first, then resultPath is cleared and the activity
            // finishes.
            localCropActivity1.resultPath = "";
            localCropActivity1.finish();
          }
        }
      }
      else
      {
        Listener localListener2 = CropImageView.saveListener;
        if (localListener2 != null)
        {
          CropActivity localCropActivity2 = ((CropActivityHolder)localListener2).activity;
          // A null file clears resultPath and finishes the activity as a failure does, but shows
          // no message.
          if (localFile == null)
          {
            localCropActivity2.resultPath = "";
            localCropActivity2.finish();
          }
          else
          {
            String str2 = localFile.getAbsolutePath();
            localCropActivity2.resultPath = str2 != null ? str2 : str1;
            localCropActivity2.finish();
          }
        }
      }
      return;
    }
    case 3: 
    {
      // The bundle's type picks which identifier to read, and appid is passed to the reader with
      // it.
      if (paramMessage.what == 11)
      {
        int k = paramMessage.getData().getInt("type");
        String str3 = paramMessage.getData().getString("appid");
        try
        {
          String str4 = VmsClient.idReader.readId(k, str3);
          // Type 0 stores the read value even when it is null and reports it with code 8. Types 1
          // and 2 keep the earlier vaid or aaid when the read gives null, log that, and still
          // report the stored value with codes 9 and 10.
          switch (k)
          {
          case 0: 
            VmsClient.primaryId = str4;
            VmsClient.onIdRead(8, str4);
            break;
          case 1: 
            if (str4 != null) {
              VmsClient.vaid = str4;
            } else {
              Log.e("VMS_SDK_Client", "get vaid failed");
            }
            VmsClient.onIdRead(9, VmsClient.vaid);
            break;
          case 2: 
            if (str4 != null) {
              VmsClient.aaid = str4;
            } else {
              Log.e("VMS_SDK_Client", "get aaid failed");
            }
            VmsClient.onIdRead(10, VmsClient.aaid);
            break;
          case 3: 
            if (str4 != null) {
              Object localObject3 = VmsClient.lock;
            } else {
              Log.e("VMS_SDK_Client", "get udid failed");
            }
            break;
          case 4: 
            Object localObject4 = VmsClient.lock;
            break;
          case 5: 
            if (str4 != null) {
              Object localObject5 = VmsClient.lock;
            } else {
              Log.e("VMS_SDK_Client", "get guid failed");
            }
            break;
          default: 
            break;
          }
        }
        catch (Exception localException)
        {
          // A failing reader is logged and swallowed, so the notify below still runs.
          Log.e("VMS_SDK_Client", "readException:" + localException.toString());
        }
        // Wake the thread waiting for the id query to finish
        Object localObject6 = VmsClient.lock;
        // notify must be called while holding the lock's monitor, and it wakes only one of any
        // threads waiting on it.
        synchronized (localObject6)
        {
          localObject6.notify();
        }
      }
      else
      {
        // A code other than 11 is only logged, and no waiter on VmsClient.lock is notified.
        Log.e("VMS_SDK_Client", "message type valid");
      }
      return;
    }
    default: 
      // Modes without a case of their own, such as 1, use the base Handler handling.
      super.handleMessage(paramMessage);
      return;
    }
  }
}
