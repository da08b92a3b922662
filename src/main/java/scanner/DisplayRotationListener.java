/*
 * Watches device orientation and, when the display rotation differs from the one last recorded in
 * preview, records it and posts a UiTask on the camera preview with a 250 ms delay. Orientation
 * events arrive far more often than rotation changes, so comparing against lastRotation keeps
 * repeated events from posting again.
 */
package scanner;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.CameraPreview;

import re.PluginHost;

import app.loadstate.UiTask;

import z2.LayoutConfig;

public final class DisplayRotationListener extends OrientationEventListener {
  public final LayoutConfig preview;

  public DisplayRotationListener(LayoutConfig preview, Context context) {
    super(context, 3);
    this.preview = preview;
  }

  @Override // android.view.OrientationEventListener
  public final void onOrientationChanged(int i) {
    WindowManager windowManager = (WindowManager) preview.windowManager;
    PluginHost pluginHost = (PluginHost) preview.listener;
    // Nothing happens until both windowManager and listener are set on preview.
    if (windowManager != null && pluginHost != null) {
      int rotation = windowManager.getDefaultDisplay().getRotation();
      if (rotation != preview.lastRotation) {
        preview.lastRotation = rotation;
        CameraPreview cameraPreview = (CameraPreview) pluginHost.owner;
        cameraPreview.c.postDelayed(new UiTask(pluginHost, 19), 250L);
      }
    }
  }
}
