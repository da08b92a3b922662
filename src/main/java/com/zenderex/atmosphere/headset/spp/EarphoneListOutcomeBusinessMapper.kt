/*
 * Maps a business pack's dataInfo to a list-poll outcome for the list kind and the ear value
 * protoEar, both fixed at construction. LIVE accepts only record-file list responses and queries,
 * and CALL only the call-record ones, so payloads of the other kind give null. A response with
 * earSide 0xFF becomes QueryError; otherwise it is wrapped as LiveResponse or CallResponse. A
 * query echo becomes QueryError on 0xFF, EmptyAsQueryEcho when earSide equals protoEar, and null
 * otherwise.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator.EarphoneListPollOutcome
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileSppCoordinator.RecordFileListKind

internal class EarphoneListOutcomeBusinessMapper(
    private val kind: RecordFileListKind,
    private val protoEar: Int,
) : (BusinessPackInfo) -> EarphoneListPollOutcome? {
    override fun invoke(info: BusinessPackInfo): EarphoneListPollOutcome? {
        // The payload is read once as Any? so that the is-checks below can smart-cast it; a null
        // dataInfo matches no branch and gives null.
        val d: Any? = info.dataInfo
        return when (kind) {
            RecordFileListKind.LIVE -> when {
                d is EarphoneRecordFileListResponsePackInfo ->
                    if (d.earSide == 0xFF) EarphoneListPollOutcome.QueryError
                    else EarphoneListPollOutcome.LiveResponse(d)
                d is EarphoneRecordFileListQueryPackInfo -> when {
                    d.earSide == 0xFF -> EarphoneListPollOutcome.QueryError
                    // With protoEar 1, a query with earSide 1 gives EmptyAsQueryEcho, while
                    // earSide 2 falls through to null.
                    d.earSide == protoEar -> EarphoneListPollOutcome.EmptyAsQueryEcho
                    else -> null
                }
                else -> null
            }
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
}
