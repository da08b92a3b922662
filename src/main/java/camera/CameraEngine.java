/*
 * Shared state of one camera session, read and updated by the tasks that open, configure, start,
 * close and request frames: the controller, handlers, flags, preview surface and camera thread.
 */
package camera;

import android.os.Handler;

public final class CameraEngine {
   public static final int MSG_NONE = 0;
   public CameraStartTask startTask;
   public CameraConfigureTask configureTask;
   public CameraCloseTask closeTask;
   public CameraController controller;
   public CameraListener ambientLight;
   public boolean previewing;
   public Handler callbackHandler;
   public boolean closed;
   public Handler handler;
   public BufferPool surfaceHolder;
   public DisplaySettings display;
   public CameraThread threadHolder;
}
