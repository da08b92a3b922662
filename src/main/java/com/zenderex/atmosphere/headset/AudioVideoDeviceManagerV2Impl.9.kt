package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.AvPcmDispatch
import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import wuqi.tool.android.sdk.RecordScene

/**
 * 眼镜侧 [IDeviceManagerV2] 实现类。
 */
class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

	/** 进入通话翻译采集时置位。 */
	@Volatile
	internal var needPlayControl: Boolean = false

	/**
	 * Stays null until a capture format has been negotiated, and callers must handle null.
	 */
	@Volatile
	private var negotiatedCapturePcmFormat: CapturePcmFormat? = null

	/** 串行化会话的进入/退出操作。 */
	internal val sessionMutex: Mutex = Mutex()

	/**
	 * These flows have no replay or buffer. With no collectors, emitted frames are dropped. With
	 * collectors, emit suspends until each one takes the value. Late subscribers never see earlier
	 * frames.
	 */
	private val audioFrames = MutableSharedFlow<CapturedAudioFrameEvent>()

	private val audioFramesWithDirection = MutableSharedFlow<CapturedAudioFrameWithDirection>()

	internal val pcmDispatch = AvPcmDispatch()

	val headsetTts = AvHeadsetTtsDownlinkController()

	/** 入站通知统一入口：所有可观测回调都吐到这里。 */
	internal val headsetEvents = MutableSharedFlow<HeadsetAudioVideoEvent>()

	internal val melraNexDlProgress = MutableSharedFlow<MelraNexDownloadProgress>()

	override suspend fun enterWelnoVelModeAndStartCapture(): Result<Unit> {
		// Set the pending dispatch mode and the play-control flag before recording starts, so the
		// capture path already sees call-translation settings when frames begin to arrive.
		pcmDispatch.setPendingCallMode(AvPcmDispatchMode.WelnoVel)
		needPlayControl = true
		return enterRecordingInternal(RecordScene.CALL)
	}

	override suspend fun exitAudioVideoTranslationMode(): Result<Unit> = exitModeInternal()

	/** 在会话锁内停止采集并断开 SPP；停止失败时以失败的 [Result] 返回。 */
	override suspend fun exitCallRecordingMode(): Result<Unit> = sessionMutex.withLock {
		// Stop failures are caught while the session lock is still held, then returned as a failed
		// Result.
		runCatching {
			stopInternal(disconnectSpp = true, callerReason = "exit_mode(user_or_host)")
		}
	}

	override suspend fun exitCallTranslateMode(): Result<Unit> = exitModeInternal()

	override suspend fun fetchMelraNexBytesStream(
		earIndex: Int,
		recordId: String,
		expectedFileSize: Long,
		recordSourceType: Int,
		onChunk: suspend (ByteArray, Int) -> Unit,
	): MelraNexBytesResult {
		// Arguments are checked before switching to IO, so bad input returns a Failure without
		// opening the record-file SPP channel.
		if (earIndex != 1 && earIndex != 2) {
			return MelraNexBytesResult.Failure(
				DownloadError("invalid_ear_index", "earIndex must be 1 or 2, actual=$earIndex", null),
			)
		}
		if (recordId.isBlank()) {
			return MelraNexBytesResult.Failure(
				DownloadError("blank_record_id", "recordId must not be blank", null),
			)
		}
		if (expectedFileSize <= 0L) {
			return MelraNexBytesResult.Failure(
				DownloadError("invalid_expected_file_size", "expectedFileSize must be > 0, actual=$expectedFileSize", null),
			)
		}
		// The transfer runs on the IO dispatcher. Any exception becomes a "bytes_stream_exception"
		// Failure instead of reaching the caller.
		return withContext(Dispatchers.IO) {
			try {
				recordFileSppOrCreate().fetchFileBufferedBytesStream(
					recordId = recordId,
					expectedFileSize = expectedFileSize,
					sourceType = recordSourceType,
					earIndex = earIndex,
					onBufferArrived = onChunk,
				)
			} catch (e: Exception) {
				MelraNexBytesResult.Failure(
					DownloadError("bytes_stream_exception", e.message ?: "unknown", e),
				)
			}
		}
	}

	override fun getNegotiatedCapturePcmFormat(): CapturePcmFormat? = negotiatedCapturePcmFormat

	/** 读取过程中抛出的异常同样以失败的 [Result] 返回。 */
	override fun getOfflineCallRecordingStorageDataList(
		mFilter: RecordingStorageDirFilter,
	): Result<List<CallRecordingStorageDataObject>> =
		runCatching { recordFileSppOrCreate().listCallItemsBlocking(mFilter) }
			.getOrElse { Result.failure(it) }

	/** 读取过程中抛出的异常同样以失败的 [Result] 返回。 */
	override fun getOfflineLiveRecordingStorageDataList(
		mFilter: RecordingStorageDirFilter,
	): Result<List<LiveRecordingStorageDataObject>> =
		runCatching { recordFileSppOrCreate().listLiveItemsBlocking(mFilter) }
			.getOrElse { Result.failure(it) }

	/**
	 * A failed state query gives null, which reads as "not in call recording mode".
	 */
	override suspend fun isHeadsetInCallRecordingMode(): Boolean =
		queryHeadsetAppStateOrNull() == AppStateValue.OFFLINE_CALL_RECORDING

	/**
	 * A null state also yields false here.
	 */
	override suspend fun isHeadsetInMelraNexRelatedMode(): Boolean =
		queryHeadsetAppStateOrNull()?.isMelraNexRelatedState() == true

	/**
	 * Exposed read-only so that only this class can emit.
	 */
	override fun observeCapturedAudioFrames(): Flow<CapturedAudioFrameEvent> = audioFrames.asSharedFlow()

	override fun observeCapturedAudioFramesWithDirection(): Flow<CapturedAudioFrameWithDirection> =
		audioFramesWithDirection.asSharedFlow()

	override fun observeHeadsetAudioVideoEvents(): Flow<HeadsetAudioVideoEvent> = headsetEvents.asSharedFlow()

	override fun observeMelraNexDownloadProgress(): Flow<MelraNexDownloadProgress> =
		melraNexDlProgress.asSharedFlow()

	override fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {
		headsetTts.onHeadsetWsTtsPcm(meta)
	}
}
