package com.galtavo.transaient.proider.router

import app.reflect.getStringRes
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.earphone.state.HeadsetStatus
import app.player.BluetoothUiHelper
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.router.error.RouterException
import com.zenderex.therouter.router.RouteItem
import com.zenderex.therouter.router.interceptor.InterceptorCallback
import predicate.TipManager

/**
 * AppConferenceRouterInterceptor is a router interceptor used to handle
 * navigation logic when the user attempts to enter the conference mode.
 * While an offline recording is in progress, the related pages are blocked.
 */
class AppConferenceRouterInterceptor : com.zenderex.atmosphere.router.interceptor.MRouterInterceptor {

    companion object {
        /**
         * Paths are matched by exact equality, not by prefix, so every route that must be blocked
         * during offline recording has to be listed here in full.
         */
        private val OFFLINE_RECORDING_BLOCKED_ROUTES = setOf(
            "transaient://com.dalsaria.earphone/audio_transcription_router",
            "transaient://com.dalsaria.earphone/audio_transcription",
            "transaient://com.dalsaria.earphone/ai_chat",
            "transaient://com.dalsaria.earphone/ai_scene",
            "transaient://com.dalsaria.earphone/conference",
            "transaient://com.dalsaria.earphone/voice_transcription",
            "transaient://com.dalsaria.earphone/voice_transcription_config",
            "transaient://com.dalsaria.earphone/language_voice",
            "transaient://com.dalsaria.earphone/audio_video_translation",
            "transaient://com.dalsaria.earphone/call_translation_config",
            "transaient://com.dalsaria.earphone/call_translation",
            "transaient://com.dalsaria.earphone/online_call_recording",
        )
    }

    /**
     * Returns true only when the path is in the set and the app state reports an offline-recording
     * state. A null appState counts as not recording.
     */
    private fun shouldBlockByOfflineCallRecording(routePath: String): Boolean {
        if (!OFFLINE_RECORDING_BLOCKED_ROUTES.contains(routePath)) return false
        return HeadsetStatus.getAppState()?.isMelraNexRelatedState() == true
    }

    /**
     * No dialog is shown when the top activity is missing or is not a FragmentActivity, but the
     * caller still interrupts the route. Confirm only closes the dialog.
     */
    private fun showOfflineCallRecordingDialog() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        BluetoothUiHelper.createConfirmDialog(
            context = activity,
            title = getStringRes(R.string.offline_call_recording_intercept_title),
            message = getStringRes(R.string.offline_call_recording_intercept_subtitle),
            onConfirm = {}
        ).show()
    }

    /**
     * Processes the incoming route request.
     *
     * @param routeItem The route item that contains routing information, including the target path.
     * @param callback The callback to control the flow of the router execution (continue or interrupt).
     */
    override fun process(
        routeItem: RouteItem,
        callback: InterceptorCallback,
    ) {
        // Read the navigation type from the route item extras
        val navigatorType = routeItem.extras.getString("NavigatorType")

        // If the route is not going to an Activity, skip the interception
        if (!TextUtils.equals(navigatorType, "ACTIVITY")) {
            callback.onContinue(routeItem)
            return
        }

        // This runs before the conference redirect below, so during offline recording the
        // conference route is blocked instead of redirected. The call recording tip is dismissed
        // before the dialog is shown.
        if (shouldBlockByOfflineCallRecording(routeItem.path)) {
            TipManager.INSTANCE.dismissCallRecordingTip()
            showOfflineCallRecordingDialog()
            callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
            return
        }

        // Check if the route path is targeting the "conference" page
        if (!TextUtils.equals(routeItem.path, "transaient://com.dalsaria.earphone/conference")) {
            // If the route path is not the conference page, continue as normal
            callback.onContinue(routeItem)
            return
        }

        // If the route is the conference page, check whether the current configuration supports this mode
        val supported = (AdaptationManager.sharedStateFlow.value as AdaptationState)
            .config
            .supportsConference()

        // When supported, the conference page never opens and the call translation config page is
        // launched in its place. When not supported, the conference route continues unchanged.
        if (supported) {
            // Open the call translation config page instead and stop the original navigation
            val currentActivity = ActivityUtils.getTopActivity()
            if (currentActivity != null) {
                ServiceHub.router.startLauncher(
                    currentActivity, "transaient://com.dalsaria.earphone/call_translation_config"
                )
                callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
            } else {
                // Without a top activity nothing is launched, but the original route is still
                // interrupted.
                callback.onInterrupt(RouterException(getStringRes(R.string.stop_router)))
            }
        } else {
            // If conference mode is not supported by the configuration, proceed with the normal flow
            callback.onContinue(routeItem)
        }
    }
}
