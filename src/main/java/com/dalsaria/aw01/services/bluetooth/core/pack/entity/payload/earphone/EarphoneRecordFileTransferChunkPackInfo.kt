/*
 * Wraps one byte chunk of a record-file transfer; the constructor keeps the passed array without
 * copying it.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileTransferChunkPackInfo(
    val chunk: ByteArray,
) : BasePackInfo()
