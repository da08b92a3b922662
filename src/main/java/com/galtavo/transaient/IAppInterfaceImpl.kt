/*
 * Serves as the app-side implementation of the IAppInterface, IMivoViaOperate and IElneZoOperate
 * contracts, turning each call into work on helper objects. Recording and flash-video calls go to
 * two private operate instances, and permission checks and requests go to a PermissionRequester.
 * Device questions read the current TWS state from BleController. Calls such as joining a room,
 * updating the agreement or cancelling notifications are launched into the ServiceHub coroutine
 * scope and return before that work finishes, while suspend methods complete only when the
 * delegated request does.
 */
package com.galtavo.transaient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ble.BleFeatureFlags
import app.conference.ui.FeatureFlagProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.trtc.TrtcVideoLanguageDialog
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.protocol.IMivoViaOperate
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.IElneZoListener
import com.zenderex.atmosphere.protocol.IElneZoOperate
import com.zenderex.atmosphere.protocol.RecordStatusCallback
import com.zenderex.therouter.inject.Singleton
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import app.device.adaptation.AdaptationManager
import app.reflect.CompatUtils
import app.permission.agreement
import app.error.RequestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import operate.AiVideoOperateConfiguration
import app.permission.AppStarter
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import app.permission.PermissionResult
import app.recording2.ForegroundServiceLauncher
import app.tws.BleController
import app.note.upload.UploadManager

/**
 * Each instance builds its own operate and permission helpers. Listeners and status callbacks
 * added here are therefore held by this instance's mAiElneZoOperate and must be removed through
 * the same instance.
 */
