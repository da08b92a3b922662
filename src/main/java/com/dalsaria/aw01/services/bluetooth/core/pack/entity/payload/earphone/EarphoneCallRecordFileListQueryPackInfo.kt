package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

/**
 * APP → 耳机: 查询通话录音文件列表.
 */
class EarphoneCallRecordFileListQueryPackInfo(
	/** 左右耳标识. */
	val earSide: Int,
) : EarphoneCallRecordFileListPayload()
