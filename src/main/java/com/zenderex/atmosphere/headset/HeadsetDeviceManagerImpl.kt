package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * {@link IDeviceManagerV2} 的空实现：大多数操作直接返回默认值或失败结果，单例见 {@link #instance}。
 */
object HeadsetDeviceManagerImpl : IDeviceManagerV2 {
   /**
    * The single shared instance. The class declares no fields, so sharing it carries no state
    * between callers.
    */
   @JvmField
   val instance: HeadsetDeviceManagerImpl = this

   /**
    * Unlike the forwarding methods, this always answers with a failure built from an
    * IllegalStateException, so callers of the peek always reach their error path.
    */
   override suspend fun peekAudioVideoTranslationPlaybackModeFromEarphone(): Result<EarphoneAvTranslationPlaybackModeValue> =
      Result.failure(IllegalStateException("peek_av_playback_noop"))

   /**
    * Returns the same empty flow on every call; observeHeadsetAudioVideoEvents returns that
    * same object too.
    */
   override fun observeCapturedAudioFrames(): Flow<*> = emptyFlow<Nothing>()

   override fun observeHeadsetAudioVideoEvents(): Flow<*> = emptyFlow<Nothing>()

   /**
    * Returns Unit; the PCM bytes are never written anywhere.
    */
   override fun playThfyTtsPcmToHeadset(pcm: ByteArray, audioDirection: String, pcmInputIsInterleavedStereoS16le: Boolean): Result<Unit> =
      Result.success(Unit)

   override fun playYspfyTtsPcmToHeadset(pcm: ByteArray) {
   }

   override fun onHeadsetWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {
   }

   /**
    * Deletion is not supported here: a bad ear index or record id fails with
    * IllegalArgumentException, checked in that order; only valid input reaches the not-supported
    * IllegalStateException.
    */
   override suspend fun deleteMelraNex(earIndex: Int, recordId: String, recordSourceType: Int): Result<Unit> {
      if (earIndex != 1 && earIndex != 2) {
         return Result.failure(IllegalArgumentException("earIndex must be 1 or 2, actual=$earIndex"))
      }
      if (recordId.isBlank()) {
         return Result.failure(IllegalArgumentException("recordId must not be blank"))
      }
      return Result.failure(IllegalStateException("offline_recording_delete_not_supported"))
   }

   override suspend fun fetchMelraNexBytesStream(
      earIndex: Int,
      recordId: String,
      expectedFileSize: Long,
      recordSourceType: Int,
      onChunk: suspend (chunk: DownloadChunk) -> Boolean,
   ): MelraNexBytesResult {
      // Each rejected input gets its own error code, checked in this order: ear index, record id,
      // then size. A size of 0 is rejected as well as negatives. Valid input always ends with
      // offline_recording_download_not_supported.
      if (earIndex != 1 && earIndex != 2) {
         return Failure(DownloadError("invalid_ear_index", "earIndex must be 1 or 2, actual=$earIndex", null))
      }
      if (recordId.isBlank()) {
         return Failure(DownloadError("blank_record_id", "recordId must not be blank", null))
      }
      if (expectedFileSize <= 0L) {
         return Failure(DownloadError("invalid_expected_file_size", "expectedFileSize must be > 0, actual=$expectedFileSize", null))
      }
      return Failure(DownloadError("offline_recording_download_not_supported", "offline_recording_download_not_supported", null))
   }

   override suspend fun startRecording(): Result<Unit> = Result.success(Unit)

   override suspend fun pauseRecordCapture(): Result<Unit> = Result.success(Unit)

   override suspend fun resumeRecordCapture(): Result<Unit> = Result.success(Unit)

   /**
    * Reads isRecording from the default status (mask 62: not recording), so it always reports
    * false.
    */
   override suspend fun isHeadsetInCallRecordingMode(): Boolean =
      OfflineCallRecordingStatus(false, 0, null, 62).isRecording

   override suspend fun exitCallRecordingMode(): Result<Unit> = Result.success(Unit)

   override suspend fun stopOfflineCallRecording(): Result<Unit> = Result.success(Unit)

   override suspend fun exitCallTranslateMode(): Result<Unit> = Result.success(Unit)

   override suspend fun enterAudioVideoTranslationModeAndStartCapture(): Result<Unit> = Result.success(Unit)

   override suspend fun exitAudioVideoTranslationMode(): Result<Unit> = Result.success(Unit)

   override fun retrieveHeadphoneStorageData(): Result<EarphoneHeaderState> =
      Result.success(EarphoneHeaderState(0, 0, 0, 0, 1023))
}
