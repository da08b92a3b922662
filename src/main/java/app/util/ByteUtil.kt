/*
 * Byte and file helpers for the earbuds' protocol: concat joins frame parts, the bytesTo and
 * ToBytes helpers convert big-endian numbers, the hex helpers format bytes for logs, and the file
 * helpers prepare files and read byte ranges for their check bytes. The object keeps no state, so
 * calls need no order.
 */
package app.util

import app.checksum.Checksum
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Byte helpers of the earbuds' protocol: numbers are big-endian.
 */
object ByteUtil {

    @JvmStatic
    fun concat(first: ByteArray?, vararg rest: ByteArray?): ByteArray {
        // A null first part starts from an empty array and null parts are skipped, so concat(null,
        // [1], null, [2, 3]) gives [1, 2, 3].
        var out = first ?: ByteArray(0)
        for (part in rest) {
            if (part != null) out += part
        }
        return out
    }

    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int {
        var value = 0
        // Masking with 0xFF stops a negative byte from sign-extending: [0x01, 0xFF] gives 511, not
        // -1; an empty array gives 0.
        for (b in bytes) value = (value shl 8) or (b.toInt() and 0xFF)
        return value
    }

    @JvmStatic
    fun bytesToLong(bytes: ByteArray): Long {
        var value = 0L
        for (b in bytes) value = (value shl 8) or (b.toLong() and 0xFF)
        return value
    }

    /**
     * 258 gives [0, 0, 1, 2].
     */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray =
        byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    /** The two-byte length field of a frame. */
    @JvmStatic
    fun toLengthBytes(length: Int): ByteArray = byteArrayOf((length shr 8).toByte(), length.toByte())

    @JvmStatic
    fun bytesToString(bytes: ByteArray?, separated: Boolean): String = LogUtil.bytesToHex(bytes, separated)

    @JvmStatic
    fun byteToHex(b: Byte): String = String.format("%02X", b.toInt() and 0xFF)

    @JvmStatic
    fun toHex(b: Byte): String = byteToHex(b)

    /** Makes the file and its folders when missing; true when the file exists afterwards. */
    @JvmStatic
    fun createFile(file: File?): Boolean {
        if (file == null) return false
        // An existing directory at this path returns false.
        if (file.exists()) return file.isFile
        val parent = file.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false
        return try {
            file.createNewFile()
        } catch (e: java.io.IOException) {
            false
        }
    }

    @JvmStatic
    fun isBlankPath(path: String?): Boolean = path == null || path.isBlank()

    @JvmStatic
    fun directorySize(dir: File?): Long =
        dir?.listFiles()?.sumOf { if (it.isDirectory) directorySize(it) else it.length() } ?: 0L

    /** The check bytes of [length] bytes of the file at [path] from [offset]; null when they cannot be read. */
    @JvmStatic
    fun fileCheckData(length: Int, path: String?, offset: Long): ByteArray? {
        if (path == null || isBlankPath(path) || length < 0) return null
        return try {
            RandomAccessFile(path, "r").use { file ->
                if (offset < 0 || offset + length > file.length()) return null
                val data = ByteArray(length)
                file.seek(offset)
                file.readFully(data)
                Checksum.compute(data)
            }
        } catch (e: IOException) {
            null
        }
    }
}
