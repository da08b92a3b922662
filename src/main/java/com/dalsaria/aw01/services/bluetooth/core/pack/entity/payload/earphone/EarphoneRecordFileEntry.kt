/*
 * Immutable value pairing a raw file name number with its size; data class equality compares both
 * fields.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

data class EarphoneRecordFileEntry(
    val fileNameRaw: Long,
    val fileSize: Long,
)
