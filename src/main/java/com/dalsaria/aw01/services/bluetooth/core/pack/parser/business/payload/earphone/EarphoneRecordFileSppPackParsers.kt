/*
 * Reads an unsigned little-endian 16-bit value at offset; bytes 34 12 give 0x1234.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.business.payload.earphone

fun byteArrayUint16Le(data: ByteArray, offset: Int): Int {
    require(offset + 2 <= data.size)
    return (data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)
}
