package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for Meituan Walle's reader (not on a registry this build reaches): reads the channel
 * that Walle writes into the APK Signing Block (id 0x71777777, JSON {"channel": ...}). Null when
 * the app has no APK (as under Robolectric), no signing block or no channel.
 */
object WalleChannelReader {
    private const val CHANNEL_BLOCK_ID = 0x71777777
    private const val BLOCK_MAGIC = "APK Sig Block 42"

    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = context.applicationInfo?.sourceDir?.let { File(it) } ?: return null
        if (!apk.isFile) return null
        return runCatching { readChannel(apk) }.getOrNull()
    }

    private fun readChannel(apk: File): String? = RandomAccessFile(apk, "r").use { file ->
        // End of central directory (no comment assumed): offset of the central directory at +16.
        val eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(file.length() - 22)
        file.readFully(eocd.array())
        val centralDir = eocd.getInt(16).toLong() and 0xffffffffL
        // The signing block ends with its size (8 bytes) and the 16-byte magic.
        val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(centralDir - 24)
        file.readFully(footer.array())
        if (String(footer.array(), 8, 16, Charsets.US_ASCII) != BLOCK_MAGIC) return null
        val blockSize = footer.getLong(0)
        val pairs = ByteBuffer.allocate((blockSize - 24).toInt()).order(ByteOrder.LITTLE_ENDIAN)
        file.seek(centralDir - blockSize)
        file.readFully(pairs.array())
        while (pairs.remaining() >= 12) {
            val length = pairs.long.toInt()
            val id = pairs.int
            if (id == CHANNEL_BLOCK_ID) {
                val value = ByteArray(length - 4).also { pairs.get(it) }
                return JSONObject(String(value, Charsets.UTF_8)).optString("channel").ifEmpty { null }
            }
            pairs.position(pairs.position() + length - 4)
        }
        null
    }
}