@Keep
@Singleton
class IAppInterfaceImpl  : IAppInterface, IMivoViaOperate, IElneZoOperate,
    DialogResultListener {
    /**
     * Holds the AppStarter object itself rather than a new instance, and both agreement methods go
     * through it.
     */
    private val mAppStarter: AppStarter = AppStarter
    private val mMivoViaOperate: MivoViaOperateImpl = MivoViaOperateImpl()
    private val mAiElneZoOperate: AiElneZoOperateImpl = AiElneZoOperateImpl()
    private val mPermissionRequester: PermissionRequester = PermissionRequester()

    /**
     * The upload check is launched without waiting for it. The feature flags are read on the
     * calling thread, so they are set before this returns even if the check is still pending.
     */
    override fun againInit() {
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) {
            UploadManager.checkUnfinishedDBTask()
        }
        FeatureFlagProvider.syncRemoteFlags(Utils.getApp())
    }

    override fun joinRoom(roomId: String) {
        // When the flag is off, the room id is dropped and nothing is shown.
        if (!BleFeatureFlags.isEnabled()) return
        // The job is run by calling invokeSuspend directly with Unit inside the launched
        // coroutine, so joinRoom returns before the room is shown.
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) {
            // The invite service shows the room (ConferenceRoomStartJob).
            ConferenceRoomStartJob(roomId, null).invokeSuspend(Unit)
        }
    }

    override fun updateAgreement(version: Int) {
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) {
            (ActivityUtils.getTopActivity() as? FragmentActivity)?.let {
                // This two-argument call resolves to the suspend overload below, not back into
                // this method.
                updateAgreement(it, version)
            }
        }
    }

    override fun applyOutLogEnabled(flag: Boolean) {
        IDeviceManager.get().switchLog(flag)
    }

    override fun startReportUseRights() {
        // The scene is registered before the service intent built from code 4 is sent.
        // stopReportUseRights sends the intent from code 5 without touching the scene.
        ForegroundServiceLauncher.startForScene(SceneType.VideoTranscription)
        val startService = ForegroundServiceLauncher.buildIntent(4)
        Utils.getApp().startForegroundService(startService)
    }

    override fun stopReportUseRights() {
        val startService = ForegroundServiceLauncher.buildIntent(5)
        Utils.getApp().startForegroundService(startService)
    }

    override fun cancelNotification() {
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) {
            // Cancels every notification this app has posted, not only those of one feature.
            NotificationManagerCompat.from(Utils.getApp()).cancelAll()
        }
    }

    override fun getCabMac(from: Int): String {
        val twsDeviceState = BleController.getTwsState()
        val caseMac = twsDeviceState.caseBleMac
        val earMacLatest = AdaptationManager.resolveEarphoneMac(twsDeviceState)
        // Prefer the case BLE address, then the latest earphone address
        val cabMac = when {
            // For example, an invalid case address with a valid earphone address returns the
            // earphone address. With neither valid, the result is an empty string, never null.
            CompatUtils.isValidMac(caseMac) -> {
                caseMac
            }
            CompatUtils.isValidMac(earMacLatest) -> earMacLatest!!
            else -> ""
        }
        // Logging is skipped only when from is 1; every other value logs the chosen address.
        if (from != 1) {
            Log.e("cabMac", "仓BLE地址:$cabMac")
        }
        return cabMac
    }

    override fun getEarphonesMac(from: Int): String {
        val state = BleController.getTwsState()
        // A null from the resolver becomes an empty string. Unlike getCabMac, there is no
        // case-address fallback here.
        val earphoneMac = AdaptationManager.resolveEarphoneMac(state) ?: ""
        if (from != 1) {
            Log.e("earphoneMac", "耳机地址：$earphoneMac")
        }
        return earphoneMac
    }


    override fun hasAnyConnectDevices(): Boolean {
        val twsDeviceState = BleController.getTwsState()
        val anyConnected = twsDeviceState.isAnyConnected()
        // The three link flags are logged on every call, whatever the combined result.
        Log.e(
            "anyConnected",
            "${twsDeviceState.isBtConnected},${twsDeviceState.isCaseBleConnected()},${twsDeviceState.isEarphoneBleConnected()}"
        )
        return anyConnected
    }

    override fun hasBleLocationPermission(): Boolean {
        return mPermissionRequester.hasBleLocationPermission()
    }

    override fun hasBlePermission(): Boolean {
        return mPermissionRequester.hasBlePermission()
    }

    override fun hasBleScanPermission(): Boolean {
        return mPermissionRequester.hasBleScanPermission()
    }

    override fun hasBtDevices(): Boolean {
        val twsDeviceState = BleController.getTwsState()
        // A missing BT device only triggers a load. The return value is isBtConnected of the state
        // object fetched above, and the load is not awaited.
        if (twsDeviceState.btDevice == null) {
            BleController.loadDevices("hasBtDevices")
        }
        return twsDeviceState.isBtConnected
    }

    override fun hasPermission(permission: String): Boolean {
        return mPermissionRequester.hasPermission(permission)
    }

    override fun hasRecordPermission(): Boolean {
        // Checks the raw RECORD_AUDIO permission string through the general hasPermission path.
        return mPermissionRequester.hasPermission("android.permission.RECORD_AUDIO")
    }

    override fun interruptElneZoForIncomingPhoneCall() {
        mAiElneZoOperate.interruptElneZoForIncomingPhoneCall()
    }

    override fun isEarphoneConnected(): Boolean {
        // Returns true only when the TWS info has a BT device and the device manager's own
        // connected flag is also set.
        return IDeviceManager.get().getTwsInfo().btDevice != null && IDeviceManager.get().isEarphoneConnected()
    }

    override fun isRecording(): Boolean {
        return mMivoViaOperate.isRecording()
    }

    override fun removeElneZoListener(listener: IElneZoListener) {
        mAiElneZoOperate.removeElneZoListener(listener)
    }

    override fun removeElneZoStatusCallback(callback: RecordStatusCallback) {
        mAiElneZoOperate.removeElneZoStatusCallback(callback)
    }

    suspend fun requestAgreement(activity: FragmentActivity): Boolean {
        // The result is read from the cache interface after checkAgreement completes, not taken
        // from checkAgreement itself.
        mAppStarter.checkAgreement(activity)
        return ServiceHub.getCacheInterface().doYouAgreeToTheAgreement()
    }

    suspend fun updateAgreement(activity: FragmentActivity, version: Int) {
        agreement(mAppStarter, version, activity)
    }

    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return mPermissionRequester.requestBlePermission(activity)
    }

    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return mPermissionRequester.requestBleScanPermission(activity)
    }

    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return mPermissionRequester.requestNotificationBarMessage(activity)
    }

    override fun requestNotifyPermission() {
        RequestHelper.launchDefault(ServiceHub.getCoroutineScope()) {
            // The permission request runs on the main thread. Its result is only logged, and the
            // caller gets nothing back.
            val result = withContext(Dispatchers.Main) {
                requestNotificationBarMessage(ActivityUtils.getTopActivity())
            }
            Log.e("requestNotifyPermission", "$result")
        }
    }

    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean {
        return mPermissionRequester.requestPermission(activity, permission, mPermissionResult)
    }

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return mPermissionRequester.requestReadAudioPermission(activity)
    }

    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return mPermissionRequester.requestReadMediaImagesPermission(activity)
    }

    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        return mPermissionRequester.requestRecordPermission(activity)
    }

    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {
        return mPermissionRequester.requestScreenCapturePermission(activity)
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {
        return mPermissionRequester.requestTakePicturesPermission(activity)
    }

    override fun setAiCallScene(sceneType: SceneType) {
        mMivoViaOperate.setAiCallScene(sceneType)
    }

    override fun setMonitorContentChangeListener(callback: Function1<AiVideoOperateConfiguration, Unit>?) {
        mMivoViaOperate.setMonitorContentChangeListener(callback)
    }

    override fun showConfirmTipDialog(
        context: Context,
        title: String,
        subtitle: String?,
        confirmText: String?,
        callback: Function1<Boolean, Unit>
    ) {
        val dialog = ConfirmTipDialog(context, title, subtitle, confirmText)
        // The callback fires on each dismissal, however it happens, with whatever dialog.confirmed
        // holds at that moment.
        dialog.setOnDismissListener {
            callback(dialog.confirmed)
        }
        (dialog.show())
    }

    /**
     * The parameter activity is a FragmentManager, and the dialog is shown on it under the tag
     * showLanguageDialog.
     */
    override fun showLanguageDialog(
        activity: FragmentManager,
        isSource: Boolean,
        language: LanguageBean,
        dismissCallback: () -> Unit,
        callback: (LanguageBean) -> Unit
    ) {
        // The scene is always VideoTranscription and model is always 1, so only the starting
        // language and isSource vary per call.
        val type: SceneType = SceneType.VideoTranscription
        val bundle = Bundle()
        bundle.putString("sceneType", type.code)
        bundle.putSerializable("from", language)
        bundle.putInt("model", 1)
        bundle.putBoolean("isSource", isSource)
        // The dialog is built reflectively through its no-argument constructor, so the arguments
        // bundle must be attached before show.
        val fragment: LanguageDialog = TrtcVideoLanguageDialog::class.java.newInstance()
        fragment.arguments = bundle
        val dialog = fragment as TrtcVideoLanguageDialog
        // The second value passed to contentListener is ignored, and only the picked LanguageBean
        // reaches callback.
        dialog.contentListener = { picked, _ ->
            callback(picked)
        }
        dialog.dismissCallback = { dismissCallback() }
        dialog.show(activity, "showLanguageDialog")
    }

    override fun startMivoViaOperate(isH5: Int, isBleOn: Boolean) {
        mMivoViaOperate.startMivoViaOperate(isH5, isBleOn)
    }

    override fun startCallRecordingOperate(from: String, isHeadsetAudioPresent: Boolean) {
        // The trigger records whether the app is in the foreground at the moment of this call.
        CallRecordingSessionManager.onTrigger(
            Utils.getApp(),
            CallRecordingSessionManager.Trigger(
                from,
                isHeadsetAudioPresent,
                AppUtils.isAppForeground()
            )
        )
    }

    override fun startFlashVideoOperate(isH5: Int, isBleOn: Boolean) {
        mAiElneZoOperate.startFlashVideoOperate(isH5, isBleOn)
    }

    override fun stopMivoViaOperate(isTask: Boolean) {
        mMivoViaOperate.stopMivoViaOperate(isTask)
    }

    override fun stopCallRecordingOperateByHeadset(eventCode: Int) {
        CallRecordingSessionManager.onHeadsetCallRecordingStopInstruction(eventCode)
    }

    override fun stopFlashVideoOperate(isH5: Boolean) {
        mAiElneZoOperate.stopFlashVideoOperate(isH5)
    }

    override fun resetMivoViaOperate() {
        mMivoViaOperate.resetMivoViaOperate()
    }

    override fun resetFlashVideoOperate(isResetH5: Boolean) {
        mAiElneZoOperate.resetFlashVideoOperate(isResetH5)
    }

    override fun stopRecord() {
        // Stops recording through StarrySky directly, bypassing both operate helpers.
        StarrySky.stopRecording()
    }

    override fun addElneZoListener(listener: IElneZoListener) {
        mAiElneZoOperate.addElneZoListener(listener)
    }

    override fun addElneZoStatusCallback(callback: RecordStatusCallback) {
        mAiElneZoOperate.addElneZoStatusCallback(callback)
    }

    override suspend fun addUpload(noteInfo: NoteInfo) {
        // Hands the note to UploadManager.enqueue. Separately, againInit rechecks unfinished
        // database tasks.
        UploadManager.enqueue(noteInfo)
    }

}
