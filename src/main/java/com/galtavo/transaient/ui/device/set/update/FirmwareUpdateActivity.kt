/*
 * Drives a firmware version screen for one of two device kinds, chosen by the "type" launch extra.
 * A state layout over the scroll view switches between the content, loading, error, no-network and
 * upgrade pages. loadData builds the header and calls fetchUpdateInfo. The companion's
 * updateFirmware queries the server and, on success, stores the UpdateBean on the check button, so
 * the next click opens the upgrade page instead of running the update check flow. cockpitMode, set
 * in loadData, picks operation 1 or 2 both for that request and for the OTA cancel in finish.
 */
package com.galtavo.transaient.ui.device.set.update

import android.os.Bundle
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import app.firmware.ActivityFirmwareUpBindingFactory
import app.firmware.FirmwareDeviceInfoCoroutine
import app.firmware.FirmwareUpdateCallback
import app.firmware.FirmwareUpdateFlowCoroutine
import app.firmware.ViewStyler
import app.firmware2.FirmwareUpdateFragment
import app.insets.ViewExtensions.addDbImageView
import app.insets.ViewExtensions.addDbView
import app.insets.setThrottledClickListener
import app.loadstate.LoadingDefault
import app.error.RequestHelper
import app.reflect.CompatUtils
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import app.ui.item.DefaultItem
import app.lifecycle.LifecycleScopes
import com.zenderex.gamma.core.LoadSir
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import app.gamma.load.GammaLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirmwareUpdateActivity : BaseDataBindActivity<ActivityFirmwareUpBinding>(
    ActivityFirmwareUpBindingFactory
) {
    /**
     * True only when the "type" extra is "1". finish and updateFirmware read it to choose
     * operation 1 or 2, so loadData must set it before either of them runs.
     */
    @JvmField
    var cockpitMode: Boolean = false

    private var type: String? = null
    var confirmDialog: ConfirmMessageDialog? = null
    var loadState = 0

    /**
     * Sent to updateOta as a decimal string. If it is left at its default, the request carries
     * "2147483647".
     */
    @JvmField
    var otaVersion = Int.MAX_VALUE
    /**
     * Holds the state layout built in initView. It is lateinit, so neither updateFirmware nor the
     * click handler may run before initView.
     */
    private lateinit var register: GammaLoader


    /**
     * Asks the device manager to cancel OTA for the current mode each time the screen finishes:
     * cockpit mode passes 1, otherwise 2, the same split updateFirmware sends as "1" or "2".
     */
    override fun finish() {
        super.finish()
        val op = if (cockpitMode) 1 else 2
        IDeviceManager.get().cancelOta(op)
    }

    override fun initView() {
        // The state pages over the version section; the section itself (DefaultItem, the
        // content page) shows first.
        val pool = LoadSir.beginBuilder()
        pool.addCallback(ErrorLayoutState())
        pool.addCallback(LoadingLayoutState())
        pool.addCallback(NoNetworkLayoutState())
        pool.addCallback(FirmwareUpdateFragment())
        // The load layout wrapping binding.scrollView11 is kept in a GammaLoader, so later code
        // switches pages through register.layout.showCallback.
        register = GammaLoader().apply { layout = pool.build().register(binding.scrollView11, null).loadLayout }
        registerLoadSir(register, null, FirmwareUpdateCallback(this, 0))
        showSuccess()


    }

    /**
     * Shows the loading page, then runs FirmwareDeviceInfoCoroutine in the activity's lifecycle
     * scope. The handler skips CancellationException, so a cancelled scope does not bring up the
     * error page.
     */
    fun fetchUpdateInfo() {
        showLoading(LoadingDefault.INSTANCE)
        val info = FirmwareDeviceInfoCoroutine(this)
        val scope = LifecycleScopes.scopeOf(this)
        // A failed fetch shows the network error page, whose retry loads again.
        RequestHelper.launchWithContext(
            scope,
            CoroutineExceptionHandler { _, e ->
                if (e !is CancellationException) runOnUiThread { showNetError() }
            }
        ) { info.run() }
    }

    override fun loadData() {
        super.loadData()
        // A missing extra is treated as "0", so any value other than "1" takes the non-cockpit
        // branch.
        type = intent.getStringExtra("type") ?: "0"
        if (type == "1") {
            cockpitMode = true
            // Clearing first stops repeated loadData calls from stacking icons in the header
            // container.
            binding.activityFirmawarUpP.removeAllViews()
            addDbImageView(binding.activityFirmawarUpP, ViewStyler.bleIcon)

            binding.tvTitle.setText(
               CompatUtils.getStringRes( R.string.earphone_case_firmware_version)
            )
        } else {
            cockpitMode = false
            binding.activityFirmawarUpP.removeAllViews()
            addDbImageView(binding.activityFirmawarUpP, ViewStyler.firmwareIcon)
            addDbView(binding.activityFirmawarUpP, ViewStyler.dividerParams)
            addDbImageView(binding.activityFirmawarUpP, ViewStyler.defaultIcon)
            binding.tvTitle.setText(
                CompatUtils.getStringRes( R.string.device_firmware_version_373477)
            )
        }
        loadState = DEFAULT_TYPE
       fetchUpdateInfo()
    }

    override fun setListener() {
        super.setListener()
        // The tag decides the action. Without an UpdateBean, the click runs the update check flow;
        // with one, it opens the upgrade page.
        binding.btnCheckUpdate.setThrottledClickListener(200L) {
            val updateInfo = it.tag as? UpdateBean
            if (updateInfo == null) {
                val ss = LifecycleScopes.scopeOf(this)
                // A failed check closes the checking dialog.
                val kind = CoroutineExceptionHandler { _, e ->
                    if (e !is CancellationException) LoadingDialog.dismiss()
                }
                val impl = FirmwareUpdateFlowCoroutine(this)
                RequestHelper.launchWithContext(ss, kind) { impl.run() }
            } else {

                binding.tvTitle.setText(
                    CompatUtils.getStringRes( R.string.firmware_upgrade_6f78a4)
                )
                // The bundle reaches FirmwareUpdateFragment through the state layout, and "data"
                // carries the UpdateBean stored by ShowUpdateInfo.
                val mService = register.layout
                val bundle = Bundle().apply {
                    putSerializable("data", updateInfo)
                    putBoolean("isCockpit", !cockpitMode)
                }
                mService.showCallback(FirmwareUpdateFragment::class.java, bundle)
            }

        }
    }



    companion object {
        const val DEFAULT_TYPE = 0

        /**
         * Shows the error page whatever the cause of the failure. It touches views, so it must run
         * on the main thread; updateFirmware makes sure of that.
         */
        private fun ShowUpdateError(
            inactiveActivity: FirmwareUpdateActivity,
            tag: Throwable?
        ) {
            inactiveActivity.register.layout.showCallback(ErrorLayoutState::class.java, null)
        }

        /**
         * Requests OTA info for the current mode, version and device model. Only the UI work is
         * wrapped in withContext(Dispatchers.Main), so callers may invoke this from a background
         * dispatcher.
         */
        suspend fun updateFirmware(
            info: FirmwareUpdateActivity,
            deviceinfo: HeadsetDeviceInfo
        ) {
            val s = info.cockpitMode
            val op = if (s) "1" else "2"
            val result = ServiceHub.http.general()
                .updateOta(
                    op,
                    info.otaVersion.toString(),
                    deviceinfo.model
                )
            // A failed Result leads to the error page. A successful one leads to ShowUpdateInfo,
            // even when its value is null.
            if (result.isFailure) {
                withContext(Dispatchers.Main) {
                    ShowUpdateError(info, result.exceptionOrNull())
                }

            } else {
                withContext(Dispatchers.Main) {
                    ShowUpdateInfo(
                        inactiveActivity = info,
                        tag2 = result.getOrNull()
                    )
                }
            }
        }

        /**
         * Dismisses any open confirm dialog and returns to the content page. A null UpdateBean
         * clears the tag, so the next click runs the check flow again.
         */
        private fun ShowUpdateInfo(
            inactiveActivity: FirmwareUpdateActivity,
            tag2: UpdateBean?
        ) {
            inactiveActivity.confirmDialog?.dismiss()
            inactiveActivity.showSuccess()
            // The check button starts the upgrade once it carries the update info
            inactiveActivity.binding.btnCheckUpdate.tag = tag2
        }
    }


}
