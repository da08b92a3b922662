/*
 * Holds per-ear storage figures, with a recordable count, total and remaining for the left and
 * right ears. Fields named U32 use Long and fields named U16 use Int, so the full unsigned range
 * of those widths fits without going negative.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo

class EarphoneRecordFileStorageResponsePackInfo(
    var leftRecordableU16: Int = 0,
    var leftTotalU32: Long = 0,
    var leftRemainingU32: Long = 0,
    var rightRecordableU16: Int = 0,
    var rightTotalU32: Long = 0,
    var rightRemainingU32: Long = 0,
) : BasePackInfo()
