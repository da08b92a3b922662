/*
 * Provides stateless byte helpers for Bluetooth frames. They cut fields out of a received frame by
 * offset and length, given directly or through an IRule's index and size. They convert between
 * bytes, bits, hex text, strings and big- or little-endian integers, and they format or derive MAC
 * addresses. The slicing methods share one length rule, where -1 means "to the end of the array".
 * They return ByteValue.EMPTY, an empty array or null instead of throwing when the range does not
 * fit. findBytes builds its copy by reading from the ByteBuffer view that findBytesInBuff returns.
 */
package com.dalsaria.aw01.base.util

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

object BluetoothDataUtil {

    private const val EMPTY = ""

    /**
     * Find Byte
     */
    @JvmStatic
    fun findByte(data: ByteArray?, index: Int): Byte {
        // Null data or an index at or past the end gives the ByteValue.EMPTY sentinel instead of
        // an exception.
        if (data == null || data.size <= index) {
            return ByteValue.EMPTY
        }
        return data[index]
    }

    /**
     * Find bytes
     */
    @JvmStatic
    fun findBytes(data: ByteArray?, rule: IRule): ByteArray =
        findBytes(data, rule.index, rule.size)

    /**
     * Find bytes in buff
     */
    @JvmStatic
    fun findBytesInBuff(data: ByteArray?, rule: IRule): ByteBuffer? =
        findBytesInBuff(data, rule.index, rule.size)

    /**
     * Find bytes
     */
    @JvmStatic
    fun findBytes(data: ByteArray?, index: Int, reSize: Int): ByteArray {
        // A reSize of -1 takes everything from index to the end. For example, 10 bytes with index
        // 4 gives size 6. Any other negative reSize is rejected just below.
        val size = if (reSize == -1) {
            if (data == null) 0 else data.size - index
        } else {
            reSize
        }
        if (size < 0 || index < 0) {
            return ByteArray(0)
        }
        if (data == null || data.isEmpty() || index > data.size) {
            return ByteArray(0)
        }
        // The sum is done as Long so that a very large size cannot wrap around Int and pass the
        // bound. For example, index 8 and size 4 on 10 bytes gives 12 > 10, so the result is
        // empty.
        if (index.toLong() + size > data.size) {
            return ByteArray(0)
        }
        // The wrapped window is copied into a new array, so the returned bytes do not share
        // storage with data.
        val buffer = findBytesInBuff(data, index, size) ?: return ByteArray(0)
        val bytes = ByteArray(size)
        // wrap set the buffer position to index, so this relative bulk get reads exactly the
        // requested field.
        buffer[bytes, 0, size]
        return bytes
    }

    /**
     * Find bytes in buff
     */
    @JvmStatic
    fun findBytesInBuff(data: ByteArray?, index: Int, reSize: Int): ByteBuffer? {
        val size = if (reSize == -1) {
            if (data == null) 0 else data.size - index
        } else {
            reSize
        }
        if (size < 0 || index < 0) {
            return null
        }
        // A missing array, or a window that would run past the end, gives null.
        if (data == null || index.toLong() + size > data.size) {
            return null
        }
        // The buffer shares data's backing array, with position index and limit index + size, so
        // reading it until hasRemaining is false walks only the field.
        return ByteBuffer.wrap(data, index, size)
    }

    /**
     * Find Byte
     */
    @JvmStatic
    fun findByte(data: ByteArray?, rule: IRule): Byte {
       return findByte(data, rule.index)
    }

    @JvmStatic
    fun bitsToByte(bits: IntArray?): Byte {
        // The input must be exactly eight entries, each 0 or 1, with the most significant bit
        // first.
        if (bits == null || bits.size != 8) {
            return ByteValue.EMPTY
        }
        var result: Byte = 0
        for (i in 0 until 8) {
            val bit = bits[i]
            // 确保输入数组中的每个元素都是有效的位（0或1）
            if (bit != 0 && bit != 1) {
                return ByteValue.EMPTY
            }
            // bits[0] lands in bit 7 and bits[7] in bit 0. For example, {1,0,0,0,0,0,1,0} gives
            // 0x82.
            result = (result.toInt() or (bit shl (7 - i))).toByte() // 注意这里的左移位数
        }
        return result
    }

