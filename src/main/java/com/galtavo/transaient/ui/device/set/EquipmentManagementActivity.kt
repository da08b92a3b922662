/*
 * Shows the device-management screen, where the earphone and charging-case firmware rows follow
 * version, update availability and connection. initView shows a loading state whose retry runs
 * loadData again, and loadData starts loadDeviceInfo on lifecycleScope through launchDefault.
 * setListener connects five rows to click listeners, subscribes to case and earphone OTA success
 * events, and observes TWS state to reset rows or reload. requestOtaUpdate asks the server about
 * one part's firmware and, on success, hands the result to FirmwareVersionUpdate on the main
 * thread.
 */
package com.galtavo.transaient.ui.device.set

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import app.device.ui.EquipmentClickListener
import app.device.ui.EquipmentManagementBindingInflater
import app.device.ui.FirmwareVersionUpdate
import app.device.ui.loadDeviceInfo
import app.device.ui.OtaCabSuccessLambda
import app.device.ui.OtaEarphoneSuccessLambda

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.event.OtaEvent
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.IDeviceManager
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.set.view.SetItemView
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import app.error.launchDefault

import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.loadstate.LoadingDefault


import app.tws.BleController

class EquipmentManagementActivity : BaseDataBindActivity<ActivityEquipmentManagementBinding>(
    EquipmentManagementBindingInflater::inflate
) {

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Sets up one firmware row. The version text is always set. hasNewVersion picks either the
         * update icon, colour and background, or -1 for icon and background with the newest
         * colour. Both branches pass the same 4pt spacing, converted to pixels.
         */
        @JvmStatic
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

    /**
     * Nullable and starts as null; requestOtaUpdate does not read it and takes its device info as
     * a parameter instead.
     */
    @JvmField
    var deviceInfo: HeadsetDeviceInfo? = null

    @JvmField
    val enabled = true

    override fun initView() {
        // The lambda runs loadData again, so a retry from the load-state view takes the same path
        // as the first load.
        registerLoadSirByView(
            binding.activityEquipmentManagementLl,
            null,
            { loadData() }
        )
        showLoading(LoadingDefault.INSTANCE)
    }

    override fun loadData() {
        super.loadData()
        lifecycleScope.launchDefault { loadDeviceInfo() }
    }

    /**
     * The part decides the request. The case sends "1" with cabVersionCode, and the earphones send
     * "2" with earphoneVersionCode, each with the model. For example, isCab = true and
     * cabVersionCode 12 sends ("1", "12", model).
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
            // The cast lets the FirmwareVersionUpdate object serve as the suspend block, so the UI
            // update runs on Dispatchers.Main and this method resumes only after it finishes.
            withContext(
                Dispatchers.Main,
                FirmwareVersionUpdate(it, isCab, deviceInfo, this, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }


    override fun setListener() {
        super.setListener()
        // All rows use the same 200L throttle. Each row passes its own index from 0 to 4, and that
        // index is the only argument that differs between the EquipmentClickListener instances.
        binding.setItemDeviceName.setThrottledClickListener(200L, EquipmentClickListener(this, 0))
        binding.setItemFirmwareEarphone.setThrottledClickListener(200L, EquipmentClickListener(this, 1))
        binding.setItemHelpCenter.setThrottledClickListener(200L, EquipmentClickListener(this, 2))
        binding.setItemManual.setThrottledClickListener(200L, EquipmentClickListener(this, 3))
        binding.setItemFirmwareCab.setThrottledClickListener(200L, EquipmentClickListener(this, 4))
        // Events are matched by the event class's qualified name, so an OTA success is seen here
        // only if it is posted under OtaEvent.OtaCabSuccess's name; the earphone subscription
        // below works the same way.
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
        BleController.observeTwsState(this) { onTwsStateChanged(it) }
    }

    /**
     * With Bluetooth down both firmware rows are reset; otherwise only the part that is not
     * connected is, and the info reloads once the earphones' command link or the case BLE is up.
     */
    private fun onTwsStateChanged(it: TwsDeviceState) {
        if (!it.isBtConnected) {
            // The row keeps its current text, or an empty string when optionTv or its text is
            // null, and loses only the update styling.
            bindFirmwareItem(binding.setItemFirmwareEarphone, false, binding.setItemFirmwareEarphone.optionTv?.text?.toString().orEmpty())
            bindFirmwareItem(binding.setItemFirmwareCab, false, binding.setItemFirmwareCab.optionTv?.text?.toString().orEmpty())
            return
        }
        if (!IDeviceManager.get().isEarphoneConnected()) {
            bindFirmwareItem(binding.setItemFirmwareEarphone, false, binding.setItemFirmwareEarphone.optionTv?.text?.toString().orEmpty())
        }
        if (!IDeviceManager.get().isCabConnected()) {
            bindFirmwareItem(binding.setItemFirmwareCab, false, binding.setItemFirmwareCab.optionTv?.text?.toString().orEmpty())
        }
        // && binds tighter than ||, and isBtConnected is already true at this point. So this
        // reloads when either hasEarphoneCommandLink or isCaseBleConnected is true. For example, a
        // case BLE link alone, with no command link, still calls loadData.
        if (it.hasEarphoneCommandLink() && it.isBtConnected || it.isCaseBleConnected()) loadData()
    }
}
