/*
 * Runs one of two camera steps chosen by kind: opening the camera through the controller, or
 * binding the preview surface and starting the preview. If either step fails, the exception is
 * logged and, when a handler is set, sent to the engine's handler as a camera-error message.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.R;

public final class CameraStartTask implements Runnable {
   public final int kind;
   public final CameraEngine host;

   public CameraStartTask(CameraEngine host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      CameraEngine host = this.host;
      // 0 opens the camera; otherwise the preview is started
      switch (kind) {
      case 0:
         try {
            Log.d("h", "Opening camera");
            host.controller.open();
         } catch (Exception e) {
            Handler handler = host.handler;
            if (handler != null) {
               handler.obtainMessage(R.id_2.zxing_camera_error, e).sendToTarget();
            }

            Log.e("h", "Failed to open camera", e);
         }

         return;
      default:
         try {
            Log.d("h", "Starting preview");
            CameraController controller = host.controller;
            BufferPool surface = host.surfaceHolder;
            Camera camera = controller.camera;
            // The surface holder takes precedence, and the SurfaceTexture is used only when no
            // holder is set, so one target is bound before startPreview.
            SurfaceHolder surfaceHolder = (SurfaceHolder) surface.surfaceHolder;
            if (surfaceHolder != null) {
               camera.setPreviewDisplay(surfaceHolder);
            } else {
               camera.setPreviewTexture((SurfaceTexture) surface.surfaceTexture);
            }

            // Starting the preview needs the camera that kind 0 opens. If the camera is null, the
            // preview-target call above throws, and the error is reported like any other failure.
            host.controller.startPreview();
         } catch (Exception e) {
            Handler handler = host.handler;
            if (handler != null) {
               handler.obtainMessage(R.id_2.zxing_camera_error, e).sendToTarget();
            }

            Log.e("h", "Failed to start preview", e);
         }

         return;
      }
   }
}
