/*
 * Transfer request for a byte range on one ear side, given by an offset and a length, both Longs.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileTransferRequestPackInfo(
    val earSide: Int,
    val offset: Long,
    val length: Long,
) : BasePackInfo()
