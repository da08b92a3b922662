package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue;
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta;

import unnamed.StringConcat;
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler;

/**
 * {@link IDeviceManagerV2} 的空实现：大多数操作直接返回默认值或失败结果，单例见 {@link #instance}。
 */
public final class HeadsetDeviceManagerImpl implements IDeviceManagerV2 {
   /**
    * The single shared instance. The class declares no fields, so sharing it carries no state
    * between callers.
    */
   public static final HeadsetDeviceManagerImpl instance = new HeadsetDeviceManagerImpl();

   /**
    * Methods that only forward to IDeviceManagerV2.DefaultImpls with this take their behaviour
    * from there, not from this class.
    */
   @Override
   public final Object setOnlineCallRecordingMicEnabled_gIAlu_s(boolean enabled, hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.setOnlineCallRecordingMicEnabled_gIAlu_s(this, enabled, completion);
   }

   @Override
   public final boolean isDebugV2CaptureStub() {
      return IDeviceManagerV2.DefaultImpls.isDebugV2CaptureStub(this);
   }

   @Override
   public final AudioPlayHandler debugPlayAudioHandlerOrNull() {
      return IDeviceManagerV2.DefaultImpls.debugPlayAudioHandlerOrNull(this);
   }

   @Override
   public final void applyAudioVideoTranslationPlaybackModeToCache(EarphoneAvTranslationPlaybackModeValue mode) {
      IDeviceManagerV2.DefaultImpls.applyAudioVideoTranslationPlaybackModeToCache(this, mode);
   }

   @Override
   public final void applyWelnoVelPlaybackModeFromEarphoneState(EarphoneWelnoVelPlaybackModeValue mode) {
      IDeviceManagerV2.DefaultImpls.applyWelnoVelPlaybackModeFromEarphoneState(this, mode);
   }

