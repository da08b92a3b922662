/*
 * Requests a single preview frame for a callback in two hops. Kind 0 checks that the engine is
 * previewing and queues a kind 1 copy on the camera thread. There the callback is stored in the
 * controller's shared preview callback, which is then registered as a one-shot preview callback.
 */
package camera;

import android.hardware.Camera;
import android.util.Log;

public final class CameraTask implements Runnable {
   public final int kind;
   public final CameraEngine host;
   public final Callback callback;

   public CameraTask(CameraEngine host, Callback callback, int kind) {
      this.kind = kind;
      this.host = host;
      this.callback = callback;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Callback callback = this.callback;
      CameraEngine host = this.host;
      // 0 queues the request on the camera thread; otherwise the callback is attached for one frame
      switch (kind) {
      case 0:
         // When the engine is not previewing, the request is dropped with only a log entry, and
         // the callback is never attached.
         if (!host.previewing) {
            Log.d("h", "Camera is closed, not requesting preview");
         } else {
            CameraTask task = new CameraTask(host, callback, 1);
            host.threadHolder.enqueue(task);
         }
         return;
      default:
         CameraController controller = host.controller;
         Camera camera = controller.camera;
         if (camera != null && controller.previewing) {
            PreviewCallback previewCallback = controller.previewCallback;
            previewCallback.callback = callback;
            camera.setOneShotPreviewCallback(previewCallback);
         }
         return;
      }
   }
}
