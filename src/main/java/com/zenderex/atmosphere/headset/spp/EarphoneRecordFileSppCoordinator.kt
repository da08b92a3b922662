/*
 * Lists live and call recordings stored on the earphones, downloads one recording in chunks,
 * deletes recordings, pauses offline recording and queries storage and recording status. Each
 * control exchange goes over BLE or over the shared SPP channel, as
 * EarphoneRecordFileChannelPolicy decides, while file chunks are fetched over SPP. Public
 * operations other than abortDownloadBlocking serialize on opLock. SPP replies arrive through a
 * frame listener that pushes record-file frames into a bounded inbound queue; each exchange clears
 * that queue, sends, then polls it against a deadline through pollSppUntil or pollForChunk. Aborts
 * mark a record id in a concurrent set that the download loop checks between steps.
 */
package com.zenderex.atmosphere.headset.spp

import androidx.annotation.StringRes
import com.bumptech.glide.d_2
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexPauseRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneMelraNexStatusResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDeleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileDownloadStartResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileEntry
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileListResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileStorageResponsePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferChunkPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneRecordFileTransferCompleteRequestPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.DownloadChunk
import com.zenderex.atmosphere.headset.DownloadError
import com.zenderex.atmosphere.headset.EarSide
import com.zenderex.atmosphere.headset.EarphoneHeaderState
import com.zenderex.atmosphere.headset.Failure
import com.zenderex.atmosphere.headset.Success
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import com.zenderex.atmosphere.headset.OfflineCallRecordingStatus
import com.zenderex.atmosphere.headset.MelraNexBytesResult
import com.zenderex.atmosphere.headset.MelraNexDownloadMeta
import com.zenderex.atmosphere.headset.MelraNexDownloadProgress
import com.zenderex.atmosphere.headset.MelraNexFilter
import com.zenderex.atmosphere.headset.server.toBluetoothDeviceCompat
import com.galtavo.transaient.ext.getString as getStringFromTopActivity
import com.galtavo.transaient.ext.getString as getStringRes
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * twsProvider is read on every connection check, so a device change is seen by the next operation.
 * onDownloadProgress runs on the downloading thread while opLock is held.
 */
