/*
 * Transfer-complete request carrying the 16-bit file name and the file size, which is held in a
 * Long.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileTransferCompleteRequestPackInfo(
    val fileNameUint16: Int,
    val fileSize: Long,
) : BasePackInfo()
