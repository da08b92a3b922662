package wuqi.tool.android.all.protocol.audio

/**
 * Frame layout:
 *
 * magic:      2 byte(left ⇒ right)
 * crc8:       1 byte
 * reserved:   1 byte
 * header:     1 byte
 * sequence:   1 byte
 * serverType: 1 byte
 * commandId:  1 byte
 * length:     2 byte(Little Endian)
 * content:    N byte
 */

val requestMagic = byteArrayOf(0x51.toByte(), 0x57.toByte())
