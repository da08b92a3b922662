/*
 * Record-file list query that carries only the ear side.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

class EarphoneRecordFileListQueryPackInfo(
    val earSide: Int,
) : EarphoneRecordFileListPayload()
