/*
 * Carries the ear side and 16-bit file name of a record-file delete request, with a delete type
 * that defaults to 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileDeleteRequestPackInfo(
    val earSide: Int,
    val fileNameUint16: Int,
    val deleteType: Int = 0,
) : BasePackInfo()
