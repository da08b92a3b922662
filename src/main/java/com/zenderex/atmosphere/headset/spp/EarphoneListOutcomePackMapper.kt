/*
 * Maps a base pack to a list-poll outcome by the same rules as the business-pack mapper, but it
 * tests the pack itself rather than a dataInfo field. The kind given at construction picks which
 * response and query types count, and anything else gives null. The 0xFF earSide check comes
 * before the protoEar match, so a query with earSide 0xFF reports QueryError even if protoEar is
 * also 0xFF.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator.EarphoneListPollOutcome
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator.RecordFileListKind

internal class EarphoneListOutcomePackMapper(
    private val kind: RecordFileListKind,
    private val protoEar: Int,
) : (BasePackInfo) -> EarphoneListPollOutcome? {
    override fun invoke(d: BasePackInfo): EarphoneListPollOutcome? = when (kind) {
        RecordFileListKind.LIVE -> when {
            // Responses accept any earSide other than 0xFF; unlike queries, they need no protoEar
            // match.
            d is EarphoneRecordFileListResponsePackInfo ->
                if (d.earSide == 0xFF) EarphoneListPollOutcome.QueryError
                else EarphoneListPollOutcome.LiveResponse(d)
            d is EarphoneRecordFileListQueryPackInfo -> when {
                d.earSide == 0xFF -> EarphoneListPollOutcome.QueryError
                d.earSide == protoEar -> EarphoneListPollOutcome.EmptyAsQueryEcho
                else -> null
            }
            else -> null
        }
        // CALL mirrors LIVE with the call-record types, so a record-file list response arriving
        // under CALL gives null.
        RecordFileListKind.CALL -> when {
            d is EarphoneCallRecordFileListResponsePackInfo ->
                if (d.earSide == 0xFF) EarphoneListPollOutcome.QueryError
                else EarphoneListPollOutcome.CallResponse(d)
            d is EarphoneCallRecordFileListQueryPackInfo -> when {
                d.earSide == 0xFF -> EarphoneListPollOutcome.QueryError
                d.earSide == protoEar -> EarphoneListPollOutcome.EmptyAsQueryEcho
                else -> null
            }
            else -> null
        }
    }
}
