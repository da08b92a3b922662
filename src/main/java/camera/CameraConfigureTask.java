/*
 * Configures the opened camera on the camera thread. It then sends the preview size to the
 * engine's handler, or, if configuring throws, sends the exception to that handler as a
 * camera-error message.
 */
package camera;

import android.os.Handler;
import android.util.Log;

import com.google.zxing.client.android.R;

import scanner.Size;

public final class CameraConfigureTask implements Runnable {
   public final CameraEngine host;

   public CameraConfigureTask(CameraEngine host) {
      this.host = host;
   }

   @Override
   public final void run() {
      CameraEngine host = this.host;

      try {
         Log.d("h", "Configuring camera");
         host.controller.configure();
         Handler readyHandler = host.handler;
         if (readyHandler != null) {
            int what = R.id_2.zxing_prewiew_size_ready;
            CameraController controller = host.controller;
            Size size = controller.previewSize;
            if (size == null) {
               size = null;
            } else {
               // The size is sent in display orientation: a 1920x1080 preview with rotation 90 or
               // 270 is reported as 1080x1920, while rotation 0 or 180 keeps it as is.
               int rotation = controller.rotation;
               // A rotation of -1 means configure() has not set it yet, and the throw is caught
               // below and sent on as an error message.
               if (rotation == -1) {
                  throw new IllegalStateException("Rotation not calculated yet. Call configure() first.");
               }

               // A rotated camera reports the size with width and height swapped
               if (rotation % 180 != 0) {
                  size = new Size(size.height, size.width);
               }
            }

            readyHandler.obtainMessage(what, size).sendToTarget();
         }
      } catch (Exception e) {
         Handler handler = host.handler;
         if (handler != null) {
            handler.obtainMessage(R.id_2.zxing_camera_error, e).sendToTarget();
         }

         Log.e("h", "Failed to configure camera", e);
      }
   }
}