    @JvmStatic
    fun byteArrayToString(byteArray: ByteArray?, charSet: Charset): String {
        if (byteArray == null || byteArray.isEmpty()) {
            return EMPTY
        }
        return String(byteArray, charSet)
    }

    @JvmStatic
    fun byteArrayToStringUtf8(byteArray: ByteArray?): String {
        return byteArrayToString(byteArray, StandardCharsets.UTF_8)
    }

    @JvmStatic
    fun byteToHexString(value: Byte): String {
        // A negative byte prints as its unsigned two-digit form, so -1 gives FF.
        return String.format("%02X", value)
    }

    @JvmStatic
    fun byteToHexStringFormat(value: Byte): String {
        return String.format("0x%02X", value)
    }

    @JvmStatic
    fun bytesToUInt16BE(bytes: ByteArray): Int {
        if (bytes.size != 2) {
            throw IllegalArgumentException(TranslateExt.getTranslate(R.string.requires_2_bytes_15d30b))
        }
        // Big-endian: the first byte is the high byte. For example, {0x12, 0x34} gives 0x1234 =
        // 4660.
        return ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
    }

    @JvmStatic
    fun bytesToUInt32LE(bytes: ByteArray): Long {
        // Input shorter than four bytes gives 0. With longer input, only the first four bytes are
        // read.
        if (bytes.size < 4) {
            return 0
        }
        // Little-endian, built in Long so that the top bit stays unsigned. For example, {0x01,
        // 0x00, 0x00, 0x80} gives 0x80000001 = 2147483649.
        return (
            (bytes[0].toLong() and 0xFF) or
                ((bytes[1].toLong() and 0xFF) shl 8) or
                ((bytes[2].toLong() and 0xFF) shl 16) or
                ((bytes[3].toLong() and 0xFF) shl 24)
            )
    }

    @JvmStatic
    fun bytesToUnit16(bytes: ByteArray): Int {
        if (bytes.size < 2) {
            return 0
        }
        // Little-endian, the opposite of bytesToUInt16BE. For example, {0x34, 0x12} gives 0x1234.
        return (
            (bytes[0].toInt() and 0xFF) or
                ((bytes[1].toInt() and 0xFF) shl 8)
            )
    }

    @JvmStatic
    fun concatenateByteArrays(vararg arrays: ByteArray): ByteArray {
        val totalLength = arrays.sumOf { it.size }
        val result = ByteArray(totalLength)
        var currentPosition = 0
        for (array in arrays) {
            // Arrays are laid end to end in argument order.
            System.arraycopy(array, 0, result, currentPosition, array.size)
            currentPosition += array.size
        }
        return result
    }

    @JvmStatic
    fun concatenateIntArrays(vararg arrays: IntArray): IntArray {
        val totalLength = arrays.sumOf { it.size }
        val result = IntArray(totalLength)
        var currentPosition = 0
        for (array in arrays) {
            System.arraycopy(array, 0, result, currentPosition, array.size)
            currentPosition += array.size
        }
        return result
    }

    @JvmStatic
    fun getBit(value: Byte, bitPosition: Int): Int {
        // bitPosition 0 is the least significant bit. For example, 0x82 at position 7 gives 1.
        return (value.toInt() shr bitPosition) and 1
    }

    @JvmStatic
    fun getEarphoneBleMacAddress(mac: String): String {
        val macBytes = mac.split(":")
        if (macBytes.size != 6) {
            throw IllegalArgumentException("Invalid MAC address format")
        }

        val macInt = IntArray(6)
        for (i in 0 until 6) {
            // Each of the six colon-separated fields is parsed as hex, so a non-hex field throws
            // NumberFormatException.
            macInt[i] = macBytes[i].toInt(16)
        }

        // Increment the address by one, carrying into higher bytes
        for (i in 5 downTo 0) {
            // An octet that wraps to 00 carries into the one before it. For example,
            // AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EF:00.
            macInt[i] = (macInt[i] + 1) and 0xFF
            if (macInt[i] != 0) break
        }
        macInt[0] = macInt[0] or ByteValue.EARPHONE_BLE_MAC_MASK_HIGH.toInt()
        // Byte.toInt sign-extends a negative mask, so this trims the first octet back to 0..255.
        macInt[0] = macInt[0] and 0xFF

        val sb = StringBuilder()
        for (i in 0 until 6) {
            // The result is always six uppercase two-digit octets joined by colons.
            sb.append(String.format("%02X", macInt[i]))
            if (i < 5) sb.append(":")
        }
        return sb.toString()
    }

