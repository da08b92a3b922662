/*
 * Computes the CRC-16/XMODEM checksum (polynomial 0x1021, zero initial value, no bit reflection,
 * no final XOR) over raw bytes or over the UTF-8 bytes of a string. Null or empty input of either
 * kind returns the FAIL constant without any computation.
 */
package com.dalsaria.aw01.services.bluetooth.core.util

import com.dalsaria.aw01.base.util.TextUtil
import kotlin.jvm.JvmStatic

/**
 * XModem 的16位循环冗余校验码。
 *
 * 限定使用 16/0x11021/0x00000/0x00000/false/false 校验。
 */
object CRC16XModem {

    private const val INIT_CRC = 0
    private const val POLY = 0x1021
    private const val FINAL_XOR = 0
    private const val FAIL = 0x56C8

    @JvmStatic
    fun calculateCRC(data: String?): Int {
        if (TextUtil.isEmpty(data)) {
            return FAIL
        }
        return calculateCRC(data!!.toByteArray(Charsets.UTF_8))
    }

    @JvmStatic
    fun calculateCRC(data: ByteArray?): Int {
        if (data == null || data.isEmpty()) {
            return FAIL
        }

        var crc = INIT_CRC

        data.forEach { byte ->
            crc = crc xor (byte.toInt() shl 8)
            for (i in 0 until 8) {
                crc = if (crc and 0x8000 != 0) {
                    (crc shl 1) xor POLY
                } else {
                    crc shl 1
                }
                // Keeps crc to 16 bits, which also clears the sign-extended high bits that a
                // negative byte brings in through byte.toInt().
                crc = crc and 0xFFFF
            }
        }

        return crc
    }

}
