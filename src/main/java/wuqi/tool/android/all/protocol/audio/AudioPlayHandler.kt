package wuqi.tool.android.all.protocol.audio

const val VENDOR_AUDIO_TRACE = "ExampleVendorAudio"

const val WuQiVendorAudio = "ExampleVendorAudio"

/**
 * Returns the index of the first magic pair, or -1 when there is none or fewer than two bytes.
 */
private fun ByteArray.findSyncWord(): Int {
    if (size < 2) return -1
    for (i in 0 until size - 1) {
        if (this[i] == requestMagic[0] && this[i + 1] == requestMagic[1]) {
            return i
        }
    }
    return -1
}
