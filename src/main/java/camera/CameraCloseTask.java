/*
 * Shuts the camera down on its worker. It stops autofocus and ambient-light monitoring, halts any
 * running preview and releases the camera, then marks the engine closed, notifies its handler and
 * drops one user of the shared camera thread.
 */
package camera;

import android.util.Log;

import com.google.zxing.client.android.R;

public final class CameraCloseTask implements Runnable {
   public final CameraEngine host;

   public CameraCloseTask(CameraEngine host) {
      this.host = host;
   }

   @Override
   public final void run() {
      try {
         Log.d("h", "Closing camera");
         CameraController controller = this.host.controller;
         // Each helper is set to null after it stops, so a second close skips it.
         if (controller.autoFocus != null) {
            controller.autoFocus.stop();
            controller.autoFocus = null;
         }

         if (controller.ambientLightManager != null) {
            controller.ambientLightManager.stop();
            controller.ambientLightManager = null;
         }

         if (controller.camera != null && controller.previewing) {
            controller.camera.stopPreview();
            // Clears the consumer that CameraTask attaches, so the shared preview callback holds
            // no stale consumer after the preview ends.
            controller.previewCallback.callback = null;
            controller.previewing = false;
         }

         CameraController current = this.host.controller;
         if (current.camera != null) {
            current.camera.release();
            current.camera = null;
         }
      } catch (Exception e) {
         Log.e("h", "Failed to close camera", e);
      }

      this.host.closed = true;
      this.host.handler.sendEmptyMessage(R.id_2.zxing_camera_closed);
      CameraThread cameraThread = this.host.threadHolder;
      // The camera thread stops once its last user has closed
      synchronized (cameraThread.lock) {
         if (--cameraThread.openCount == 0) {
            synchronized (cameraThread.lock) {
               cameraThread.handlerThread.quit();
               cameraThread.handlerThread = null;
               cameraThread.handler = null;
            }
         }

      }
   }
}
