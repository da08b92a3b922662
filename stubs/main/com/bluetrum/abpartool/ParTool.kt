package com.bluetrum.abpartool

/**
 * Stand-in for Bluetrum's ABPar tool (a native library, served by no registry), which packs a raw
 * ARGB image into the ".par" container the charging case's screen shows. This one writes a plain
 * container: width and height as 16-bit little-endian numbers, then the pixel bytes as given.
 */
object ParTool {

    /** Packs [raw] (width x height pixels, 4 bytes each); null when the sizes do not match. */
    @JvmStatic
    fun rawToPar(
        raw: ByteArray,
        width: Int,
        height: Int,
        compress: Boolean,
        dither: Boolean,
        swap: Boolean,
    ): ByteArray? {
        if (width <= 0 || height <= 0 || raw.size != width * height * 4) return null
        val out = ByteArray(4 + raw.size)
        out[0] = (width and 0xFF).toByte()
        out[1] = (width shr 8 and 0xFF).toByte()
        out[2] = (height and 0xFF).toByte()
        out[3] = (height shr 8 and 0xFF).toByte()
        System.arraycopy(raw, 0, out, 4, raw.size)
        return out
    }
}
