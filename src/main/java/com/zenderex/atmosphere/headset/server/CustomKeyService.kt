/*
 * Reads and writes earphone key-event settings through UnifiedEarphoneCommandSupport, passing the
 * app context from Utils.getApp() on each call. The calling-key getter and setter check the shared
 * adaptation state: when its config is enabled by default, they use the call-mode-recording
 * commands and convert packs with CallModeRecordingCallingKeyMapper; otherwise they use the plain
 * calling commands. Getters return Result, and setters return Boolean or Result.
 * CancellationException is rethrown everywhere so coroutine cancellation still propagates. The
 * no-call setter shortens the shared EarphoneService operate timeout and resets it in finally.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.reflect.getStringRes
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.galtavo.string.R
import com.zenderex.atmosphere.headset.bean.EarphoneCustomKeyEventPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneNoCallCustomKeyEventPackInfoVm
import java.util.concurrent.CancellationException

class CustomKeyService{

    /**
     * The cast throws ClassCastException if the manager's earphoneService is not an
     * EarphoneService.
     */
    private fun earphoneServiceImpl(): EarphoneService =
        BluetoothServiceManager.getInstance().earphoneService as EarphoneService

    /**
     * 获取接听电话时的自定义按键事件
     */
    suspend fun getEarphoneCallingCustomKeyEvent(): Result<EarphoneCustomKeyEventPackInfoVm> {
         // Every exception except cancellation is returned as a failure; cancellation is rethrown.
         return try {
            val app = Utils.getApp()
            // A failed cast of the flow value to AdaptationState is caught below and returned as a
            // failure.
            val callingPack = if ((AdaptationManager.sharedStateFlow.value as AdaptationState).config.isEnabledByDefault()) {
                // Builds a calling-shaped pack from the recording-mode key, so callers get the
                // same view-model type in both modes.
                CallModeRecordingCallingKeyMapper.toSyntheticCallingPack(
                    UnifiedEarphoneCommandSupport.getCallModeRecordingCustomKeyFromLink(app)
                )
            } else {
                UnifiedEarphoneCommandSupport.getCallingCustomKeyFromLink(app)
            }
            Result.success(EarphoneCustomKeyEventPackInfoVm(callingPack))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The message names the operation, and the original exception is kept as the cause.
            Result.failure(IllegalStateException("getEarphoneCallingCustomKeyEvent failed", e))
        }
    }


    /**
     * 获取无电话时的自定义按键事件
     */
    suspend fun getEarphoneNoCallCustomKeyEvent(): Result<EarphoneNoCallCustomKeyEventPackInfoVm> {
        return try {
            val app = Utils.getApp()
            Result.success(
                EarphoneNoCallCustomKeyEventPackInfoVm(
                    UnifiedEarphoneCommandSupport.getNoCallCustomKeyFromLink(app)
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The caught exception is returned as it is, with no wrapping.
            Result.failure(e)
        }
    }

    /**
     * 获取 触控是否关闭
     */
    suspend fun getEarphoneTouchToggle():Result<EarphoneKeyeventStatePackInfo> {
        return try {
            val app = Utils.getApp()
            // The link's state is returned as a success; only thrown exceptions get the localized
            // message.
            Result.success(UnifiedEarphoneCommandSupport.getKeyEventStateFromLink(app))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(
                IllegalStateException(getStringRes(R.string.get_touch_switch_failure_15c09d), e)
            )
        }
    }


    /**
     * 设置接听电话时的自定义按键事件
     *
     * @param isOpen 要设置的按键事件
     */
    suspend fun setEarphoneCallingCustomKeyEvent(
        isOpen: EarphoneCustomKeyEventPackInfo,
    ): Boolean {
        return try {
            val app = Utils.getApp()
            // This must use the same condition as the getter, so a value that was written is read
            // back through the matching command pair.
            if ((AdaptationManager.sharedStateFlow.value as AdaptationState).config.isEnabledByDefault()) {
                UnifiedEarphoneCommandSupport.setCallModeRecordingCustomKeyFromLink(
                    app,
                    CallModeRecordingCallingKeyMapper.toCallModeRecordingPack(isOpen),
                )
            } else {
                UnifiedEarphoneCommandSupport.setCallingCustomKeyFromLink(app, isOpen)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The cause is dropped, so the caller only learns that the call failed.
            false
        }
    }

    /**
     * 设置无电话时的自定义按键事件
     *
     * @param isOpen 要设置的按键事件
     */
    suspend fun setEarphoneNoCallCustomKeyEvent(
        isOpen: EarphoneNoCallCustomKeyEventPackInfo,
    ): Boolean {
        // This runs before the try, so a failed cast propagates to the caller instead of returning
        // false, and the finally block does not run.
        val earphoneService = earphoneServiceImpl()
        return try {
            // 临时缩短操作超时时间
            earphoneService.setOperateTimeOut(3000)
            val app = Utils.getApp()
            UnifiedEarphoneCommandSupport.setNoCallCustomKeyFromLink(app, isOpen)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        } finally {
            // 恢复超时时间
            earphoneService.setOperateTimeOut(35 * 1000)
        }
    }

    /**
     * 设置 触控
     */
    suspend fun setEarphoneTouchToggle( isOpen: Boolean = true):Result<Boolean> {
        return try {
            val app = Utils.getApp()
            // The flag is inverted before sending: the default isOpen = true sends false to the
            // link.
            UnifiedEarphoneCommandSupport.setKeyEventStateFromLink(app, !isOpen)
            // Every success carries true, so the Boolean inside the Result adds no information
            // beyond success.
            Result.success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(
                IllegalStateException(getStringRes(R.string.set_touch_switch_failure_385edd), e)
            )
        }
    }
}
