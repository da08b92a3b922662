/*
 * Redraws a bitmap onto a new bitmap of the same size and config through a ColorMatrix saturation
 * filter, leaving the source bitmap unchanged. Saturation 1 gives a colour copy and saturation 0
 * gives grayscale.
 */
package com.galtavo.transaient.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * 通过 ColorMatrix 调整位图饱和度
 */
object BitmapUtil {
    fun resetColorMatrix(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height  //获取位图的宽和高
        // The !! throws if the source bitmap reports a null config.
        val resultBitmap = Bitmap.createBitmap(width, height, bitmap.config!!)
        val canvas = Canvas(resultBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(1f)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return resultBitmap
    }

    fun toGrayScaleWithColorMatrix(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height  //获取位图的宽和高
        val resultBitmap = Bitmap.createBitmap(width, height, bitmap.config!!)
        val canvas = Canvas(resultBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        // Saturation 0 maps each pixel's RGB to a weighted luminance value and keeps its alpha.
        colorMatrix.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return resultBitmap
    }
}
