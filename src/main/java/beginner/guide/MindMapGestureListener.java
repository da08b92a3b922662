/*
 * Gesture callbacks for two kinds of target, both kept in one KeyEvent.Callback field and cast at
 * each use. For the help dialog, onFling turns a mostly horizontal swipe into a tab change. For
 * the mind map, onDown records the touch point, picks the node under it and clears the drag flags.
 * onScroll then moves that node or pans the map, and onSingleTapUp selects or clears a node unless
 * a drag took place. GestureDetector delivers onDown before the others, and those rely on the
 * state it sets.
 */
package beginner.guide;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog;

import app.mindmap.TopicNode;
import org.obrovo.xmind.MindMapView;

// kind 0 swipes the pages of a VoiceTranslationHelpDialog, kind 1 handles touches on a MindMapView.
public final class MindMapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    /**
     * Must be a VoiceTranslationHelpDialog when kind is 0 and a MindMapView when kind is 1; any
     * other pairing fails with ClassCastException on first use.
     */
    public final KeyEvent.Callback target;

    public MindMapGestureListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.kind != 0) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e2, "e2");
        // Without a starting event there is no swipe distance to measure, so the fling is not
        // handled.
        if (e1 != null) {
            float x = e1.getX();
            float y = e1.getY();
            float x2 = e2.getX() - x;
            float y2 = e2.getY() - y;
            // A swipe must cover at least 80 px sideways and more sideways than vertical distance:
            // dx = -120 with dy = 40 passes, dx = 60 is too short, and dx = 90 with dy = 150
            // counts as vertical.
            if (Math.abs(x2) < 80.0f || Math.abs(x2) < Math.abs(y2)) {
                return false;
            }
            KeyEvent.Callback callback = this.target;
            int i = ((VoiceTranslationHelpDialog) callback).currentTab;
            // A rightward swipe (positive dx) moves to the previous tab and a leftward one to the
            // next. There is no bounds check here, so from tab 0 a right swipe passes -1 to
            // selectTab.
            if (x2 > 0.0f) {
                i--;
            } else {
                i++;
            }
            ((VoiceTranslationHelpDialog) callback).selectTab(i);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.kind != 1) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        // lastX and lastY are set only in onDown, so the distance is measured from where the
        // finger first went down, not from the previous move.
        float abs = Math.abs(e2.getX() - ((MindMapView) this.target).lastX);
        float abs2 = Math.abs(e2.getY() - ((MindMapView) this.target).lastY);
        // The move is ignored until it exceeds 30 px: offsets of 18 and 24 give exactly 30 and are
        // ignored, while 24 and 24 give about 33.9 and start a drag.
        if (!(((float) Math.sqrt((double) ((abs2 * abs2) + (abs * abs)))) > 30.0f)) {
            return false;
        }
        MindMapView mindMapView2 = (MindMapView) this.target;
        // Once set, this flag makes onSingleTapUp ignore the release, so a drag never also selects
        // a node.
        mindMapView2.dragging = true;
        // The map pans when no node was under the finger, node dragging is off, or a pan has
        // already begun. Because onDown clears nodeDragged and longPressed, the first branch taken
        // in a gesture keeps it: after a pan, node moves are skipped, and after a node move,
        // panning returns false.
        if (mindMapView2.selectedNode == null || !((MindMapView) this.target).dragNodeEnabled || ((MindMapView) this.target).nodeDragged) {
            MindMapView mindMapView3 = (MindMapView) this.target;
            if (!mindMapView3.longPressed) {
                if (!mindMapView3.nodeDragged) {
                    mindMapView3.nodeDragged = true;
                }
                MindMapView mindMapView4 = (MindMapView) this.target;
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting them makes the map follow the finger.
                mindMapView4.offsetX -= distanceX;
                mindMapView4.offsetY -= distanceY;
                mindMapView4.invalidate();
                return true;
            }
        } else {
            MindMapView mindMapView5 = (MindMapView) this.target;
            if (!mindMapView5.longPressed) {
                mindMapView5.longPressed = true;
            }
            // The finger's screen movement since the last event is divided by scaleFactor to get
            // map units: 20 px at scale 2 moves the node 10.
            float x = (e2.getX() - ((MindMapView) this.target).downX) / ((MindMapView) this.target).scaleFactor;
            float y = (e2.getY() - ((MindMapView) this.target).downY) / ((MindMapView) this.target).scaleFactor;
            TopicNode selectedNode = ((MindMapView) this.target).selectedNode;
            selectedNode.x += x;
            selectedNode.y += y;
            ((MindMapView) this.target).downX = e2.getX();
            ((MindMapView) this.target).downY = e2.getY();
            ((MindMapView) this.target).invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (this.kind != 1) {
            return super.onSingleTapUp(e);
        }
        if (((MindMapView) this.target).dragging) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        // Screen point to map point: remove the pan offset, then divide by scale. A tap at x = 300
        // with offsetX = 100 and scale 2 maps to x = 100.
        float x2 = (x - ((MindMapView) this.target).offsetX) / ((MindMapView) this.target).scaleFactor;
        float y2 = (y - ((MindMapView) this.target).offsetY) / ((MindMapView) this.target).scaleFactor;
        MindMapView mindMapView = (MindMapView) this.target;
        TopicNode hitTestNode = mindMapView.hitTestNode(mindMapView.rootNode, x2, y2);
        // A tap on empty space clears the selection and returns false; only a hit selects the
        // node, redraws and fires performClick.
        if (hitTestNode == null) {
            ((MindMapView) this.target).selectedNode = null;
            ((MindMapView) this.target).invalidate();
            return false;
        }
        ((MindMapView) this.target).selectedNode = hitTestNode;
        ((MindMapView) this.target).invalidate();
        ((MindMapView) this.target).performClick();
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Other kinds fall back to the default, which handles nothing.
        if (this.kind != 1) {
            return super.onDown(e);
        }
        float x = e.getX();
        float y = e.getY();
        MindMapView mindMapView = (MindMapView) this.target;
        // The node is picked on the down event so onScroll already knows whether the finger
        // started on a node.
        mindMapView.selectedNode = mindMapView.hitTestNode(mindMapView.rootNode, (x - mindMapView.offsetX) / mindMapView.scaleFactor, (y - mindMapView.offsetY) / mindMapView.scaleFactor);
        ((MindMapView) this.target).downX = e.getX();
        ((MindMapView) this.target).downY = e.getY();
        ((MindMapView) this.target).lastX = e.getX();
        ((MindMapView) this.target).lastY = e.getY();
        MindMapView mindMapView2 = (MindMapView) this.target;
        // Each gesture starts with the three flags cleared, which is what lets onScroll pick a
        // fresh mode and onSingleTapUp accept a tap.
        mindMapView2.nodeDragged = false;
        mindMapView2.longPressed = false;
        mindMapView2.dragging = false;
        return true;
    }
}