   @Override
   public final Object syncGetWelnoVelPlaybackModeAndCache_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncGetWelnoVelPlaybackModeAndCache_IoAF18A(this, completion);
   }

   @Override
   public final Object syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncGetRemoteWelnoVelOutputModeFromEarphone_IoAF18A(this, completion);
   }

   @Override
   public final Object syncSetRemoteWelnoVelOutputMode_gIAlu_s(EarphoneWelnoVelPlaybackModeValue mode, hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncSetRemoteWelnoVelOutputMode_gIAlu_s(this, mode, completion);
   }

   @Override
   public final Object syncEnsureWelnoVelPlaybackModeByCache_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncEnsureWelnoVelPlaybackModeByCache_IoAF18A(this, completion);
   }

   @Override
   public final Object syncSetWelnoVelPlaybackModeByCache_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncSetWelnoVelPlaybackModeByCache_IoAF18A(this, completion);
   }

   @Override
   public final Object syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncGetAudioVideoTranslationPlaybackModeAndCache_IoAF18A(this, completion);
   }

   @Override
   public final Object syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.syncSetAudioVideoTranslationPlaybackModeByCache_IoAF18A(this, completion);
   }

   /**
    * Unlike the forwarding methods, this always answers with a failure built from an
    * IllegalStateException, so callers of the peek always reach their error path.
    */
   @Override
   public final Object peekAudioVideoTranslationPlaybackModeFromEarphone_IoAF18A(hg.f_2 completion) {
      return mb.e_2.f(new IllegalStateException("peek_av_playback_noop"));
   }

   /**
    * Returns the same ij.i_2.a object on every call; observeHeadsetAudioVideoEvents returns that
    * same object too.
    */
   @Override
   public final ij.j_2 observeCapturedAudioFrames() {
      return ij.i_2.a;
   }

   @Override
   public final ij.j_2 observeCapturedAudioFramesWithDirection() {
      return IDeviceManagerV2.DefaultImpls.observeCapturedAudioFramesWithDirection(this);
   }

   @Override
   public final ij.j_2 observeHeadsetAudioVideoEvents() {
      return ij.i_2.a;
   }

   @Override
   public final ij.j_2 observeMelraNexDownloadProgress() {
      return IDeviceManagerV2.DefaultImpls.observeMelraNexDownloadProgress(this);
   }

   @Override
   public final void abortMelraNexDownload(String recordId) {
      IDeviceManagerV2.DefaultImpls.abortMelraNexDownload(this, recordId);
   }

   @Override
   public final void setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(boolean suppress) {
      IDeviceManagerV2.DefaultImpls.setWelnoVelDebugSuppressThfyHeadsetTtsPlayback(this, suppress);
   }

   /**
    * Returns kotlin.Unit.INSTANCE after passing pcm and audioDirection to c.j; the PCM bytes are never written
    * anywhere.
    */
   @Override
   public final Object playThfyTtsPcmToHeadset_0E7RQCE(byte[] pcm, String audioDirection, boolean requireTtsProbeGate) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pcm, "pcm");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioDirection, "audioDirection");
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object playThfyTtsPcmToHeadsetBypassDebugSuppress_0E7RQCE(byte[] pcm, String conversationDirection, boolean requireTtsProbeGate) {
      return IDeviceManagerV2.DefaultImpls.playThfyTtsPcmToHeadsetBypassDebugSuppress_0E7RQCE(this, pcm, conversationDirection, requireTtsProbeGate);
   }

   @Override
   public final void playYspfyTtsPcmToHeadset(byte[] pcm) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pcm, "pcm");
   }

   @Override
   public final void onHeadsetWsTtsPcm(HeadsetTtsWsChunkMeta meta) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(meta, "meta");
   }

   /**
    * Mask 62 is 0b111110, so bits 2, 4 and 0x10 are set: elapsedSec becomes 0, the title comes
    * from offline_call_recording_title (the null here is never used), and recordingType becomes 1.
    * isRecording is false.
    */
   @Override
   public final Object queryOfflineCallRecordingStatus_IoAF18A(hg.f_2 completion) {
      return new OfflineCallRecordingStatus(false, 0, null, 62);
   }

   /**
    * The result is eg.v_2.a for every filter; the filter only goes through c.j.
    */
   @Override
   public final Object getOfflineCallRecordingStorageDataList_IoAF18A(MelraNexFilter mFilter) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mFilter, "mFilter");
      return eg.v_2.a;
   }

   @Override
   public final Object getOfflineLiveRecordingStorageDataList_IoAF18A(MelraNexFilter mFilter) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mFilter, "mFilter");
      return eg.v_2.a;
   }

   /**
    * Checks run in a fixed order: ear index (only 1 or 2), then record id. Bad input yields an
    * IllegalArgumentException; only valid input reaches the not-supported IllegalStateException.
    */
   @Override
   public final Object deleteMelraNex_BWLJW6A(int earIndex, String recordId, int recordingType, hg.f_2 completion) {
      if (earIndex != 1 && earIndex != 2) {
         return mb.e_2.f(new IllegalArgumentException(StringConcat.withInt("earIndex must be 1 or 2, actual=", earIndex)));
      }
      if (dj.o_2.E0(recordId)) {
         return mb.e_2.f(new IllegalArgumentException("recordId must not be blank"));
      }
      return mb.e_2.f(new IllegalStateException("offline_recording_delete_not_supported"));
   }

   @Override
   public final Object fetchMelraNexBytesStream(int earIndex, String recordId, long expectedFileSize, int downloadType, qg.n_2 onChunk, hg.f_2 completion) {
      // Each rejected input gets its own error code, checked in this order: ear index, record id,
      // then size. A size of 0 is rejected as well as negatives. Valid input always ends with
      // offline_recording_download_not_supported.
      if (earIndex != 1 && earIndex != 2) {
         return new MelraNexFetchFailure(new MelraNexError("invalid_ear_index", StringConcat.withInt("earIndex must be 1 or 2, actual=", earIndex), null));
      }
      if (dj.o_2.E0(recordId)) {
         return new MelraNexFetchFailure(new MelraNexError("blank_record_id", "recordId must not be blank", null));
      }
      if (expectedFileSize <= 0L) {
         return new MelraNexFetchFailure(new MelraNexError("invalid_expected_file_size",
               StringConcat.withLong("expectedFileSize must be > 0, actual=", expectedFileSize), null));
      }
      return new MelraNexFetchFailure(new MelraNexError("offline_recording_download_not_supported", "offline_recording_download_not_supported",
            null));
   }

   @Override
   public final Object startRecording_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object pauseRecordCapture_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object resumeRecordCapture_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object isHeadsetInMelraNexRelatedMode(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.isHeadsetInMelraNexRelatedMode(this, completion);
   }

   /**
    * Reads isRecording from the same default status that queryOfflineCallRecordingStatus returns,
    * so both always report false.
    */
   @Override
   public final Object isHeadsetInCallRecordingMode(hg.f_2 completion) {
      return new OfflineCallRecordingStatus(false, 0, null, 62).isRecording;
   }

   @Override
   public final Object enterCallRecordingModeAndStartCapture_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.enterCallRecordingModeAndStartCapture_IoAF18A(this, completion);
   }

   @Override
   public final Object exitCallRecordingMode_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object stopOfflineCallRecording_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object enterWelnoVelModeAndStartCapture_IoAF18A(hg.f_2 completion) {
      return IDeviceManagerV2.DefaultImpls.enterWelnoVelModeAndStartCapture_IoAF18A(this, completion);
   }

   @Override
   public final Object exitCallTranslateMode_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object enterAudioVideoTranslationModeAndStartCapture_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final Object exitAudioVideoTranslationMode_IoAF18A(hg.f_2 completion) {
      return kotlin.Unit.INSTANCE;
   }

   @Override
   public final void releaseEarphoneRecordFileDownloadTransport() {
      IDeviceManagerV2.DefaultImpls.releaseEarphoneRecordFileDownloadTransport(this);
   }

   @Override
   public final CapturePcmFormat getNegotiatedCapturePcmFormat() {
      return IDeviceManagerV2.DefaultImpls.getNegotiatedCapturePcmFormat(this);
   }

   @Override
   public final Object retrieveHeadphoneStorageData_d1pmJ48() {
      return new EarphoneHeaderState(0, 0, 0, 0, 1023);
   }
}
