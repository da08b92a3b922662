/*
 * Keeps one matrix, drawMatrix, as the picture's placement. onSizeChanged derives the frame and
 * gives it to every CropOverlayView sibling, fitToFrame resets the matrix whenever the size or the
 * picture changes, and each drag adds a clamped translation. saveCroppedBitmap replays the same
 * matrix onto the output canvas, so a drag lasts only until the next resize or new picture, which
 * recentres it. Drawing runs on the calling thread; only the PNG write runs on a worker thread,
 * and the listener is posted back through the view.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream

/**
 * The crop screen's image: the picture covers a centred frame of the wallpaper's shape (468 x 368)
 * and is dragged under it; saveCroppedBitmap writes what the frame holds as a 468 x 368 PNG in the
 * external cache and hands its path (empty on failure) to the save-complete listener. A
 * CropOverlayView beside it in the same parent shades what lies outside the frame.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val frame = RectF()
    private val drawMatrix = Matrix()
    private var lastX = 0f
    private var lastY = 0f
    private var saveListener: ((String) -> Unit)? = null

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setOnBitmapSaveCompleteListener(listener: ((String) -> Unit)?) {
        saveListener = listener
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitToFrame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The frame is at most 80% of either side and has the output's shape: a 1000 x 800 view
        // gives min(800, 640 * 468 / 368 ≈ 814) = 800 wide and 800 * 368 / 468 ≈ 629 high.
        val frameWidth = minOf(w * 0.8f, h * 0.8f * OUT_WIDTH / OUT_HEIGHT)
        val frameHeight = frameWidth * OUT_HEIGHT / OUT_WIDTH
        frame.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2)
        (parent as? ViewGroup)?.let { group ->
            for (i in 0 until group.childCount) (group.getChildAt(i) as? CropOverlayView)?.setFrameRect(frame)
        }
        fitToFrame()
    }

    /** The picture's smallest scale that still covers the frame, centred on it. */
    private fun fitToFrame() {
        val d = drawable ?: return
        if (frame.isEmpty || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // maxOf makes both sides cover the frame: a 2000 x 1000 picture in an 800 x 629 frame
        // takes max(0.4, 0.629) = 0.629, so it is about 1258 wide and overhangs only sideways.
        val scale = maxOf(frame.width() / d.intrinsicWidth, frame.height() / d.intrinsicHeight)
        drawMatrix.setScale(scale, scale)
        drawMatrix.postTranslate(frame.centerX() - d.intrinsicWidth * scale / 2, frame.centerY() - d.intrinsicHeight * scale / 2)
        imageMatrix = drawMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val d = drawable ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val bounds = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
                drawMatrix.mapRect(bounds)
                // The picture moves only as far as it still covers the frame.
                val dx = (event.x - lastX).coerceIn(minOf(frame.right - bounds.right, frame.left - bounds.left), frame.left - bounds.left)
                val dy = (event.y - lastY).coerceIn(minOf(frame.bottom - bounds.bottom, frame.top - bounds.top), frame.top - bounds.top)
                drawMatrix.postTranslate(dx, dy)
                imageMatrix = drawMatrix
                lastX = event.x
                lastY = event.y
            }
        }
        // Consuming every event, the down included, is what makes the move events arrive.
        return true
    }

    fun saveCroppedBitmap() {
        val d = drawable
        if (d == null || frame.isEmpty) {
            saveListener?.invoke("")
            return
        }
        val bitmap = Bitmap.createBitmap(OUT_WIDTH, OUT_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling and then translating maps the frame onto the whole bitmap; an 800-wide frame is
        // scaled by 468 / 800 = 0.585.
        canvas.scale(OUT_WIDTH / frame.width(), OUT_HEIGHT / frame.height())
        canvas.translate(-frame.left, -frame.top)
        canvas.concat(drawMatrix)
        d.draw(canvas)
        val dir = context.externalCacheDir ?: context.cacheDir
        val file = File(dir, "wallpaper_${System.currentTimeMillis()}.png")
        // The bitmap is already drawn at this point; only the write runs off the calling thread,
        // and post hands the path, or an empty string after an exception, back to the view's
        // thread.
        Thread {
            val path = try {
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            post { saveListener?.invoke(path) }
        }.start()
    }

    companion object {
        private const val OUT_WIDTH = 468
        private const val OUT_HEIGHT = 368
    }
}
