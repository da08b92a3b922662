package com.galtavo.transaient.ui.device.set.update

import android.os.Bundle
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.general.UpdateBean
import com.galtavo.string.R
import com.galtavo.transaient.CoroutineErrorHandler
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import app.firmware.ActivityFirmwareUpBindingFactory
import app.firmware.FirmwareDeviceInfoCoroutine
import app.firmware.FirmwareUpdateCallback
import app.firmware.FirmwareUpdateFlowCoroutine
import app.firmware.ViewStyler
import app.firmware2.FirmwareUpdateFragment
import app.insets.addDbImageView
import app.insets.addDbView
import app.insets.setThrottledClickListener
import app.loadstate.LoadingDefault
import app.error.RequestHelper
import app.reflect.CompatUtils
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import app.ui.item.DefaultItem
import app.lifecycle.LifecycleScopes
import policy.PolicyTransientKind
import app.gamma.load.GammaLoader
import app.gamma.load.MultiTypeWrapper
import upgrade.ColorTemplateTag2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirmwareUpdateActivity : BaseDataBindActivity<ActivityFirmwareUpBinding>(
    ActivityFirmwareUpBindingFactory
) {
    private var cockpitMode: Boolean = false

    private var type: String? = null
    private var confirmDialog: ConfirmMessageDialog? = null
    private var loadState = 0

    /**
     * Never reassigned here, so updateOta always receives its decimal string, "2147483647".
     */
    private var otaVersion = Int.MAX_VALUE
    private lateinit var register: GammaLoader


    /**
     * Cancels the OTA with the same mode code updateFirmware sends: 1 in cockpit mode, 2
     * otherwise.
     */
    override fun finish() {
        super.finish()
        val op = if (cockpitMode) 1 else 2
        IDeviceManager.get().cancelOta(op)
    }

    override fun initView() {
        val pool = MultiTypeWrapper.createPool()
        pool.defaultItemClass = DefaultItem::class.java
        pool.register(ColorTemplateTag2())
        pool.register(ErrorLayoutState())
        pool.register(LoadingLayoutState())
        pool.register(NoNetworkLayoutState())
        pool.register(FirmwareUpdateFragment())
        // register is lateinit. The click handler, ShowUpdateError and ShowUpdateInfo all read
        // register.layout, so it must be assigned before any of them runs.
        register = MultiTypeWrapper(pool).register(binding.e, null)
        registerLoadSir(register, null, FirmwareUpdateCallback(this))
        showSuccess()


    }

    private fun fetchUpdateInfo() {
        showLoading(LoadingDefault)
        val info = FirmwareDeviceInfoCoroutine(this)
        val scope = LifecycleScopes.scopeOf(this)
        RequestHelper.launchWithContext(
            scope,
            CoroutineErrorHandler(this),
            info
        )
    }

    override fun loadData() {
        super.loadData()
        // A missing extra counts as "0". Only "1" selects cockpit mode.
        type = intent.getStringExtra("type") ?: "0"
        if (type == "1") {
            cockpitMode = true
            // Cleared first so that a repeated loadData does not stack a second set of icons.
            binding.b.removeAllViews()
            addDbImageView(binding.b, ViewStyler.bleIcon)

            binding.i.setText(
               CompatUtils.getStringRes( R.string.earphone_case_firmware_version)
            )
        } else {
            cockpitMode = false
            binding.b.removeAllViews()
            addDbImageView(binding.b, ViewStyler.firmwareIcon)
            addDbView(binding.b, ViewStyler.dividerParams)
            addDbImageView(binding.b, ViewStyler.defaultIcon)
            binding.i.setText(
                CompatUtils.getStringRes( R.string.device_firmware_version_373477)
            )
        }
        // Reset before every fetch so each load starts from DEFAULT_TYPE.
        loadState = DEFAULT_TYPE
       fetchUpdateInfo()
    }

    override fun setListener() {
        super.setListener()
        // Clicks within 200 ms of each other are dropped. While the tag is null the click runs
        // FirmwareUpdateFlowCoroutine. Once ShowUpdateInfo has set an UpdateBean, the click opens
        // the update fragment with it.
        binding.c.setThrottledClickListener(200L) {
            val updateInfo = it.tag as? UpdateBean
            if (updateInfo == null) {
                val ss = LifecycleScopes.scopeOf(this)
                val kind = PolicyTransientKind(10)
                val impl = FirmwareUpdateFlowCoroutine(this)
                RequestHelper.launchWithContext(ss, kind, impl)
            } else {

                binding.i.setText(
                    CompatUtils.getStringRes( R.string.firmware_upgrade_6f78a4)
                )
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

        private fun ShowUpdateError(
            inactiveActivity: FirmwareUpdateActivity,
            tag: Throwable?
        ) {
            inactiveActivity.register.layout.showCallback(ErrorLayoutState::class.java, null)
        }

        /**
         * Suspends on the caller's dispatcher. Only the UI updates are switched to Main.
         */
        suspend fun updateFirmware(
            info: FirmwareUpdateActivity,
            deviceinfo: HeadsetDeviceInfo
        ) {
            val s = info.cockpitMode
            // Uses the same "1"/"2" mode code that finish passes to cancelOta.
            val op = if (s) "1" else "2"
            val result = GeneralInteractor()
                .updateOta(
                    op,
                    info.otaVersion.toString(),
                    deviceinfo.model
                )
            // On failure the error layout replaces the page, and the button tag is left as it was.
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

        private fun ShowUpdateInfo(
            inactiveActivity: FirmwareUpdateActivity,
            tag2: UpdateBean?
        ) {
            // The dialog may never have been created, so the call is null-safe.
            inactiveActivity.confirmDialog?.dismiss()
            inactiveActivity.showSuccess()
            // The check button starts the upgrade once it carries the update info
            inactiveActivity.binding.c.tag = tag2
        }
    }


}
