/*
 * Accepts a file when its first and third big-endian 4-byte words match fixed header constants, or
 * when its extension ends with "wav"; files under 12 bytes or missing are rejected, and read
 * errors count as no header match.
 */
package com.galtavo.transaient.funs

import java.io.File
import java.io.RandomAccessFile

fun isWavFile(file: File): Boolean {
    if (!file.exists() || file.length() < 12) return false

    val isRealWav = try {
        RandomAccessFile(file, "r").use { raf ->
            val riff = raf.readInt() // 4 字节
            raf.readInt()            // 4 字节 (跳过)
            val wave = raf.readInt() // 4 字节
            riff == 0x52494646 && wave == 0x57415645
        }
    } catch (e: Exception) {
        false
    }

    return isRealWav || file.extension.endsWith("wav")
}
