/*
 * Handles pinch gestures on a MindMapView by updating its zoom and pan offsets so the point under
 * the fingers stays in place, then redraws the view.
 */
package app.mindmap;

import android.view.ScaleGestureDetector;

import com.galtavo.transaient.proider.net.HashCombiner;

import org.obrovo.xmind.MindMapView;

public final class MindMapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MindMapView mindMapView;

    public MindMapScaleListener(MindMapView mindMapView) {
        this.mindMapView = mindMapView;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector detector) {
        MindMapView mindMapView = this.mindMapView;
        float previousScale = mindMapView.scaleFactor;
        float scaleFactor = detector.getScaleFactor();
        mindMapView.scaleFactor *= scaleFactor;
        // Zoom stays between 0.5 and 2.0; from 1.8, a gesture factor of 1.5 gives 2.7, which is
        // clamped to 2.0.
        mindMapView.scaleFactor = Math.max(0.5f, Math.min(mindMapView.scaleFactor, 2.0f));
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float newScale = mindMapView.scaleFactor;
        // ratio is the step actually applied after clamping, so the offsets follow it rather than
        // the raw gesture factor. At a limit it is 1, and the offsets stay put.
        float ratio = newScale / previousScale;
        mindMapView.offsetX = ((focusX - mindMapView.offsetX) * (1.0f - ratio)) + mindMapView.offsetX;
        mindMapView.offsetY = HashCombiner.scaleAround(focusY, mindMapView.offsetY, 1.0f - ratio, mindMapView.offsetY);
        mindMapView.invalidate();
        return true;
    }
}
