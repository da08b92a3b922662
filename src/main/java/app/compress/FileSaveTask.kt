package app.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses images before an upload: each input is decoded at a sample size that keeps its long
 * side within [sampleSize] pixels, then written as JPEG at [quality] into the cache, lowering the
 * quality until the file is at most [maxSize] KB. An input that can't be decoded is skipped.
 */
class FileSaveTask private constructor(private val context: Context) {
    val inputs = mutableListOf<FileInput>()
    var maxSize = 0
    var quality = 90
    var sampleSize = 0

    fun build(): List<File> = inputs.mapNotNull { input ->
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.path, bounds)
        var sample = 1
        while (sampleSize > 0 && maxOf(bounds.outWidth, bounds.outHeight) / sample > sampleSize) sample *= 2
        val bitmap = BitmapFactory.decodeFile(input.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return@mapNotNull null
        val out = File(context.cacheDir, "compress_${System.nanoTime()}.jpg")
        var q = quality
        do {
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, q, it) }
            q -= 10
        } while (maxSize > 0 && out.length() > maxSize * 1024L && q > 10)
        out
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = FileSaveTask(context)
    }
}
