package com.galtavo.transaient.ui.device.set

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import app.device.ui.EquipmentClickListener
import app.device.ui.EquipmentManagementBindingInflater
import app.device.ui.FirmwareVersionUpdate
import app.device.ui.LoadDeviceInfoContinuation
import app.device.ui.OtaCabSuccessLambda
import app.device.ui.OtaEarphoneSuccessLambda

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.event.OtaEvent
import com.galtavo.transaient.CoroutineErrorHandler
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.set.view.SetItemView
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import app.error.launchWithContext

import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.loadstate.LoadingDefault

import reload.ReloadAction

import app.tws.BleController

class EquipmentManagementActivity : BaseDataBindActivity<ActivityEquipmentManagementBinding>(
    EquipmentManagementBindingInflater
) {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Both branches set the text colour, icon and background, so switching the state
         * overwrites everything the other branch set.
         */
        fun bindFirmwareItem(item: SetItemView, hasNewVersion: Boolean, version: String) {
            item.setOptionTv(version)
            if (hasNewVersion) {
                item.setOptionIcon(
                    R.drawable.icon_firmware_update,
                    AdaptScreenUtils.pt2Px(4f)
                )
                item.setOptionTvColor(getColor(R.color.device_manager_firmware_update, null))
                item.setOptionTvBg(R.drawable.icon_firmware_update_bg)
            } else {
                item.setOptionIcon(-1, AdaptScreenUtils.pt2Px(4f))
                item.setOptionTvColor(getColor(R.color.device_manager_firmware_newest, null))
                item.setOptionTvBg(-1)
            }
        }
    }

    var deviceInfo: HeadsetDeviceInfo? = null

    val enabled = true

    override fun initView() {
        // Registering the reload action before showing the loading state lets a failed load offer
        // a retry.
        registerLoadSirByView(
            binding.activityEquipmentManagementLl,
            null,
            ReloadAction(this, 1)
        )
        showLoading(LoadingDefault)
    }

    override fun loadData() {
        super.loadData()
        launchWithContext(
            lifecycleScope,
            CoroutineErrorHandler(this),
            LoadDeviceInfoContinuation(this, null)
        )
    }

    /**
     * The "1" or "2" code picks which part is being checked, and that part's own version code is
     * sent. On failure nothing is dispatched and the screen stays unchanged.
     */
    suspend fun requestOtaUpdate(deviceInfo: HeadsetDeviceInfo, isCab: Boolean) {
        val result = if (isCab) {
            ServiceHub.http.general().updateOta(
                "1",
                deviceInfo.cabVersionCode.toString(),
                deviceInfo.model
            )
        } else {
            ServiceHub.http.general().updateOta(
                "2",
                deviceInfo.earphoneVersionCode.toString(),
                deviceInfo.model
            )
        }
        // The result is only handed to the main thread when the request succeeded
        result.onSuccess {
            withContext(
                Dispatchers.Main,
                FirmwareVersionUpdate(it, isCab, deviceInfo, this, null)
            )
        }
    }


    override fun setListener() {
        super.setListener()
        // The second argument of each listener tells the shared listener which item was tapped.
        // The 200 ms throttle drops rapid repeat taps.
        binding.setItemDeviceName.setThrottledClickListener(200L, EquipmentClickListener(this, 0))
        binding.setItemFirmwareEarphone.setThrottledClickListener(200L, EquipmentClickListener(this, 1))
        binding.setItemHelpCenter.setThrottledClickListener(200L, EquipmentClickListener(this, 2))
        binding.setItemManual.setThrottledClickListener(200L, EquipmentClickListener(this, 3))
        binding.setItemFirmwareCab.setThrottledClickListener(200L, EquipmentClickListener(this, 4))
        // OTA success events are matched by class name. They are delivered on the main thread only
        // while this activity is at least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            OtaEvent.OtaCabSuccess::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            OtaCabSuccessLambda(this)
        )
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            OtaEvent.OtaEarphoneSuccess::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            OtaEarphoneSuccessLambda(this)
        )
        // Connection state changes from the BLE controller are routed to the same observer class,
        // with the selector value 6.
        BleController.observeState(this, StateChangeObserver(this, 6))
    }
}
