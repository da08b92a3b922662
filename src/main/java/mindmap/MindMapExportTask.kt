/*
 * Renders the whole mind map into one bitmap and saves it as the note's image file. MindMapView's
 * private computeTreeBounds, drawNode and rootNode are reached by reflection, so the full tree can
 * be drawn with a margin rather than only the visible area. If any of these steps throws, it falls
 * back to a snapshot of the view as laid out. When a file is produced, its path is cached for the
 * note.
 */
package mindmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.insets.ResourceDisplayKt.getColor
import app.mindmap.TopicNode
import com.blankj.utilcode.util.ImageUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.noteV2.mindmap.OfflineRecordNoteMindMapFragment
import com.zenderex.atmosphere.skin.R
import org.obrovo.xmind.MindMapView

class MindMapExportTask(
    private val fragment: OfflineRecordNoteMindMapFragment,
    private val mindMapView: MindMapView
) {
    fun export() {
        val bitmap = try {
            // 反射获取 computeTreeBounds() 方法和 drawNode() 方法
            val aMethod = MindMapView::class.java.getDeclaredMethod("computeTreeBounds")
            aMethod.isAccessible = true
            val fullRect = aMethod.invoke(mindMapView) as RectF

            // A margin of 50 pixels on each side, so tree bounds 400 wide give a bitmap (400 +
            // 100) = 500 wide.
            val sp50 = 50.toFloat()

            // 创建足够大的画布，包含所有内容
            val width = (fullRect.width() + sp50 * 2).toInt()
            val height = (fullRect.height() + sp50 * 2).toInt()

            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            c.drawColor(getColor(R.color.colorbgcontainer, null))
            // Moves the origin so the tree's top-left corner lands at (50, 50); with fullRect.left
            // = -120 the x shift is 170.
            c.translate(sp50 - fullRect.left, sp50 - fullRect.top)

            // drawNode(canvas, rootNode)
            val dMethod =
                MindMapView::class.java.getDeclaredMethod(
                    "drawNode",
                    Canvas::class.java,
                    TopicNode::class.java
                )
            dMethod.isAccessible = true
            val rootField = MindMapView::class.java.getDeclaredField("rootNode")
            rootField.isAccessible = true

            // With a null root nothing is drawn, and the bitmap holds only the background color.
            val rootNode = rootField.get(mindMapView) as TopicNode?
            rootNode?.let {
                dMethod.invoke(mindMapView, c, rootNode)
            }
            b
        } catch (e: Exception) {
            e.printStackTrace()
            ImageUtils.view2Bitmap(mindMapView)
        }
        // The note info must hold a value, or the !! throws; a null file means nothing is cached.
        val file = ServiceHub.getFile().exportImageFile(
            fragment.noteDetailsModel.noteInfo.value!!, bitmap
        )
        if (file != null) {
            ServiceHub.getCacheInterface().saveNoteMindMap(
                fragment.noteDetailsModel.noteInfo.value!!, file.absolutePath
            )
        }
    }
}
