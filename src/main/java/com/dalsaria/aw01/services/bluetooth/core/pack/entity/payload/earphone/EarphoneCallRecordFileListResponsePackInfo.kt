package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

/**
 * 耳机 → APP: 通话录音文件列表应答.
 * - [earSide]: 左右耳标识.
 * - [fileCount]: 文件数.
 * - [entries]: 文件条目.
 */
class EarphoneCallRecordFileListResponsePackInfo(
	var earSide: Int = 0,
	var fileCount: Int = 0,
	val entries: MutableList<EarphoneRecordFileEntry> = mutableListOf(),
) : EarphoneCallRecordFileListPayload() {

}
