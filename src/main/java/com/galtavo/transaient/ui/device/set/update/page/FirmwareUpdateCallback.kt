/*
 * Runs one firmware update page: it reads an UpdateBean from the bundle, downloads the file
 * through DownManger with itself as the callback, and shows each download status in the title and
 * progress bar. After a completed download it waits two seconds, checks the file's MD5 against the
 * bean, then starts an OTA through IDeviceManager and shows each OtaState it emits. The isCockpit
 * flag chooses device type 2 or 1 for every start, resume and cancel call, and it also chooses
 * which success event is posted. Download errors, MD5 failures, OTA failures and OTA success all
 * end in onShowOtaResult, which swaps the page for FirmwareUpdateResultCallback.
 */
package com.galtavo.transaient.ui.device.set.update.page

import android.os.Bundle
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.DownloadParentBean
import com.galtavo.entity.event.OtaEvent
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.databinding.FirmwareUpdateResultLayoutBinding
import com.galtavo.transaient.error.handleException
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.funs.ble.BleManager
import com.galtavo.transaient.funs.down.DownCallback
import com.galtavo.transaient.funs.down.DownManger
import com.galtavo.transaient.funs.down.DownloadStatus
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import com.galtavo.transaient.utils.calculateMD5
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.OtaState
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.gamma.callback.Callback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

class FirmwareUpdateCallback : Callback(), DownCallback {

    /**
     * The bar is split between the two stages: the download fills 0 to 1 and the OTA fills 1 to
     * 100, so these two shares must add up to 100.
     */
    private val DOWNLOAD_PROPORTATION = 1F
    private val OTA_PROPORTATION = 99F


    /**
     * Bound in onViewCreate and null before that, so every UI update goes through safe calls and
     * does nothing while the view is unbound.
     */
    private var mBinding: FirmwareUpdateResultLayoutBinding? = null

    var updateBean: UpdateBean? = null

    /**
     * When true, every syncStartOTA, resumeOta and cancelOta call gets device type 2, otherwise 1;
     * it also picks the earphone or cab success event.
     */
    var isCockpit = false

    /**
     * Counts failed OTA coroutines caught by the exception handler; a completed download resets it
     * to 0.
     */
    private var retryTime = 0
    override fun onAttach(context: Context?, view: View, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
        // A missing or wrongly typed "data" entry gives null, which goes straight to the failure
        // page without starting any download.
        val data = bundle?.getSerializable("data") as? UpdateBean
          isCockpit =  bundle?.getBoolean("isCockpit")?:false
        if(data == null){
            onShowOtaResult(false)
            return
        }
        updateBean = data



        // The download is keyed by the bean id as a string and fetched from its downLink.
        val start = DownloadParentBean(
            data.id.toString(),
            data.downLink
        )



        mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText( TranslateExt.getTranslate(StringR.string.texts_start_downloading_downloading_firmware_firmware_upgrade_exception_data_validation_d7f0d3))
        // Passing this as the callback routes every status change of this download into
        // updateEvent.
        DownManger.startDown(start, this)
    }

