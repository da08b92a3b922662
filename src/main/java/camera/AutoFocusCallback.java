/*
 * Relays each autofocus result to the host's handler by posting a UiTask, ignoring both the
 * success flag and the camera.
 */
package camera;

import android.hardware.Camera;

import app.loadstate.UiTask;

public final class AutoFocusCallback implements Camera.AutoFocusCallback {
   public final CameraHost host;

   public AutoFocusCallback(CameraHost host) {
      this.host = host;
   }

   @Override
   public final void onAutoFocus(boolean success, Camera camera) {
      this.host.handler.post(new UiTask(this, 20));
   }
}
