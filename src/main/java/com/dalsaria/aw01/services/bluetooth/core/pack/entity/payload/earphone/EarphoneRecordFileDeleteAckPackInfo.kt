/*
 * Holds the result code of a record-file delete acknowledgement; it stays null until set.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileDeleteAckPackInfo(
    var resultCode: Int? = null,
) : BasePackInfo()
