// Stand-in for the conference kit's QR helper (the kit is not served): draws the content's QR code in
// black on white with ZXing.
package com.tencent.cloud.tuikit.roomkit.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object Qr {
    @JvmStatic
    fun createQrBlackBitmap(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height)
        val pixels = IntArray(width * height) { i ->
            if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
