package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

/**
 * 通话录音文件列表载荷基类, 区分查询与应答。
 */
sealed class EarphoneCallRecordFileListPayload : BasePackInfo()