    override fun onCreateView(): Int = R.layout.firmware_update_result_layout
    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        mBinding = FirmwareUpdateResultLayoutBinding.bind(view)


    }

    /**
     * In debug builds the raw status text is shown first, but the branches below may overwrite it
     * with a translated title.
     */
    override fun updateEvent(downloadStatus: DownloadStatus) {

        if (ProviderApplicationInfo.isDebug){
            mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText(downloadStatus.text)
        }

        when (downloadStatus) {

            is DownloadStatus.cancelled -> {
            }

            is DownloadStatus.completed -> {



                    // Kept for the delayed task below, which verifies and flashes this exact file.
                    val downloadFilePath = downloadStatus.data.downloadFilePath
                mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText( TranslateExt.getTranslate(StringR.string.firmware_download_complete_ready_to_upgrade_819f6c))

                // DOWNLOAD_PROPORTATION.toInt() is 1, so a finished download leaves the bar at 1
                // and the OTA fills the rest.
                mBinding?.firmwareUpdateResultLayoutProgressView?.setProgress(DOWNLOAD_PROPORTATION.toInt())



                // Each new download gets a fresh retry budget before the OTA starts.
                retryTime = 0

                // The OTA sequence starts on the UI thread 2000 ms after the download completes.
                ThreadUtils.runOnUiThreadDelayed({

                    extractedEarphone1(downloadFilePath)
                },2000)
            }

            is DownloadStatus.connecting -> {
            }

            is DownloadStatus.downloading -> {

                val progress = downloadStatus.data.downloadProgress
                mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText( TranslateExt.getTranslate(StringR.string.texts_downloading_firmware_firmware_upgrade_exception_data_validation_exception_the_66ef78))
                // Example: progress 50 gives 50/100*1 = 0.5, and toInt makes that 0, so the bar
                // stays at 0 until the download reaches 100.
                mBinding?.firmwareUpdateResultLayoutProgressView?.setProgress((progress * 1F/100F*DOWNLOAD_PROPORTATION).toInt())

            }

            is DownloadStatus.error -> {
                // A download error skips the OTA entirely and shows the failure page.
                onShowOtaResult(false)
            }

            is DownloadStatus.idle -> {
            }

            is DownloadStatus.paused -> {
            }

            is DownloadStatus.pauseding -> {
            }

            is DownloadStatus.resumed -> {
            }

            is DownloadStatus.start -> {


            }

            is DownloadStatus.waiting -> {
            }

            else -> {}
        }
    }





    /**
     * Defaults to success. The swap is posted with a 1250 ms delay and reads the activity from the
     * root view's context; the unchecked cast requires that context to resolve to
     * FirmwareUpdateActivity. The result page gets the outcome under the "result" key.
     */
    fun onShowOtaResult(isSuccess: Boolean = true){



            ThreadUtils.runOnUiThreadDelayed(
                {
                    val activity = getActivityFromContext(rootView.context) as FirmwareUpdateActivity
                    val loadService = activity.register.loadLayout
                    val bundle = Bundle()
                    bundle.putBoolean("result", isSuccess)
                    loadService.showCallback(FirmwareUpdateResultCallback::class.java, bundle)

                },1250         )

    }


    /**
     * Launches in the lifecycle scope of the root view's lifecycle owner; if the view is unbound
     * or has no owner, nothing runs. On failure the exception handler below relaunches this same
     * method, so every retry repeats the bean check, the MD5 check and the OTA start.
     */
    private fun extractedEarphone1(downloadFilePath: String?) {
            mBinding?.root?.let { ViewTreeLifecycleOwner.get(it) }?.lifecycleScope?.launchTry(CoroutineExceptionHandler { coroutineContext, throwable ->


                if (throwable is CancellationException || throwable.cause is CancellationException) {

                } else {
                    // Cancellations are ignored; only other failures are logged, counted and
                    // retried.
                    if (ProviderApplicationInfo.isOutLog) {
                        throwable.printStackTrace()
                    }

                    val exception = throwable.handleException()
                    val builder = StringBuilder("runTry error:")
                    val from = androidx.core.animation.a_2.o(throwable, builder, "  from=", exception)
                    androidx.core.animation.a_2.B(builder.append(from ?: ""), "ErrorCoroutineExceptionHandler", null, 4, null, null, exception, 1, null)
                    // the counter grows on every failure, also once the retries are used up
                    if (retryTime++ < 2) {
                        // Worked count: retryTime 0 and 1 pass the check, which gives two retries
                        // and three attempts in total. The third failure sees 2 and gives up. Each
                        // retry first cancels the OTA running on that device type.
                        IDeviceManager.get().cancelOta(if(isCockpit) 2 else 1)
                        extractedEarphone1(downloadFilePath)
                    }else{
                        // Once the retries are used up, the user gets a toast, the OTA is
                        // cancelled and the failure page is shown.
                        showToast(TranslateExt.getTranslate(StringR.string.firmware_upgrade_exception_20c7c8))
                        IDeviceManager.get().cancelOta(if(isCockpit) 2 else 1)
                        onShowOtaResult(false)
                    }

                }


            }) {




                // Guards the MD5 comparison below, which needs the expected hash from the bean.
                if (updateBean==null){
                    showToast(TranslateExt.getTranslate(StringR.string.data_validation_exception_1c08ad))
                    onShowOtaResult(false)
                    return@launchTry
                }

                //校验文件md5
                val fileMd51 = downloadFilePath?.calculateMD5()
                val md5 = fileMd51


                // The hash comparison is exact and case-sensitive. On a mismatch the device is
                // never touched: the user gets a toast and the failure page.
                if (!TextUtils.equals(md5, updateBean?.apkMd5)){
                    showToast(TranslateExt.getTranslate(StringR.string.firmware_upgrade_exception_20c7c8))
                    onShowOtaResult(false)
                    return@launchTry
                }
                // The flow is collected on the main dispatcher because every state updates views
                // or opens a dialog.
                withContext(Dispatchers.Main) {
                    if(isCockpit){
                        val dataInfo = IDeviceManager.get().getEarphoneFirmwareVersion()
                    }



                    // collectLatest cancels handling of the previous state when a newer one
                    // arrives, so the UI shows only the most recent state.
                    IDeviceManager.get().syncStartOTA(if(isCockpit) 2 else 1, downloadFilePath!!, 1)
                            .collectLatest {
                                when (it) {
                                    is OtaState.Error -> {
                                        // Here confirming cancels the OTA and shows failure, while
                                        // closing without confirming resumes it. This is the
                                        // reverse of the Pause dialog below.
                                        ConfirmDialog.start(
                                                rootView.context,
                                                TranslateExt.getTranslate(StringR.string.ota_notification_message_4fc4c2),
                                                it.message,
                                                "",
                                                TranslateExt.getTranslate(StringR.string.ok_38cf16)
                                        ) { confirm ->
                                            if (!confirm) {
                                                IDeviceManager.get().resumeOta(if(isCockpit) 2 else 1)

                                            } else {
                                                IDeviceManager.get().cancelOta(if(isCockpit) 2 else 1)
                                                  onShowOtaResult(false)
                                            }

                                        }.show()

                                    }

                                    is OtaState.FirmwareVersion ->{
                                    }
                                    OtaState.IsRunning ->{
                                    }

                                    is OtaState.ProcessInfo ->{
                                    }


                                    is OtaState.Progress -> {
                                        mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText( getString(StringR.string.updating))

                                        // Example: percent 40 gives 1 + 0.4*99 = 40.6, which is
                                        // shown as 40, and percent 100 gives exactly 100.
                                        mBinding?.firmwareUpdateResultLayoutProgressView?.setProgress(( DOWNLOAD_PROPORTATION +   it.percent/100F * OTA_PROPORTATION).toInt())

                                    }

                                    OtaState.Start -> {
                                        mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText(TranslateExt.getTranslate(StringR.string.start_upgrade_34dc13))
                                    }

                                    OtaState.Success -> {
                                        // The title reports the finished upgrade before the event
                                        // is posted and the result page is scheduled.
                                        mBinding?.firmwareUpdateResultLayoutStatusTitle?.setText(TranslateExt.getTranslate(StringR.string.upgrade_completed_waiting_for_the_device_to_restart_d885b1))

                                        if(isCockpit) {
                                            // The version name falls back to an empty string when
                                            // the bean is missing.
                                            val success = OtaEvent.OtaEarphoneSuccess(updateBean?.vname ?: "")
                                            // The event is keyed by its class name and posted with
                                            // a 0L argument, and BLE reconnect retries are
                                            // restarted afterwards.
                                            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                                                    OtaEvent.OtaEarphoneSuccess::class.java.name,
                                                    success,
                                                    0L
                                            )
                                            BleManager.startRetry()
                                        }else{
                                         //   上报驾驶舱升级成功
                                            val success = OtaEvent.OtaCabSuccess(updateBean?.vname ?: "")
                                            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                                                    OtaEvent.OtaCabSuccess::class.java.name,
                                                    success,
                                                    0L
                                            )
                                            // The cab branch also restarts BLE retries, then asks
                                            // the device manager to retry the GATT connection with
                                            // 30_000 as its argument.
                                            BleManager.startRetry()

                                            // 升级成功后，手动重试连接辅座
                                            IDeviceManager.get().retryCabGattConnect(30_000)
                                        }
                                        // This runs for both device types after their success
                                        // event has been posted.
                                        onShowOtaResult(true)
                                    }

                                    is OtaState.Pause -> {
                                        // Confirming resumes the paused OTA; any other answer
                                        // cancels it and shows the failure page.
                                        ConfirmDialog.start(
                                                rootView.context,
                                                TranslateExt.getTranslate(StringR.string.texts_ota_notification_message_ok_firmware_upgrade_successful_device_has_4fc4c2),
                                                it.message,
                                                "",
                                                TranslateExt.getTranslate(StringR.string.ok_38cf16)
                                        ) { confirm ->
                                            if (confirm) {
                                                IDeviceManager.get().resumeOta(if(isCockpit) 2 else 1)

                                            } else {
                                                IDeviceManager.get().cancelOta(if(isCockpit) 2 else 1)
                                                 onShowOtaResult(false)
                                            }

                                        }.show()


                                    }
                                }
                            }

                }

            }
    }

}
