package compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Stand-in for the image compressor library the AI chat uploads pictures through (no registry serves
 * it): with(context).load(path).get() writes each loaded picture as a JPEG into the cache folder,
 * scaled down by powers of two until its longer side is at most 1280 px, and returns those files in
 * load order. A path that is not a readable picture is skipped.
 */
class ImageCompressor private constructor(private val context: Context) {
    private val paths = ArrayList<String>()

    fun load(path: String): ImageCompressor = apply { paths.add(path) }

    fun get(): List<File> = paths.mapNotNull { compress(it) }

    private fun compress(path: String): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val out = File(context.cacheDir, "compress_${System.nanoTime()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        @JvmStatic
        fun with(context: Context) = ImageCompressor(context)
    }
}
