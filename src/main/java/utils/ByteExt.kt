package utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Byte helpers of the earbuds' wire frames (little-endian fields, CRC-8 over the header and payload).

fun UShort.toBytes(order: ByteOrder): ByteArray =
    ByteBuffer.allocate(2).order(order).putShort(toShort()).array()

/** Little-endian, two bytes a sample. */
fun ShortArray.toBytes(): ByteArray {
    val buffer = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN)
    forEach { buffer.putShort(it) }
    return buffer.array()
}

/** CRC-8, polynomial 0x07, initial value 0, no final XOR. */
fun ByteArray.crc8(): UByte {
    var crc = 0
    for (b in this) {
        crc = crc xor (b.toInt() and 0xFF)
        repeat(8) { crc = if (crc and 0x80 != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF }
    }
    return crc.toUByte()
}

/** Two lower-case hex digits. */
fun Byte.toHexByte(): String = "%02x".format(toInt() and 0xFF)

fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it.toInt() and 0xFF) }

fun intToBytes(value: Int, order: ByteOrder): ByteArray = ByteBuffer.allocate(4).order(order).putInt(value).array()

fun shortToBytes(value: Short, order: ByteOrder): ByteArray = ByteBuffer.allocate(2).order(order).putShort(value).array()

fun readInt(bytes: ByteArray, startIndex: Int, order: ByteOrder): Int = ByteBuffer.wrap(bytes, startIndex, 4).order(order).int

fun readShort(bytes: ByteArray, offset: Int): Short = readShortLittleEndian(bytes, offset)

fun readShortLittleEndian(data: ByteArray, offset: Int): Short =
    ByteBuffer.wrap(data, offset, 2).order(ByteOrder.LITTLE_ENDIAN).short
