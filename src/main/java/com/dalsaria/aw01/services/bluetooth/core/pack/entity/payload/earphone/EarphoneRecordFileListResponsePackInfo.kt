/*
 * List reply with an ear side, a file count and a mutable entry list; nothing here keeps fileCount
 * equal to entries.size.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

class EarphoneRecordFileListResponsePackInfo(
    var earSide: Int = 0,
    var fileCount: Int = 0,
    val entries: MutableList<EarphoneRecordFileEntry> = mutableListOf(),
) : EarphoneRecordFileListPayload()
