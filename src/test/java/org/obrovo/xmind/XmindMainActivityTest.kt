package org.obrovo.xmind

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import app.mindmap.LineStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The mind map (XmindMainActivity): the tree is laid out on screen, a tap on a node selects it and
 * names it, and the two buttons switch the line style and node dragging.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XmindMainActivityTest {

    @Test
    fun aTappedNodeIsNamedAndTheButtonsSwitchStyleAndDragging() {
        val controller = Robolectric.buildActivity(XmindMainActivity::class.java).setup()
        val activity = controller.get()
        val map = activity.mindMapView
        val root = map.rootNode
        // laid out: the children stand to the right of the root
        assertTrue(root.width > 0f && root.children.all { it.x > root.x + root.width })

        val x = (root.x + 5f) * map.scaleFactor + map.getViewOffset()[0]
        val y = root.y * map.scaleFactor + map.getViewOffset()[1]
        val time = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertSame(root, map.selectedNode)
        assertEquals("点击了: A", ShadowToast.getTextOfLatestToast())

        activity.btnLineStyle.performClick()
        assertEquals(LineStyle.STRAIGHT, map.lineStyle)
        assertEquals("当前：直线", activity.btnLineStyle.text.toString())
        activity.btnSwitchBtn.performClick()
        assertTrue(map.dragNodeEnabled)
        assertEquals("拖拽支持", activity.btnSwitchBtn.text.toString())
        controller.pause().stop().destroy()
    }
}
