/*
 * Builds outgoing Bluetooth protocol packets and decodes fields from incoming ones. Callers chain
 * putValue calls, which append BaseItemPack entries in call order to a shared list. toPack then
 * serializes that list, padding each fixed-size field with ByteValue.EMPTY, and clears it so the
 * same parser can build the next packet. The parse methods never touch that list. They read fields
 * either by an IRule position or by an explicit index, mostly delegating the byte lookup to
 * BluetoothDataUtil. Because the list is mutable shared state, one packet must be built and packed
 * before the next is started.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser

import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.ByteValue

import java.io.ByteArrayOutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.LinkedList

open class BasePackParser<RULE : IRule> {

    /**
     * Pending fields in insertion order. toPack writes them in exactly this order, not sorted by
     * rule index, so callers must put fields in wire order.
     */
    private val itemPacks: MutableList<BaseItemPack<RULE>> = LinkedList()

    companion object {
        const val EMPTY = ""
        const val UNKNOWN = "unknown"
        // Padded packet length above which toPack switches from the fixed ByteBuffer path to the
        // growable stream path.
        private const val SIZE = 150
    }

    fun getBytes(data: ByteArray, rule: RULE): ByteArray {
        return BluetoothDataUtil.findBytes(data, rule)
    }

    fun getBytes(data: ByteArray, index: Int, count: Int): ByteArray {
        return BluetoothDataUtil.findBytes(data, index, count)
    }

    fun getSingleByte(data: ByteArray, rule: RULE): Byte {
        return BluetoothDataUtil.findByte(data, rule)
    }

    fun getSingleByte(data: ByteArray, index: Int): Byte {
        return BluetoothDataUtil.findByte(data, index)
    }

    /**
     * Reads whatever span the rule describes, the same as getBytes. A two-byte length is not
     * enforced here.
     */
    fun getTowBytes(data: ByteArray, rule: RULE): ByteArray {
        return BluetoothDataUtil.findBytes(data, rule)
    }

    fun getTowBytes(data: ByteArray, index: Int): ByteArray {
        // Always requests exactly two bytes starting at index.
        return getBytes(data, index, 2)
    }


    fun parserBytes(data: ByteArray): String {
        return String(data, Charsets.UTF_8)
    }

    /**
     * 将数据转换为字符串
     *
     * @param data 全部的协议包数据
     * @param rule 需要读取转换字节的位置(有可能数据中的字节位置为0时代表当前字段为空)
     * @return 返回有效的字符串
     */
    fun parserBytes(data: ByteArray, rule: RULE): String {
        val bytes = BluetoothDataUtil.findBytes(data, rule)
        val size = bytes.size
        // Stays -1 when no ByteValue.EMPTY terminator is found, which falls through to decoding
        // the whole span.
        var realSize = -1
        for (i in bytes.indices) {
            val currentByte = bytes[i]
            if (currentByte == ByteValue.EMPTY) {
                realSize = i
                break
            }
        }
        // Example: a span of 0x41, 0x42, EMPTY, EMPTY gives realSize 2 and decodes "AB". A span
        // that starts with EMPTY gives realSize 0 and returns EMPTY, as does a zero-length span.
        return if (size == 0 || realSize == 0) {
            EMPTY
        } else if (realSize >= 1 && realSize < size) {
            String(bytes, 0, realSize, Charsets.UTF_8)
        } else {
            String(bytes, Charsets.UTF_8)
        }
    }

    fun parserBytes(data: ByteArray, index: Int, count: Int): String {
        // A count of -1 means read data.size bytes from index.
        val realSize = if (count == -1) data.size else count
        val buff = BluetoothDataUtil.findBytes(data, index, realSize)
        return String(buff, Charsets.UTF_8)
    }

    /**
     * 将字节转换为无符号的整型值
     *
     * @param data 全部的协议包数据
     * @param rule 需要读取转换字节的位置
     */
    fun parserSingleByte(data: ByteArray, rule: RULE): Int {
        return parserSingleByte(data, rule.index)
    }

    /**
     * 字节索引
     *
     * @param index 0 开始
     */
    fun parserSingleByte(data: ByteArray, index: Int): Int {
        val byte = getSingleByte(data, index)
        // Masking removes sign extension so the result is 0..255. For example, byte -1 becomes
        // 255.
        return byte.toInt() and 0xff
    }


    /**
     * 将字节转换为无符号的整型值
     *
     * @param data 全部的协议包数据
     * @param rule 需要读取转换字节的位置
     */
    fun parserTwoByte(data: ByteArray, rule: RULE): Int {
        val buff = getTowBytes(data, rule)
        return parserBytes2Unit16(buff)
    }

    /**
     * 将字节转换为无符号的整型值
     *
     * @param index 0 开始
     */
    fun parserTwoByte(data: ByteArray, index: Int): Int {
        val buff = getTowBytes(data, index)
        return parserBytes2Unit16(buff)
    }

    /**
     * 添加单个字节数据
     *
     * @param value 单个字节数据
     */
    fun putValue(value: Byte, rule: RULE): BasePackParser<RULE> {
        return putValue(value, rule, false)
    }

    fun putValue(value: Byte, rule: RULE, exclude: Boolean): BasePackParser<RULE> {
        // exclude lets callers drop an optional field without breaking the call chain. Nothing is
        // recorded.
        if (exclude) {
            return this
        }
        itemPacks.add(BaseItemPack(value, rule))
        return this
    }

    /**
     * 添加字符串类型数据
     *
     * @param str 字符串类型数据
     */
    fun putValue(str: String?, rule: RULE): BasePackParser<RULE> {
        if (TextUtil.isEmpty(str)) {
            // A null or empty string adds no entry at all, so the field is absent from the packet
            // rather than zero-filled.
            return putValue(ByteValue.EMPTY, rule, true)
        }
        // UTF-8 encoding. Multi-byte characters make the array longer than the character count,
        // possibly longer than rule.size.
        val buff = str!!.toByteArray(Charsets.UTF_8)
        return putValue(buff, rule)
    }

    /**
     * 添加字节数组数据
     *
     * @param value     字节数组数据
     */
    fun putValue(value: ByteArray?, rule: RULE): BasePackParser<RULE> {
        return putValue(value, rule, false)
    }

    fun putValue(value: ByteArray?, rule: RULE, exclude: Boolean): BasePackParser<RULE> {
        if (exclude) {
            return this
        }
        // Null and empty arrays are dropped, so toPack never receives an empty values array
        // through putValue.
        if (value == null || value.isEmpty()) {
            return this
        }
        itemPacks.add(BaseItemPack(value, rule))
        return this
    }

    /**
     * 添加整型值
     *
     * @param value 整型值
     */
    fun putValue(value: Int, rule: RULE): BasePackParser<RULE> {
        // toByte keeps only the low 8 bits. For example, 300 becomes 44.
        return putValue(value.toByte(), rule)
    }




    private fun calculateSizeCount(): Int {
        if (CollectionUtil.isEmpty(itemPacks)) {
            return 0
        }
        var count = 0
        for (pack in itemPacks) {
            // SIZE_AUTO items count their real array length; a single-byte item with SIZE_AUTO
            // adds 1 because its values is null.
            when (pack.rule.size) {
                IRule.Companion.SIZE_AUTO -> {
                    val bs = pack.values
                    count += if (bs == null) 1 else bs.size
                }
                else -> {
                    // A fixed-size field reserves rule.size bytes, but a longer array counts at
                    // its real length. With size 4, a 2-byte array counts 4 and a 6-byte array
                    // counts 6.
                    count += maxOf(pack.rule.size.toInt(), pack.values?.size ?: 1)
                }
            }
        }
        return count
    }

    /**
     * 将[BasePackParser.itemPacks]数据转换成蓝牙协议数据包(数据量较大的包)
     */
    private fun toPackBigData(): ByteArray {
        if (CollectionUtil.isEmpty(itemPacks)) {
            return ByteArray(0)
        }
        try {
            // A growable stream with an initial capacity of 512, so large packets need no
            // precomputed size.
            ByteArrayOutputStream(512).use { byteArrayOutputStream ->
                for (item in itemPacks) {
                    val value = item.values
                    if (value != null && value.isNotEmpty()) {
                        byteArrayOutputStream.write(value)
                        val itemSize = item.rule.size
                        if (itemSize != IRule.Companion.SIZE_AUTO) {
                            // Pads with ByteValue.EMPTY up to rule.size. A longer array is written
                            // whole and is never truncated.
                            for (i in value.size until itemSize.toInt()) {
                                byteArrayOutputStream.write(ByteValue.EMPTY.toInt())
                            }
                        }
                    } else if (value != null && value.isEmpty()) {
                        continue
                    } else {
                        val byteValue = item.value
                        // A zero single-byte value is written as ByteValue.EMPTY, the same byte
                        // used for padding.
                        byteArrayOutputStream.write(if (0 == byteValue.toInt()) ByteValue.EMPTY.toInt() else byteValue.toInt())
                    }
                }
                return byteArrayOutputStream.toByteArray()
            }
        } catch (e: Exception) {
            // Any write failure yields an empty packet rather than a partial one.
            return ByteArray(0)
        }
    }

    /**
     * 将[BasePackParser.itemPacks]数据转换成蓝牙协议数据包(数据量较小的包)
     */
    private fun toPackSmallData(): ByteArray {
        if (CollectionUtil.isEmpty(itemPacks)) {
            return ByteArray(0)
        }
        // The extra 10 bytes are headroom over calculateSizeCount, which already counts the full
        // padded width of each field.
        val buffer = ByteBuffer.allocate(calculateSizeCount() + 10)
        for (item in itemPacks) {
            val value = item.values
            if (value != null && value.isNotEmpty()) {
                buffer.put(value)
                val itemSize = item.rule.size
                if (itemSize != IRule.Companion.SIZE_AUTO) {
                    for (i in value.size until itemSize.toInt()) {
                        buffer.put(ByteValue.EMPTY)
                    }
                }
            } else {
                val byteValue = item.value
                // Applies the same zero-to-EMPTY substitution as the stream path, so both paths
                // emit the same bytes for the entries putValue creates.
                buffer.put(if (0 == byteValue.toInt()) ByteValue.EMPTY else byteValue)
            }
        }
        (buffer as Buffer).flip()
        // After flip, remaining equals the number of bytes written, so the unused headroom is not
        // copied out.
        val buff = ByteArray(buffer.remaining())
        buffer[buff]
        return buff
    }

    /**
     * 将字节转换为有符号的整型值
     */
    fun signedByteToInt(byte: Byte): Int {
        // Sign-extends the byte. For example, 0xFF gives -1, whereas parserSingleByte gives 255.
        return byte.toInt()
    }

    /**
     * 将Mac地址字符串转换为字节数组
     *
     * @return 默认字节数组
     */
    fun getMacBytes(mac: String?): ByteArray {
        val buff = ByteArray(6)
        // Prefilled with ByteValue.EMPTY, so an empty or colon-less address still returns six
        // bytes.
        java.util.Arrays.fill(buff, ByteValue.EMPTY)
        if (TextUtil.isEmpty(mac)) {
            return buff
        }
        if (mac!!.contains(":", false)) {
            val macs = mac.split(":")
            val size = macs.size
            for (i in 0 until size) {
                // Each colon-separated part is parsed as hex, so "AA" becomes byte 0xAA (-86
                // signed). A non-hex part makes Integer.valueOf throw NumberFormatException.
                val b = Integer.valueOf(macs[i], 16).toByte()
                buff[i] = b
            }
        }
        return buff
    }

    /**
     * 将字节数组转换为无符号16位整型值
     */
    fun parserBytes2Unit16(buff: ByteArray): Int {
        return BluetoothDataUtil.bytesToUnit16(buff)
    }

    /**
     * 将无符号16位整型值转换为字节数组
     */
    fun parserUnit16ToBytes(unit16Value: Int): ByteArray {
        return BluetoothDataUtil.unit16ToBytes(unit16Value)
    }

    /**
     * 重置蓝牙协议数据包数据对象,以便于重复使用该对象
     */
    fun resetItemPackCaches(): BasePackParser<RULE> {
        itemPacks.clear()
        return this
    }

    /**
     * 将协议包数据中的Mac地址字节数据转换为Mac地址字符串
     *
     * @param data 全部的数据包
     * @param rule Mac地址字节数据规则（开始位置、字节长度）
     */
    fun parserMac(data: ByteArray, rule: RULE): String {
        // A null lookup gives an empty string instead of throwing.
        val buff: ByteBuffer = BluetoothDataUtil.findBytesInBuff(data, rule) ?: return ""
        val sb = StringBuilder()
        while (buff.hasRemaining()) {
            // Each byte's hex text is joined with colons, with no trailing separator after the
            // last byte.
            sb.append(BluetoothDataUtil.byteToHexString(buff.get()))
            if (buff.hasRemaining()) {
                sb.append(":")
            }
        }
        return sb.toString()
    }

    /**
     * @see BluetoothDataUtil.searchIndex
     */
    fun searchIndex(data: ByteArray, startIndex: Int, bid: Byte): Int {
        return BluetoothDataUtil.searchIndex(data, startIndex, bid)
    }

    /**
     * 将 `data`数据从`startIndex`开始截取到`bid`前的字节数组
     */
    fun searchSubBytes(data: ByteArray, startIndex: Int, bid: Byte): ByteArray {
        val i = searchIndex(data, startIndex, bid)
        // Returns the bytes from startIndex up to but excluding the match. For example, startIndex
        // 3 and a match at 7 give 4 bytes. When the match is at startIndex itself, one byte is
        // returned instead of an empty array.
        return if (i != startIndex) {
            getBytes(data, startIndex, i - startIndex)
        } else {
            getBytes(data, startIndex, 1)
        }
    }

    /**
     * 将[BasePackParser.itemPacks]数据转换成蓝牙协议数据包
     */
    fun toPack(): ByteArray {
        if (CollectionUtil.isEmpty(itemPacks)) {
            return ByteArray(0)
        }
        // Uses the stream path only when the padded size exceeds 150 bytes. Otherwise it uses the
        // exactly sized buffer.
        val buff = if (calculateSizeCount() > SIZE) {
            toPackBigData()
        } else {
            toPackSmallData()
        }
        // Clearing afterwards lets the same parser build the next packet without leftover fields.
        resetItemPackCaches()
        return buff
    }
}
