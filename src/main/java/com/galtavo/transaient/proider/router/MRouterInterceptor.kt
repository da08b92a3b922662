/*
 * Guards Activity routes on device and phone-call state before they open. process runs three
 * checks in order. Paths in the first set need a connected device, paths in the second set need no
 * active phone call, and the language_voice route also needs a Bluetooth device. The first check
 * that fails shows a tip or dialog on the top activity and interrupts with RouterException. A
 * route that passes every check, and any non-Activity route, continues. Because the device check
 * runs first, a path in both sets with no device and an active call shows only the connect tip.
 */
package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import phone.isInCall
import activity.getActivity
import app.tip.TipPresenter
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.router.error.RouterException
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback
import lifecycle.launch

/**
 * 路由拦截器：校验设备连接、通话状态和蓝牙设备
 */
class MRouterInterceptor : com.zenderex.atmosphere.router.interceptor.MRouterInterceptor {
    /**
     * 检测是否有已连接的设备，没有则提示连接耳机。
     *
     * @return 有已连接的设备则返回true，否则返回false并显示提示。
     */
    private fun ensureAnyConnectDevices(): Boolean {
        // With a connected device it returns at once and shows nothing.
        if (IAppInterface.getInstance().hasAnyConnectDevices()) {
            return true
        }
        // The tip appears only when the top activity implements TipPresenter. Otherwise this
        // returns false silently, and the caller still interrupts the route.
        val currentActivity = ActivityUtils.getTopActivity()
        val message = getStringRes(R.string.connect_earphone)
        (currentActivity as? TipPresenter)?.showBottomTip(currentActivity, message, null)
        return false
    }

    /**
     * 通话中时显示提示并返回false，否则返回true。
     */
    private fun ensureNotInPhoneCall(): Boolean {
        val currentActivity = ActivityUtils.getTopActivity()
        // A null top activity counts as not being in a call, so the check passes.
        val isIntercepted = currentActivity?.isInCall() == true
        if (isIntercepted) {
            val message = getStringRes(R.string.in_phone_call)
            (currentActivity as? TipPresenter)?.showWarningTip(currentActivity, message)
        }
        // Inverted so that true means the route may proceed, matching ensureAnyConnectDevices.
        return isIntercepted.not()
    }

    private fun gotoLogin(
        item: RouteItem,
        type: SceneType,
        callback: InterceptorCallback,
    ) {
        try {
            val currentActivity = ActivityUtils.getTopActivity()
            if (currentActivity.getActivity() == null) {
                callback.onInterrupt(
                    ClassCastException(getStringRes(R.string.context_must_be_activity_4ecb9f))
                )
                return
            }
            if (type == SceneType.PhoneticTranslation) {
                ServiceHub.cacheInterface.saveNoiseReductionSwitchYyfy(true)
            } else if (type == SceneType.RecordingTranscription) {
                ServiceHub.cacheInterface.saveNoiseReductionSwitchLyzx(true)
            } else if (type == SceneType.SimultaneousInterpretation) {
                ServiceHub.cacheInterface.saveNoiseReductionSwitchTscy(true)
            }else if (type == SceneType.OfflineTranscription) {
                ServiceHub.cacheInterface.saveNoiseReductionSwitchLyzxAuc(true)
            }

            val jumpConfig = JumpConfig("transaient://com.dalsaria.earphone/beginnerSGuide").apply {
                addParameter("state", type.code)
            }

            ServiceHub.router.startLauncher(
                LinkBuilder.builder(currentActivity)
                    .setJumpConfig(jumpConfig)
                    .setActivityResultRequest { requestCode, resultCode, data ->

                        // 跳到引导页，返回后根据结果继续或中断
                        if (resultCode == 11) {
                            callback.onContinue(item)
                        } else {
                            callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
                        }
                    }
            )
        } catch (e: Exception) {
            callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
        }
    }

    override fun process(
        routeItem: RouteItem,
        callback: InterceptorCallback,
    ) {
        // Read the navigation type from the route item extras
        val navigatorType = routeItem.extras.getString("NavigatorType")

        // If the route is not going to an Activity, skip the interception
        if (!TextUtils.equals(navigatorType, "ACTIVITY")) {
            // Fragment and other non-Activity routes skip every device and call check.
            callback.onContinue(routeItem)
            return
        }
        // 设备连接检测
        if (setOf(
                "transaient://com.dalsaria.earphone/audio_video_translation",
                "transaient://com.dalsaria.earphone/audio_transcription",
                "transaient://com.dalsaria.earphone/audio_transcription_router",
                "transaient://com.dalsaria.earphone/voice_transcription",
                "transaient://com.dalsaria.earphone/call_translation_config",
                "transaient://com.dalsaria.earphone/voice_transcription_config",
                "transaient://com.dalsaria.earphone/call_translation",
                "transaient://com.dalsaria.earphone/online_call_recording",
                "transaient://com.dalsaria.earphone/pay",
                "transaient://com.dalsaria.earphone/ai_chat",
                "transaient://com.dalsaria.earphone/ai_call",
                "transaient://com.dalsaria.earphone/conference",
                "transaient://com.dalsaria.earphone/headset_soundEffect",
            ).contains(routeItem.path) && !ensureAnyConnectDevices()
        ) {
            // Reached only when the path is in the set and no device is connected. Because &&
            // short-circuits, unlisted paths never query devices or show the tip.
            callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
            return
        }
        // 通话中检测
        if (setOf(
                "transaient://com.dalsaria.earphone/audio_transcription",
                "transaient://com.dalsaria.earphone/audio_transcription_offline",
                "transaient://com.dalsaria.earphone/audio_transcription_select",
                "transaient://com.dalsaria.earphone/voice_transcription",
                "transaient://com.dalsaria.earphone/audio_video_translation",
                "transaient://com.dalsaria.earphone/language_voice",
                "transaient://com.dalsaria.earphone/ai_chat",
                "transaient://com.dalsaria.earphone/conference",
                "transaient://com.dalsaria.earphone/ai_scene",
                "transaient://com.dalsaria.earphone/record_sound",
            ).contains(routeItem.path) && !ensureNotInPhoneCall()
        ) {
            // Reached only for listed paths while a call is active. The warning tip has already
            // been shown by ensureNotInPhoneCall.
            callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
            return
        }
        // 面对面翻译需要蓝牙设备
        if (TextUtils.equals("transaient://com.dalsaria.earphone/language_voice", routeItem.path)) {
            // language_voice is also in the call set, so this runs only when no call is active. It
            // uses hasBtDevices, a separate query from hasAnyConnectDevices.
            if (!IAppInterface.getInstance().hasBtDevices()) {
                val currentActivity = ActivityUtils.getTopActivity()
                // With no top activity, no dialog is shown, but the route is still interrupted
                // below.
                if (currentActivity != null) {
                    // The confirm dialog gets an empty string as its third argument and the
                    // settings label as its fourth. Its lambda receives the user's Boolean choice.
                    IAppInterface.getInstance().showConfirmTipDialog(
                        currentActivity,
                        getStringRes(R.string.bluetooth_disconnected_unable_to_use_face_to_face_translation_function),
                        "",
                        getStringRes(R.string.settingx)
                    ) {

                        if (it) {
                            (currentActivity as FragmentActivity).launch {}
                        }
                    }
                }
                // 中断跳转
                callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
                // The route is interrupted right after the dialog is shown, whatever the user
                // later chooses.
                return
            }
        }
        // All applicable checks passed, or none applied to this path.
        callback.onContinue(routeItem)
    }
}