class EarphoneRecordFileSppCoordinator(
    private val twsProvider: () -> TwsDeviceState,
    private val onDownloadProgress: (MelraNexDownloadProgress) -> Unit,
) {

    /**
     * Serializes session setup and every public operation except abortDownloadBlocking, which
     * stays lock-free so it can mark an id while a download holds this lock. JVM monitors are
     * reentrant, so nested sessionOrNull calls made under it do not deadlock.
     */
    private val opLock = Any()

    /**
     * Built lazily by ensureSharedSessionLocked and dropped by disconnectBlocking; both writes
     * happen under opLock.
     */
    @Volatile
    private var session: EarphoneRecordDownloadSppSession? = null

    @Volatile
    private var sendAdapter: EarphoneSharedSppSendAdapter? = null

    /**
     * A non-null value means a frame listener is registered; invoking it removes that listener.
     */
    @Volatile
    private var unregisterFrameListener: (() -> Unit)? = null

    /**
     * Set only while the chunk phase of fetchFileBytesStreamBlocking runs, and read by
     * disconnectBlocking and by the abort log line.
     */
    @Volatile
    private var activeDownloadRecordId: String? = null

    private val bleTransport = EarphoneRecordFileBleTransport(twsProvider)

    /**
     * Capacity 256; the listener uses offer, which returns false instead of blocking when full, so
     * frames that arrive while the queue is full are lost.
     */
    private val inbound = LinkedBlockingQueue<BusinessPackInfo>(256)
    /**
     * Concurrent set so abortDownloadBlocking can add ids from any thread without taking opLock.
     */
    private val abortedDownloadRecordIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * Locked wrapper used by the operation methods, which already hold opLock; the reentrant
     * monitor lets them call it.
     */
    private fun sessionOrNull(): EarphoneRecordDownloadSppSession? = synchronized(opLock) {
        ensureSharedSessionLocked()
    }

    /**
     * Returns the existing session, or builds a send adapter and session over the EarphoneService;
     * null when the service is not an EarphoneService. Callers must hold opLock.
     */
    private fun ensureSharedSessionLocked(): EarphoneRecordDownloadSppSession? {
        session?.let { return it }
        val svc = BluetoothServiceManager.getInstance().earphoneService
        val earphone = svc as? EarphoneService
        if (earphone == null) {
            Log.w(TAG, "EarphoneService unavailable for shared SPP")
            return null
        }
        sendAdapter = EarphoneSharedSppSendAdapter(earphone)
        session = EarphoneRecordDownloadSppSession(sendAdapter!!)
        // Guarded so that rebuilding the session cannot register a second listener, which would
        // queue every frame twice.
        if (unregisterFrameListener == null) {
            unregisterFrameListener = earphone.registerSppBusinessFrameListener { info ->
                if (isRecordFileRelatedFrame(info)) {
                    inbound.offer(info)
                }
            }
        }
        return session
    }

    /** Shared [EarphoneService] SPP channel; no separate RFCOMM/RecordFile session. */
    fun disconnectBlocking() = synchronized(opLock) {
        // Waits for opLock, so it runs between operations; afterwards the next operation rebuilds
        // the adapter, session and listener through ensureSharedSessionLocked, starting from an
        // empty queue and no abort marks.
        activeDownloadRecordId?.let { abortedDownloadRecordIds.add(it) }
        unregisterFrameListener?.invoke()
        unregisterFrameListener = null
        sendAdapter = null
        session = null
        inbound.clear()
        abortedDownloadRecordIds.clear()
        activeDownloadRecordId = null
    }

    /**
     * Checks, in order, the BT link, a non-blank MAC, the device, the EarphoneService and the
     * shared session, returning false at the first that fails. Stale frames are then dropped
     * before the service is asked to connect the command channel, and its answer is returned as
     * is.
     */
    private fun ensureSppConnectedLocked(): Boolean {
        val tws = twsProvider()
        if (!tws.isBtConnected) {
            Log.w(TAG, "BT not connected")
            return false
        }
        val mac = tws.btMac.trim()
        if (mac.isEmpty()) {
            Log.w(TAG, "BT mac empty")
            return false
        }
        val dev = tws.btDevice ?: return false
        val svc = BluetoothServiceManager.getInstance().earphoneService
        val earphone = svc as? EarphoneService
        if (earphone == null) {
            Log.w(TAG, "EarphoneService unavailable")
            return false
        }
        if (ensureSharedSessionLocked() == null) return false
        inbound.clear()
        val ok = earphone.ensureSppCommandChannelConnected(dev.toBluetoothDeviceCompat())
        if (!ok) {
            Log.w(TAG, "SPP shared connect failed")
        }
        return ok
    }

    /**
     * The policy is read on every call, so a change takes effect with the next operation.
     */
    private fun ensureControlLinkReady(): Boolean =
        if (EarphoneRecordFileChannelPolicy.useBleForControl) bleTransport.ensureBleReady()
        else ensureSppConnectedLocked()

    /**
     * Generic SPP request: the queue is cleared so an older reply cannot match, the request is
     * sent, and the first frame that pick maps to non-null is returned within the default 8 s.
     * Returns null on connect failure, missing session, send failure or timeout alike.
     */
    private fun <T> awaitControlViaSpp(
        send: (EarphoneRecordDownloadSppSession) -> Boolean,
        pick: (BusinessPackInfo) -> T?,
    ): T? {
        if (!ensureSppConnectedLocked()) return null
        val s = sessionOrNull() ?: return null
        inbound.clear()
        if (!send(s)) return null
        return pollSppUntil(pick = pick)
    }

    /**
     * Both serial values are masked to unsigned bytes so that, for example, a stored byte of -1
     * compares equal to an id of 255. Of the matching frames, those the cross-channel bridge
     * completes are kept out of the queue; all other frames are ignored.
     */
    private fun isRecordFileRelatedFrame(info: BusinessPackInfo): Boolean {
        val ser = info.ser.toInt() and 0xFF
        if (ser == (EarphoneID.RECORD_FILE_LIST.ser_id.toInt() and 0xFF)) {
            return !SppCrossChannelOperateBridge.tryCompleteBleGetAppStateFromSppRx(info)
        }
        return false
    }

    /**
     * Sends one list query per protocol ear in filter order and fails the whole call at the first
     * ear with no answer. Rows from all ears are merged into one list before sorting.
     */
    private fun listItemsBlocking(
        filter: MelraNexFilter,
        kind: RecordFileListKind,
    ): Result<List<EarphoneRecordingRowItem>> = synchronized(opLock) {
        if (!ensureControlLinkReady()) {
            return@synchronized Result.failure(ile(R.string.record_file_spp_connect_failed_b2c901))
        }
        // Protocol ears are 0 for left and 1 for right; ALL queries left first.
        val earList = when (filter) {
            MelraNexFilter.ALL -> listOf(0, 1)
            MelraNexFilter.LEFT_ONLY -> listOf(0)
            MelraNexFilter.RIGHT_ONLY -> listOf(1)
        }
        // Resolved once and used as the title prefix of every row.
        val category = kind.titlePrefixRes.getStringRes()
        val out = mutableListOf<EarphoneRecordingRowItem>()

        for (earByte in earList) {
            // Over BLE a response of the other kind maps to null, so the wait goes on, while an
            // echo of either query type counts as an empty list for that ear.
            val outcome: EarphoneListPollOutcome? = if (EarphoneRecordFileChannelPolicy.useBleForControl) {
                bleTransport.sendAndAwaitBlocking(
                    kind.bleListQueryId(),
                    kind.bleListQueryPayload(earByte),
                ) { data ->
                    when (data) {
                        is EarphoneCallRecordFileListResponsePackInfo ->
                            if (kind == RecordFileListKind.CALL) EarphoneListPollOutcome.CallResponse(data) else null
                        is EarphoneRecordFileListResponsePackInfo ->
                            if (kind == RecordFileListKind.LIVE) EarphoneListPollOutcome.LiveResponse(data) else null
                        is EarphoneCallRecordFileListQueryPackInfo, is EarphoneRecordFileListQueryPackInfo ->
                            EarphoneListPollOutcome.EmptyAsQueryEcho
                        else -> null
                    }
                }
            } else {
                // Over SPP there is no echo case; connect failure, missing session, send failure
                // and timeout all leave result null, which becomes the timeout failure below.
                var result: EarphoneListPollOutcome? = null
                if (ensureSppConnectedLocked()) {
                    val s = sessionOrNull()
                    if (s != null) {
                        inbound.clear()
                        if (kind.sendListQuerySpp(s, earByte)) {
                            result = pollSppUntil<EarphoneListPollOutcome> { info ->
                                when (val data = info.dataInfo) {
                                    is EarphoneCallRecordFileListResponsePackInfo ->
                                        if (kind == RecordFileListKind.CALL) EarphoneListPollOutcome.CallResponse(data) else null
                                    is EarphoneRecordFileListResponsePackInfo ->
                                        if (kind == RecordFileListKind.LIVE) EarphoneListPollOutcome.LiveResponse(data) else null
                                    else -> null
                                }
                            }
                        }
                    }
                }
                result
            }

            // The failing protocol ear (0 or 1) is passed into the message.
            if (outcome == null) {
                return@synchronized Result.failure(
                    ile(R.string.record_file_spp_list_timeout_d9a506, earByte),
                )
            }

            val side = if (earByte == 0) EarSide.LEFT else EarSide.RIGHT
            when (outcome) {
                EarphoneListPollOutcome.QueryError -> {
                    Log.w(TAG, "list query error protoEar=$earByte kind=$kind (N0=0xff)")
                    return@synchronized Result.failure(
                        ile(R.string.record_file_spp_list_query_error_a3f812, earByte),
                    )
                }
                // An echoed query adds no rows, and the loop goes on to the next ear.
                EarphoneListPollOutcome.EmptyAsQueryEcho -> {
                }
                is EarphoneListPollOutcome.LiveResponse -> appendListEntries(
                    out,
                    outcome.rsp.entries,
                    earByte,
                    side,
                    category,
                    kind.downloadSourceType,
                )
                is EarphoneListPollOutcome.CallResponse -> appendListEntries(
                    out,
                    outcome.rsp.entries,
                    earByte,
                    side,
                    category,
                    kind.downloadSourceType,
                )
            }
        }

        // Newest-numbered files come first across both ears, for example right file 5 before left
        // file 3; the sort is stable, so equal numbers keep left before right.
        if (out.size > 1) {
            out.sortByDescending { it.fileNameUint16 }
        }
        Result.success(out)
    }

    /**
     * Adds one row per entry. For a live left-ear entry with fileNameRaw 4, the id is "e0_0_4",
     * the title is "<category>-5" and the 16-bit file number is 4; for fileNameRaw 0x10005 the
     * file number is the low 16 bits, 5.
     */
    private fun appendListEntries(
        out: MutableList<EarphoneRecordingRowItem>,
        entries: List<EarphoneRecordFileEntry>,
        earByte: Int,
        side: EarSide,
        category: String,
        sourceType: Int,
    ) {
        for (e in entries) {
            val fid = e.fileNameRaw
            val recordId = stableRecordId(earByte, fid, sourceType)
            out += EarphoneRecordingRowItem(
                recordId,
                side,
                "$category-${formatDisplayFileId(fid)}",
                d_2.recordingSeconds(-1, e.fileSize),
                earByte,
                fid,
                (fid and 0xFFFFL).toInt(),
                e.fileSize,
                sourceType,
            )
        }
    }

    private fun isDownloadAborted(recordId: String): Boolean = abortedDownloadRecordIds.contains(recordId)

    /**
     * The "cancelled" code lets callers tell a user abort apart from transport failures.
     */
    private fun cancelledOutcome(recordId: String): MelraNexBytesResult {
        Log.i(TAG, "download aborted recordId=$recordId")
        return Failure(
            DownloadError("cancelled", "offline_download_cancelled id=$recordId")
        )
    }

    /**
     * Validates the record id against earIndex, runs the start exchange on the control link,
     * fetches the body over SPP chunk by chunk, then runs the completion exchange. onChunk must
     * return true to accept a chunk; false or a throw ends the download with a Failure. opLock is
     * held throughout, including the optional 2 s wait.
     */
    fun fetchFileBytesStreamBlocking(
        earIndex: Int,
        recordId: String,
        fileSizeHint: Long,
        /** mirror list protocol downloadSourceType (0 live / 1 call) */
        downloadSourceType: Int = OFFLINE_RECORD_SOURCE_LIVE,
        onChunk: (DownloadChunk) -> Boolean,
    ): MelraNexBytesResult = synchronized(opLock) {
        // Yields the protocol ear and file number, or fails when the id does not parse.
        val (earByte, fileId) = parseRecordId(recordId)
            ?: return@synchronized Failure(
                DownloadError("record_id_malformed", iae(R.string.record_file_record_id_malformed_cca212).message ?: "record_id_malformed")
            )
        val useEar = earIndexToProtocolEar(earIndex)
            ?: return@synchronized Failure(
                DownloadError("invalid_ear_index", iae(R.string.record_file_ear_index_invalid_bbb313).message ?: "invalid_ear_index")
            )
        // The id's ear must match the requested side: earIndex 2 maps to protocol ear 1, so
        // "e0_0_4" with earIndex 2 fails with record_id_ear_mismatch.
        if (earByte != useEar) {
            return@synchronized Failure(
                DownloadError("record_id_ear_mismatch", iae(R.string.record_file_ear_index_record_id_mismatch_aaa414).message ?: "record_id_ear_mismatch")
            )
        }
        // A stale abort mark from an earlier attempt of the same id is removed before the start
        // exchange, so it cannot cancel this attempt at once.
        abortedDownloadRecordIds.remove(recordId)
        // Out-of-range values clamp, so 5 becomes 1 (call) and -3 becomes 0 (live).
        val listSourceType = (downloadSourceType.coerceIn(0, 1))
        // Both branches send only the low 16 bits of the file number.
        val startRsp: EarphoneRecordFileDownloadStartResponsePackInfo? =
            if (EarphoneRecordFileChannelPolicy.useBleForControl) {
                if (!ensureControlLinkReady()) {
                    return@synchronized Failure(
                        DownloadError("not_connected", ile(R.string.record_file_spp_connect_failed_b2c901).message ?: "not_connected")
                    )
                }
                bleTransport.sendAndAwaitBlocking(
                    EarphoneID.RECORD_FILE_DOWNLOAD_START,
                    EarphoneRecordFileDownloadStartRequestPackInfo(
                        earSide = earByte,
                        fileNameUint16 = (fileId and 0xFFFFL).toInt(),
                        downloadType = listSourceType,
                    ),
                ) { it as? EarphoneRecordFileDownloadStartResponsePackInfo }
            } else {
                if (!ensureSppConnectedLocked()) {
                    return@synchronized Failure(
                        DownloadError("not_connected", ile(R.string.record_file_spp_connect_failed_b2c901).message ?: "not_connected")
                    )
                }
                val s = sessionOrNull()
                    ?: return@synchronized Failure(
                        DownloadError("no_session", ile(R.string.record_file_spp_no_session_a8d102).message ?: "no_session")
                    )
                inbound.clear()
                if (!s.sendDownloadStart(earByte, (fileId and 0xFFFFL).toInt(), listSourceType)) {
                    return@synchronized Failure(
                        DownloadError("send_start_failed", ile(R.string.record_file_spp_send_start_failed_88b607).message ?: "send_start_failed")
                    )
                }
                // Waits up to the default 8 s; frames of any other type are discarded meanwhile.
                pollSppUntil { it.dataInfo as? EarphoneRecordFileDownloadStartResponsePackInfo }
            }

        val rsp = startRsp
        if (rsp == null) {
            return@synchronized Failure(
                DownloadError("start_timeout", ile(R.string.record_file_spp_start_timeout_77c808).message ?: "start_timeout")
            )
        }
        // Codes 1 to 4 get specific messages; any other non-zero code is put into a generic one.
        if (rsp.resultCode != 0) {
            return@synchronized Failure(
                DownloadError("start_denied", mapDownloadStartDeniedMsg(rsp.resultCode))
            )
        }
        // Sleeps 2 s while holding opLock before the chunk phase, so other operations wait too.
        if (rsp.needSwitchMasterSlave) {
            TimeUnit.SECONDS.sleep(2)
        }

        // A positive caller hint wins over the reported size; with hint 0 and a reported 10000,
        // 10000 bytes are requested.
        val totalExpected = if (fileSizeHint > 0L) fileSizeHint else rsp.fileSize
        val typeOut = rsp.downloadType
        Log.d(
            TAG,
            "download start ear=$earByte recordId=$recordId sourceType=$listSourceType " +
                "expectedFileSize=$totalExpected startRspFileSize=${rsp.fileSize} type=$typeOut",
        )
        // A size of zero or below returns Success with 0 bytes and skips both the chunk phase and
        // the completion exchange.
        if (totalExpected <= 0L) {
            return@synchronized Success(
                MelraNexDownloadMeta(typeOut, totalExpected, 0L)
            )
        }

        // Chunks always travel over SPP, even when control goes over BLE.
        if (!ensureSppConnectedLocked()) {
            return@synchronized Failure(
                DownloadError("not_connected", ile(R.string.record_file_spp_connect_failed_b2c901).message ?: "not_connected")
            )
        }
        val s = sessionOrNull()
            ?: return@synchronized Failure(
                DownloadError("no_session", ile(R.string.record_file_spp_no_session_a8d102).message ?: "no_session")
            )

        // Drops frames left from the start exchange so they cannot be taken for chunks.
        inbound.clear()
        if (isDownloadAborted(recordId)) {
            return@synchronized cancelledOutcome(recordId)
        }
        // Set before the first chunk request so disconnectBlocking can see which download is
        // running. An abort requested during the start exchange or the wait ends the download
        // just above.
        activeDownloadRecordId = recordId
        try {
            // offset is the next byte to request and bytesOut the total handed to onChunk; both
            // advance by the accepted chunk length.
            var offset = 0L
            var bytesOut = 0L
            // 按文件大小预估初始块大小。
            var chunkLevel = pickInitialChunkLevelByFileSize(totalExpected)
            while (offset < totalExpected) {
            if (isDownloadAborted(recordId)) {
                return@synchronized cancelledOutcome(recordId)
            }
            val remaining = totalExpected - offset
            var body: ByteArray? = null
            // Each chunk starts at the level that last succeeded; levels only grow, so within one
            // download the chunk size never returns to a larger candidate.
            var currentLevel = chunkLevel
            // Each failed try resends the request at the same offset with the next smaller
            // candidate, giving up after the 64-byte level.
            while (currentLevel < CHUNK_CANDIDATES_DESC.size) {
                if (isDownloadAborted(recordId)) {
                    return@synchronized cancelledOutcome(recordId)
                }
                // Capped by the bytes left; a 10000-byte file at the 4 KiB level asks for 4096,
                // 4096, then 1808.
                val requestLen = minOf(remaining, CHUNK_CANDIDATES_DESC[currentLevel]).toInt()
                if (!s.sendTransferChunkRequest(earByte, offset, requestLen.toLong())) {
                    return@synchronized Failure(
                        DownloadError("send_chunk_failed", ile(R.string.record_file_spp_send_chunk_failed_55ea0a, offset.toString()).message ?: "send_chunk_failed")
                    )
                }
                // 按块大小放宽超时。
                val timeoutMs = chunkPollTimeoutMs(requestLen.toLong())
                // Returns null both on timeout and when an abort mark appears, and the check below
                // tells the two apart.
                val chunkInfo = pollForChunk(timeoutMs, recordId)
                val got = chunkInfo?.chunk
                if (isDownloadAborted(recordId)) {
                    return@synchronized cancelledOutcome(recordId)
                }
                // A chunk of any other length is logged and dropped and handled like a timeout,
                // moving to the next smaller size.
                if (got != null) {
                    // 只接受与当前请求一致的块长。
                    if (got.size == requestLen) {
                        body = got
                        // Remembers the level that worked so the next chunk starts there.
                        chunkLevel = currentLevel
                        break
                    }
                    Log.w(TAG, "drop unexpected chunk size offset=$offset expect=$requestLen actual=${got.size}")
                }
                currentLevel++
            }
            if (isDownloadAborted(recordId)) {
                return@synchronized cancelledOutcome(recordId)
            }
            // Null here means every level from the starting one down to 64 bytes got no matching
            // chunk.
            val chunk = body
                ?: return@synchronized Failure(
                    DownloadError("chunk_timeout", ile(R.string.record_file_spp_chunk_timeout_44fb0b, offset.toString()).message ?: "chunk_timeout")
                )
            // The index is offset divided by this chunk's length: offset 8192 with 4096-byte
            // chunks gives 2, and after a switch to 2048 bytes at the same offset it gives 4. A
            // throw from onChunk is returned as a Failure carrying the exception.
            val consumed = runCatching { onChunk(DownloadChunk(offset, (offset / chunk.size).toInt(), chunk)) }
                .getOrElse {
                    return@synchronized Failure(
                        DownloadError("chunk_consumer_failed", it.message ?: "chunk_consumer_failed", it)
                    )
                }
            if (!consumed) {
                return@synchronized Failure(
                    DownloadError("chunk_rejected", "download_chunk_rejected_at_offset=$offset")
                )
            }
            offset += chunk.size.toLong()
            bytesOut += chunk.size
            // offset 5000 of 10000 gives 50.0; the value is clamped to 0..100.
            val pct = (offset * 100f / totalExpected).coerceIn(0f, 100f)
            Log.d(
                TAG,
                "download progress recordId=$recordId offset=$offset/$totalExpected got=${chunk.size} pct=$pct chunkLevel=$chunkLevel",
            )
            onDownloadProgress(
                MelraNexDownloadProgress(recordId, pct, earIndex)
            )
            }
            if (isDownloadAborted(recordId)) {
                return@synchronized cancelledOutcome(recordId)
            }

            // Sends the expected size, not bytesOut; with a caller hint the two are the same once
            // the loop has finished.
            val ack: EarphoneRecordFileTransferCompleteAckPackInfo? =
                if (EarphoneRecordFileChannelPolicy.useBleForControl) {
                    bleTransport.sendAndAwaitBlocking(
                        EarphoneID.RECORD_FILE_TRANSFER_COMPLETE,
                        EarphoneRecordFileTransferCompleteRequestPackInfo(
                            fileNameUint16 = (fileId and 0xFFFFL).toInt(),
                            fileSize = totalExpected,
                        ),
                    ) { it as? EarphoneRecordFileTransferCompleteAckPackInfo }
                } else {
                    // A missing session or failed send yields null, which is reported as
                    // complete_timeout like a missed ack.
                    inbound.clear()
                    val s2 = sessionOrNull()
                    if (s2 != null &&
                        s2.sendTransferComplete(
                            (fileId and 0xFFFFL).toInt(),
                            totalExpected,
                        )
                    ) {
                        pollSppUntil { it.dataInfo as? EarphoneRecordFileTransferCompleteAckPackInfo }
                    } else {
                        null
                    }
                }
            if (ack == null) {
                return@synchronized Failure(
                    DownloadError("complete_timeout", ile(R.string.record_file_spp_complete_timeout_11ce0e).message ?: "complete_timeout")
                )
            }
            // A non-zero ack code is included in the complete_denied message.
            if (ack.resultCode != 0) {
                return@synchronized Failure(
                    DownloadError("complete_denied", ile(R.string.record_file_spp_complete_denied_00df0f, ack.resultCode).message ?: "complete_denied")
                )
            }
            Success(
                MelraNexDownloadMeta(typeOut, totalExpected, bytesOut)
            )
        } finally {
            // Runs on every exit from the try, including early returns and aborts, but not on
            // failures before it; the active id is cleared only if it still names this download.
            if (activeDownloadRecordId == recordId) activeDownloadRecordId = null
            abortedDownloadRecordIds.remove(recordId)
        }
    }

    /**
     * Takes no lock, so it can run while a download holds opLock; the mark is seen at the next
     * loop check or within about 200 ms inside pollForChunk. A mark for an id that is not
     * downloading stays until that id's next fetch starts or disconnectBlocking clears all marks.
     */
    fun abortDownloadBlocking(recordId: String) {
        if (recordId.isBlank()) return
        abortedDownloadRecordIds.add(recordId)
        Log.i(TAG, "abort download requested recordId=$recordId active=$activeDownloadRecordId")
    }

    /**
     * Polls in slices of at most 200 ms so the abort mark is rechecked that often; frames that are
     * not chunks are taken and discarded.
     */
    private fun pollForChunk(timeoutMs: Long, recordId: String): EarphoneRecordFileTransferChunkPackInfo? {
        val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (System.nanoTime() < deadline) {
            if (isDownloadAborted(recordId)) return null
            // Clamped to at least 1 ms so poll never receives zero or a negative wait.
            val leftMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime()).coerceAtLeast(1L)
            val info = inbound.poll(leftMs.coerceAtMost(200L), TimeUnit.MILLISECONDS) ?: continue
            val chunkInfo = info.dataInfo as? EarphoneRecordFileTransferChunkPackInfo
            if (chunkInfo != null) return chunkInfo
        }
        return null
    }

    /**
     * Frames that pick rejects are consumed and lost to later waits; null means no frame matched
     * before the deadline.
     */
    private fun <T> pollSppUntil(
        timeoutMs: Long = 8_000L,
        pick: (BusinessPackInfo) -> T?,
    ): T? {
        val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (System.nanoTime() < deadline) {
            val leftMs = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime()).coerceAtLeast(1L)
            val info = inbound.poll(leftMs.coerceAtMost(200L), TimeUnit.MILLISECONDS) ?: continue
            pick(info)?.let { return it }
        }
        return null
    }

    /**
     * A status response is mapped by mapMelraNexStatus, and an echoed query counts as an answer
     * with a false flag and fixed values. A timeout or no reply fails with the storage timeout
     * message.
     */
    fun queryMelraNexStatusBlocking(): Result<OfflineCallRecordingStatus> = synchronized(opLock) {
        if (!ensureControlLinkReady()) {
            return@synchronized Result.failure(ile(R.string.record_file_spp_connect_failed_b2c901))
        }
        val rsp: BasePackInfo? = if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            bleTransport.sendAndAwaitBlocking(
                EarphoneID.OFFLINE_RECORDING_STATUS_QUERY,
                EarphoneMelraNexStatusQueryPackInfo(),
            ) { data ->
                data.takeIf {
                    it is EarphoneMelraNexStatusResponsePackInfo || it is EarphoneMelraNexStatusQueryPackInfo
                }
            }
        } else {
            var out: BasePackInfo? = null
            if (ensureSppConnectedLocked()) {
                val s = sessionOrNull()
                if (s != null) {
                    inbound.clear()
                    if (s.sendQueryMelraNexStatus()) {
                        out = pollSppUntil { info ->
                            info.dataInfo.takeIf {
                                it is EarphoneMelraNexStatusResponsePackInfo || it is EarphoneMelraNexStatusQueryPackInfo
                            }
                        }
                    }
                }
            }
            out
        }
        val r = rsp
            ?: return@synchronized Result.failure(ile(R.string.record_file_spp_storage_timeout_c4d304))
        return@synchronized when (r) {
            is EarphoneMelraNexStatusResponsePackInfo -> {
                Result.success(mapMelraNexStatus(r))
            }
            is EarphoneMelraNexStatusQueryPackInfo -> {
                Result.success(OfflineCallRecordingStatus(false, 0, "", 0x16))
            }
            else -> Result.failure(ile(R.string.record_file_spp_storage_timeout_c4d304))
        }
    }

    /**
     * The device's reply is recognized by its pause-request type; no reply within the wait fails
     * with the delete timeout message.
     */
    fun pauseMelraNexBlocking(): Result<Unit> = synchronized(opLock) {
        if (!ensureControlLinkReady()) {
            return@synchronized Result.failure(ile(R.string.record_file_spp_connect_failed_b2c901))
        }
        val hasAck = if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            bleTransport.sendAndAwaitBlocking(
                EarphoneID.OFFLINE_RECORDING_PAUSE,
                EarphoneMelraNexPauseRequestPackInfo(action = 1),
            ) { it as? EarphoneMelraNexPauseRequestPackInfo } != null
        } else {
            awaitControlViaSpp(
                send = { it.sendPauseMelraNex() },
                pick = { info -> info.dataInfo as? EarphoneMelraNexPauseRequestPackInfo },
            ) != null
        }
        if (!hasAck) {
            return@synchronized Result.failure(ile(R.string.record_file_spp_delete_timeout_ddf111))
        }
        Result.success(Unit)
    }

    /**
     * A storage response is mapped by mapStorageToHeader, and an echoed query yields a header with
     * zero counts and a fixed last value.
     */
    fun retrieveHeaderStateBlocking(): Result<EarphoneHeaderState> = synchronized(opLock) {
        if (!ensureControlLinkReady()) {
            return@synchronized Result.failure(ile(R.string.record_file_spp_connect_failed_b2c901))
        }
        val storage: BasePackInfo? = if (EarphoneRecordFileChannelPolicy.useBleForControl) {
            bleTransport.sendAndAwaitBlocking(
                EarphoneID.RECORD_FILE_STORAGE_QUERY,
                EarphoneRecordFileStorageQueryPackInfo(),
            ) { data ->
                data.takeIf {
                    it is EarphoneRecordFileStorageResponsePackInfo || it is EarphoneRecordFileStorageQueryPackInfo
                }
            }
        } else {
            awaitControlViaSpp(
                send = { it.sendQueryStorageInfo() },
                pick = { info ->
                    info.dataInfo.takeIf {
                        it is EarphoneRecordFileStorageResponsePackInfo || it is EarphoneRecordFileStorageQueryPackInfo
                    }
                },
            )
        }
        val rsp = storage
            ?: return@synchronized Result.failure(ile(R.string.record_file_spp_storage_timeout_c4d304))
        return@synchronized when (rsp) {
            is EarphoneRecordFileStorageResponsePackInfo -> Result.success(mapStorageToHeader(rsp))
            is EarphoneRecordFileStorageQueryPackInfo -> Result.success(EarphoneHeaderState(0, 0, 0, 0, 0xF))
            else -> Result.failure(ile(R.string.record_file_spp_storage_timeout_c4d304))
        }
    }

    /**
     * Same id and ear checks as the download, done before any link is opened; success means a
     * frame of delete-request type came back before the deadline.
     */
    fun deleteFileBlocking(
        earIndex: Int,
        recordId: String,
        /** mirror list/download branch */
        recordSourceType: Int = OFFLINE_RECORD_SOURCE_LIVE,
    ): Result<Unit> =
        synchronized(opLock) {
            val (earByte, fileId) = parseRecordId(recordId)
                ?: return@synchronized Result.failure(
                    iae(R.string.record_file_record_id_malformed_cca212),
                )
            val useEar = earIndexToProtocolEar(earIndex)
                ?: return@synchronized Result.failure(
                    iae(R.string.record_file_ear_index_invalid_bbb313),
                )
            if (earByte != useEar) {
                return@synchronized Result.failure(
                    iae(R.string.record_file_ear_index_record_id_mismatch_aaa414),
                )
            }
            if (!ensureControlLinkReady()) {
                return@synchronized Result.failure(ile(R.string.record_file_spp_connect_failed_b2c901))
            }
            val listSourceType = (recordSourceType.coerceIn(0, 1))
            val ok = if (EarphoneRecordFileChannelPolicy.useBleForControl) {
                bleTransport.sendAndAwaitBlocking(
                    EarphoneID.RECORD_FILE_DELETE,
                    EarphoneRecordFileDeleteRequestPackInfo(
                        earSide = earByte,
                        fileNameUint16 = (fileId and 0xFFFFL).toInt(),
                        deleteType = listSourceType,
                    ),
                ) { if (it is EarphoneRecordFileDeleteRequestPackInfo) Unit else null } != null
            } else {
                var result: Unit? = null
                if (ensureSppConnectedLocked()) {
                    val s = sessionOrNull()
                    if (s != null) {
                        inbound.clear()
                        if (s.sendDelete(
                                earByte,
                                (fileId and 0xFFFFL).toInt(),
                                listSourceType,
                            )
                        ) {
                            result = pollSppUntil { info ->
                                if (info.dataInfo is EarphoneRecordFileDeleteRequestPackInfo) Unit else null
                            }
                        }
                    }
                }
                // Unit marks a matched reply, so null covers connect failure, missing session,
                // send failure and timeout.
                result != null
            }
            if (ok) {
                Result.success(Unit)
            } else {
                Result.failure(
                    ile(R.string.record_file_spp_delete_timeout_ddf111),
                )
            }
        }

    fun listLiveItemsBlocking(filter: MelraNexFilter) =
        listItemsBlocking(filter, RecordFileListKind.LIVE)

    fun listCallItemsBlocking(filter: MelraNexFilter) =
        listItemsBlocking(filter, RecordFileListKind.CALL)

    /**
     * Bundles per kind the row title prefix, the source type written into record ids, and how the
     * list query is sent over BLE or SPP.
     */
    enum class RecordFileListKind(
        @StringRes val titlePrefixRes: Int,
        val downloadSourceType: Int,
    ) {
        LIVE(R.string.earphone_storage_live, OFFLINE_RECORD_SOURCE_LIVE),
        CALL(R.string.earphone_storage_call, OFFLINE_RECORD_SOURCE_CALL);

        fun bleListQueryId(): EarphoneID = when (this) {
            LIVE -> EarphoneID.RECORD_FILE_LIST
            CALL -> EarphoneID.CALL_RECORD_FILE_LIST
        }

        fun bleListQueryPayload(protoEar: Int): BasePackInfo = when (this) {
            LIVE -> EarphoneRecordFileListQueryPackInfo(earSide = protoEar)
            CALL -> EarphoneCallRecordFileListQueryPackInfo(earSide = protoEar)
        }

        fun sendListQuerySpp(
            session: EarphoneRecordDownloadSppSession,
            protoEar: Int,
        ): Boolean = when (this) {
            LIVE -> session.sendQueryFileList(protoEar)
            CALL -> session.sendQueryCallFileList(protoEar)
        }
    }

    /**
     * Result of waiting for one ear's list reply; a null outcome instead means no reply arrived.
     */
    sealed class EarphoneListPollOutcome {
        /** 协议: N0=0xff 表示操作失败。 */
        data object QueryError : EarphoneListPollOutcome()

        /**
         * The device answered with a frame of the query type, which is read as no files for that
         * ear.
         */
        data object EmptyAsQueryEcho : EarphoneListPollOutcome()

        data class LiveResponse(val rsp: EarphoneRecordFileListResponsePackInfo) : EarphoneListPollOutcome()

        data class CallResponse(val rsp: EarphoneCallRecordFileListResponsePackInfo) : EarphoneListPollOutcome()
    }

    private fun mapDownloadStartDeniedMsg(code: Int): String =
        when (code) {
            1 -> R.string.record_file_spp_start_denied_data_format_4c1a21.getStringRes()
            2 -> R.string.record_file_spp_start_denied_file_size_7d2b53.getStringRes()
            3 -> R.string.record_file_spp_start_denied_duplicate_91f6c8.getStringRes()
            4 -> R.string.record_file_spp_start_denied_no_memory_0a8c3d.getStringRes()
            else -> getStringFromTopActivity(R.string.record_file_spp_start_denied_66d909, code)
        }

    /**
     * Message text comes from the string resource formatted with args; iae below builds the same
     * for argument errors.
     */
    private fun ile(@StringRes msgRes: Int, vararg args: Any): IllegalStateException =
        IllegalStateException(getStringFromTopActivity(msgRes, *args))

    private fun iae(@StringRes msgRes: Int, vararg args: Any): IllegalArgumentException =
        IllegalArgumentException(getStringFromTopActivity(msgRes, *args))

    companion object {
        private const val TAG = "EarFileSpp"
        private const val PROTO_EAR_QUERY_ERROR: Int = 0xFF
        // These values form the middle field of record ids and are sent as the download and delete
        // type.
        const val OFFLINE_RECORD_SOURCE_LIVE: Int = 0
        const val OFFLINE_RECORD_SOURCE_CALL: Int = 1

        // The index into this array is the chunk level: 18 sizes from 16 KiB down to 64 bytes, a
        // higher level meaning a smaller chunk.
        private val CHUNK_CANDIDATES_DESC = longArrayOf(
            16 * 1024L, 12 * 1024L, 8 * 1024L, 6 * 1024L, 4 * 1024L,
            3 * 1024L, 2 * 1024L, 1536L, 1024L, 768L,
            512L, 384L, 256L, 200L, 160L, 128L, 96L, 64L,
        )

        // Smaller requests get longer waits: 16 KiB waits 4 s, 4 KiB waits 8 s, and anything under
        // 4 KiB waits 12 s.
        private fun chunkPollTimeoutMs(requestedLen: Long): Long = when {
            requestedLen >= 12 * 1024L -> 4_000L
            requestedLen >= 8 * 1024L -> 4_500L
            requestedLen >= 6 * 1024L -> 5_500L
            requestedLen >= 4 * 1024L -> 8_000L
            else -> 12_000L
        }

        // Picks a target size from the file size, then the first level whose size is not above it:
        // 100 KiB gives target 4096 and level 4, 3 KiB gives 256 and level 12, 2 MiB gives 8192
        // and level 2.
        private fun pickInitialChunkLevelByFileSize(fileSize: Long): Int {
            val target = when {
                fileSize <= 4 * 1024L -> 256L
                fileSize <= 32 * 1024L -> 512L
                fileSize <= 256 * 1024L -> 4 * 1024L
                fileSize <= 1 * 1024 * 1024L -> 6 * 1024L
                else -> 8 * 1024L
            }
            var level = 0
            while (level < CHUNK_CANDIDATES_DESC.size && CHUNK_CANDIDATES_DESC[level] > target) level++
            return if (level < CHUNK_CANDIDATES_DESC.size) level else CHUNK_CANDIDATES_DESC.lastIndex
        }

        // Accepts "e<ear>_<id>" and "e<ear>_<source>_<id>" with ear and source each 0 or 1;
        // "e1_1_42" gives (1, 42), "e2_5" and "x0_5" give null. The source is checked but not
        // returned, and parts after the third are ignored.
        fun parseRecordId(recordId: String): Pair<Int, Long>? {
            if (!recordId.startsWith("e")) return null
            val suffix = recordId.substring(1) // "0_123" or "0_1_123"
            val parts = suffix.split('_')
            if (parts.size < 2) return null
            val ear = parts[0].toIntOrNull() ?: return null
            if (ear != 0 && ear != 1) return null
            if (parts.size == 2) {
                val id = parts[1].toLongOrNull() ?: return null
                return Pair(ear, id)
            }
            val sourceType = parts[1].toIntOrNull() ?: return null
            if (sourceType != OFFLINE_RECORD_SOURCE_LIVE && sourceType != OFFLINE_RECORD_SOURCE_CALL) return null
            val id = parts[2].toLongOrNull() ?: return null
            return Pair(ear, id)
        }

        // Ear 0, raw 4 and source 1 give "e0_1_4"; the source is clamped, so 7 is written as 1,
        // and the result parses back through parseRecordId.
        fun stableRecordId(protocolEar: Int, fileNameRaw: Long, sourceType: Int): String {
            val st = sourceType.coerceIn(0, 1)
            return "e${protocolEar}_${st}_$fileNameRaw"
        }

        /** 协议 fileNameUint16 从 0 起，UI 展示 id+1 */
        fun formatDisplayFileId(fileNameRaw: Long): String = (fileNameRaw + 1L).toULong().toString()

        // Used bytes are total minus remaining, clamped to 0..total and to Int range, and the
        // total is reported as at least 1. Total 1000 with 250 remaining gives (750, 1000), total
        // 0 gives (0, 1), and 1200 remaining of 1000 gives used 0.
        fun mapStorageToHeader(r: EarphoneRecordFileStorageResponsePackInfo): EarphoneHeaderState {
            fun pairUsedTotal(rem: Long, total: Long): Pair<Int, Int> {
                val t = total.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
                val v = ((total - rem).coerceIn(0L, total)).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
                return Pair(
                    if (t < 0) 0 else v,
                    if (t < 1) 1 else t,
                )
            }
            val lp = pairUsedTotal(r.leftRemainingU32, r.leftTotalU32)
            val rp = pairUsedTotal(r.rightRemainingU32, r.rightTotalU32)
            // Recordable counts are masked to 16 bits, while the raw 32-bit totals and remainders
            // are passed through unchanged after the clamped pairs.
            return EarphoneHeaderState(
                lp.first,
                lp.second,
                rp.first,
                rp.second,
                r.leftRecordableU16 and 0xFFFF,
                r.rightRecordableU16 and 0xFFFF,
                r.leftTotalU32,
                r.leftRemainingU32,
                r.rightTotalU32,
                r.rightRemainingU32,
            )
        }

        fun mapMelraNexStatus(
            r: EarphoneMelraNexStatusResponsePackInfo,
        ): OfflineCallRecordingStatus {
            // Type 1 takes the call label; every other value takes the live label.
            val category = if (r.recordingType == 1) {
                R.string.earphone_storage_call.getStringRes()
            } else {
                R.string.earphone_storage_live.getStringRes()
            }
            // Masked to 16 bits, then shown one-based, so file 0 becomes "1"; a negative elapsed
            // time is reported as 0.
            val fileNo = formatDisplayFileId(r.fileNameUint16.toLong() and 0xFFFFL)
            return OfflineCallRecordingStatus(
                "$category-$fileNo",
                r.elapsedSec.coerceAtLeast(0),
                r.earSide,
                r.recordingType,
                r.fileNameUint16,
                true,
            )
        }

        /** UI ear index (1 left, 2 right) to protocol ear (0 left, 1 right). */
        fun earIndexToProtocolEar(earIndex: Int): Int? = when (earIndex) {
            1 -> 0
            2 -> 1
            else -> null
        }
    }
}