    @JvmStatic
    fun getHighNibble(b: Byte): Int {
        return (b.toInt() shr 4) and 0x0F
    }

    @JvmStatic
    fun getLowNibble(b: Byte): Int {
        return b.toInt() and 0x0F
    }

    @JvmStatic
    fun getMacBytes(mac: String?): ByteArray {
        val bytes = ByteArray(6)
        // The array is prefilled so that an empty input, the literal "null", or text without
        // colons gives six ByteValue.EMPTY bytes.
        bytes.fill(ByteValue.EMPTY)
        if (TextUtil.isEmpty(mac)) {
            return bytes
        }
        if (mac!!.contains(":")) {
            val strings = mac.split(":")
            for (i in strings.indices) {
                // toByte keeps the low 8 bits, so "FF" is stored as -1.
                bytes[i] = strings[i].toInt(16).toByte()
            }
        }
        return bytes
    }

    @JvmStatic
    fun parserMac(data: ByteArray?, rule: IRule): String {
        // "unknown" is returned when the rule's window does not fit inside data.
        val byteBuffer = findBytesInBuff(data, rule) ?: return "unknown"
        val builder = StringBuilder()
        // Octets are joined with colons and no separator trails. For example, 0x0A, 0x1B gives
        // "0A:1B".
        while (byteBuffer.hasRemaining()) {
            builder.append(byteToHexString(byteBuffer.get()))
            if (byteBuffer.hasRemaining()) {
                builder.append(":")
            }
        }
        return builder.toString()
    }

    @JvmStatic
    fun printByte(value: Byte): String {
        return String.format("0x%02X ", value)
    }

    @JvmStatic
    fun printBytes(bytes: ByteArray): String {
        val builder = StringBuilder("[")
        for (b in bytes) {
            // Every byte is followed by a space, so {1, 2} gives "[0x01 0x02 ]".
            builder.append(String.format("0x%02X ", b))
        }
        return builder.append("]").toString().trim()
    }

    @JvmStatic
    fun searchIndex(data: ByteArray, startIndex: Int, bid: Byte): Int {
        // Returns the first index at or after startIndex that holds bid, or startIndex itself when
        // none does.
        var targetIndex = startIndex
        for (i in startIndex until data.size) {
            if (data[i] == bid) {
                targetIndex = i
                break
            }
        }
        return targetIndex
    }

    @JvmStatic
    fun stringToByteArray(str: String?, charSet: Charset): ByteArray? {
        if (TextUtil.isEmpty(str)) {
            // Null, empty or literal "null" text gives null, not an empty array.
            return null
        }
        return str!!.toByteArray(charSet)
    }

    @JvmStatic
    fun stringToByteArrayUtf8(str: String?): ByteArray? {
        return stringToByteArray(str, StandardCharsets.UTF_8)
    }

    @JvmStatic
    fun uint32ToBytesLE(value: Long): ByteArray {
        // Lowest byte first, and bits above 31 are dropped. For example, 0x12345678 gives 78 56 34
        // 12.
        return byteArrayOf(
            (value and 0xFF).toByte(),
            ((value shr 8) and 0xFF).toByte(),
            ((value shr 16) and 0xFF).toByte(),
            ((value shr 24) and 0xFF).toByte()
        )
    }

    @JvmStatic
    fun unit16ToBytes(unit16Value: Int): ByteArray {
        val bytes = ByteArray(2)
        // Little-endian, mirroring bytesToUnit16. For example, 0x1234 gives {0x34, 0x12}.
        bytes[1] = ((unit16Value shr 8) and 0xFF).toByte()
        bytes[0] = (unit16Value and 0xFF).toByte()
        return bytes
    }

}
