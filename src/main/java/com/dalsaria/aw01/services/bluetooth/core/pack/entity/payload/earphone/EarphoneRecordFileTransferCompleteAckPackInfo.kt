/*
 * Transfer-complete acknowledgement with a result code that is 0 until assigned.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileTransferCompleteAckPackInfo(
    var resultCode: Int = 0,
) : BasePackInfo()
