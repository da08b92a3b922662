package com.zenderex.atmosphere.headset

import android.content.Context
import cg.h_2
import com.bumptech.glide.f_2
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.proider.net.LogSupport
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import app.instance.AppLog

class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {

    /**
     * Steps run in a fixed order: readiness check, GET_APP_STATE, SET_APP_STATE, then 0x8E
     * reconcile. Returns true on every path that does not throw.
     */
    suspend fun prepareAudioVideoTranslationSession(context: Context, device: TwsDeviceState): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.AudioVideoTranslation,
            traceLabel = "yspfy",
            reason = "prepare_audio_video_translation",
        )
        h_2.H0(
            "yspfy",
            "1.1",
            "5.2.12.4 GET_APP_STATE 请求前：BLE 已连接且 cmdPass=true",
        )
        // 音视频：1.1 GET_APP_STATE（5.2.12.4）→ 2a/2b SET_APP_STATE → AUDIO_VIDEO_TRANSLATION
        val headsetState = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        h_2.H0(
            "yspfy",
            "1.1",
            "5.2.12.4 GET_APP_STATE 应答 state=$headsetState" +
                "（非正常=NORMAL 以外，本流程要求 NORMAL）",
        )
        // Only NORMAL may enter AV translation; any other state, AUDIO_VIDEO_TRANSLATION included,
        // throws through error(), so SET_APP_STATE is never sent and the caller gets an exception,
        // not false.
        if (headsetState != AppStateValue.NORMAL) {
            h_2.b2(
                "yspfy",
                "1.1",
                "耳机互斥态非正常：$headsetState，中止进入音视频翻译",
            )
            AppLog.debug("AudioVideoDeviceV2", "prepareAudioVideoTranslationSession: headset app state not normal, current=$headsetState")
            error("headset_app_state_not_normal")
        }
        h_2.H0(
            "yspfy",
            "2a",
            "5.2.12.5 SET_APP_STATE 将下发 target=AUDIO_VIDEO_TRANSLATION",
        )
        // Sent only after the state check above passed, so the switch always starts from NORMAL.
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.AUDIO_VIDEO_TRANSLATION,
        )
        h_2.H0(
            "yspfy",
            "2b",
            "5.2.12.5 SET_APP_STATE 已下发完成 target=AUDIO_VIDEO_TRANSLATION",
        )
        f_2.B(100)
        // The cached value is read first so the earphone's reply can be compared against it.
        val avDesired = AvPlaybackModeCache.resolveAvTranslationPlaybackModeFromCache()
        val rawAv = fetchAvTranslationPlaybackModeFromEarphoneRaw()
        // A failed 0x8E read is logged only: the cache stays as it was and the session still
        // returns true.
        if (rawAv.isFailure) {
            h_2.b2(
                "yspfy",
                "2.1",
                "0x8E GET 播报模式失败，跳过与缓存对齐 err=${rawAv.exceptionOrNull()?.message}",
            )
            LogSupport.appendAndLog(
                StringBuilder("prepareAudioVideoTranslationSession: AV 0x8E raw get failed, skip local reconcile err="),
                rawAv.exceptionOrNull()?.message,
                "AudioVideoDeviceV2",
            )
        } else {
            val earphone = rawAv.getOrThrow()
            // When they differ, the earphone value wins and is written into the local cache;
            // nothing is sent to the earphone here.
            if (earphone != avDesired) {
                h_2.H0(
                    "yspfy",
                    "2.1",
                    "0x8E GET 与缓存不一致 device=$earphone cacheDesired=$avDesired → 仅以耳机为准回填本地缓存（不向耳机 SET）",
                )
                AvPlaybackModeCache.applyAvTranslationPlaybackModeToCache(earphone)
            } else {
                h_2.H0(
                    "yspfy",
                    "2.1",
                    "0x8E GET 与缓存一致 mode=$earphone",
                )
            }
        }
        f_2.B(100)
        return true
    }

    suspend fun prepareWelnoVelSession(context: Context, device: TwsDeviceState): Boolean {
        ensureEarphoneReadyForPrepare(
            SceneType.WelnoVel,
            traceLabel = "call",
            reason = "prepare_call_translation",
        )
        h_2.H0(
            "call",
            "1.1",
            "5.2.12.4 GET_APP_STATE 请求（通话翻译前置）",
        )
        // 通话：1.1 GET_APP_STATE（5.2.12.4）→ 2a/2b SET_APP_STATE → CALL_TRANSLATION；随后 2.1 在 0x8F 对齐缓存所设播报模式
        val headsetState = UnifiedEarphoneCommandSupport.getAppStateFromLink(context)
        h_2.H0(
            "call",
            "1.1",
            "5.2.12.4 GET_APP_STATE 应答 state=$headsetState",
        )

        // 可以进入通话翻译的合法态：NORMAL（正常）+ CALL_TRANSLATION（重入）。
        // AUDIO_VIDEO_TRANSLATION 不能直接切到 CALL_TRANSLATION。
        val callStateOk = headsetState == AppStateValue.NORMAL || headsetState == AppStateValue.CALL_TRANSLATION
        // Re-entry from CALL_TRANSLATION is allowed; every other state throws before
        // SET_APP_STATE, so the earphone is never switched from AUDIO_VIDEO_TRANSLATION straight
        // to call.
        if (!callStateOk) {
            h_2.b2(
                "call",
                "1.1",
                "互斥态非 NORMAL 且非 CALL_TRANSLATION：$headsetState",
            )
            AppLog.warn("AudioVideoDeviceV2", "WelnoVel: headsetState=$headsetState not normal or call_translation; still proceed by product policy")
            error("err not in normal state")
        }
        h_2.H0(
            "call",
            "2a",
            "5.2.12.5 SET_APP_STATE 将下发 target=CALL_TRANSLATION",
        )
        UnifiedEarphoneCommandSupport.setAppStateFromLink(
            context,
            AppStateValue.CALL_TRANSLATION,
        )
        h_2.H0(
            "call",
            "2b",
            "5.2.12.5 SET_APP_STATE 已下发完成 target=CALL_TRANSLATION",
        )
        val callPlaybackAligned = syncEnsureWelnoVelPlaybackModeByCache()
        // A failed 0x8F alignment is logged but does not fail the session; the method still
        // returns true.
        if (callPlaybackAligned.isFailure) {
            h_2.b2(
                "call",
                "2.1",
                "0x8F 通话翻译播报模式对齐失败 err=${callPlaybackAligned.exceptionOrNull()?.message}",
            )
            LogSupport.appendAndLog(
                StringBuilder("prepareWelnoVelSession: Call 0x8F align failed, skip local reconcile err="),
                callPlaybackAligned.exceptionOrNull()?.message,
                "AudioVideoDeviceV2",
            )
        }
        return true
    }
}
