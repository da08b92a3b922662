/*
 * Formats at most max bytes as space-separated uppercase hex. For example, max 2 over bytes 1,2,3
 * gives "01 02…(len=3)", and null gives "-".
 */
package com.dalsaria.aw01.services.bluetooth.core

internal fun payloadSummaryHexPreview(data: ByteArray?, max: Int): String {
    if (data == null) return "-"
    val n = minOf(data.size, max).coerceAtLeast(0)
    val preview = data.copyOf(n).joinToString(" ") { "%02X".format(it) }
    return if (data.size > max) "$preview…(len=${data.size})" else preview
}
