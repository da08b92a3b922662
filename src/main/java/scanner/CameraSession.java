/*
 * Holds the camera, decoder and handlers for one scanning session, plus a lock object and the
 * autofocus and preview callbacks built around this session. The constructor calls
 * CollectionUtils.checkMainThread before storing anything.
 */
package scanner;

import camera.CameraEngine;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import com.blankj.utilcode.util.CollectionUtils;

public final class CameraSession {
  public final CameraEngine camera;
  public BarcodeDecoder decoder;
  public Handler handler;
  public HandlerThread handlerThread;
  public final Handler resultHandler;
  public boolean previewing = false;
  public final Object lock = new Object();
  /**
   * Field initializers run before the constructor body, so these callbacks get this while camera,
   * decoder and resultHandler are still null.
   */
  public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback(this);
  public final PreviewCallback previewCallback = new PreviewCallback(this);
  public Rect framingRect;

  public CameraSession(CameraEngine camera, BarcodeDecoder decoder, Handler resultHandler) {
    CollectionUtils.checkMainThread();
    this.camera = camera;
    this.decoder = decoder;
    this.resultHandler = resultHandler;
  }
}
