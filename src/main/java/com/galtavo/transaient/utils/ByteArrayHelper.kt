/*
 * Splits a byte array into consecutive copies of at most chunkSize bytes each.
 */
package com.galtavo.transaient.utils

class ByteArrayHelper {
    companion object {
        fun ByteArray.chunkedBySize(chunkSize: Int): List<ByteArray> {
            val result = mutableListOf<ByteArray>()
            for (i in indices step chunkSize) {
                // For example, size 10 with chunkSize 4 gives start indices 0, 4 and 8, so the
                // chunks have lengths 4, 4 and 2.
                val end = minOf(i + chunkSize, size)
                result.add(this.copyOfRange(i, end))
            }
            return result
        }
    }
}
