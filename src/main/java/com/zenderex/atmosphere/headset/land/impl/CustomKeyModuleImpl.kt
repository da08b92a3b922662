/*
 * Adapts headset and charging-case services into the custom key module, turning protocol pack
 * entities into the view-model lists that key-setting screens use. Reads of case side keys go
 * through a snapshot cache first, then a readiness check, then a service fetch, with a stale
 * snapshot as the fallback at each failure point. Earbud reads and writes first check the headset
 * connection, then delegate to the custom key service. A successful side-key write patches the
 * shared snapshot store, so a later read that hits the recent snapshot matches the device without
 * another round trip.
 */
package com.zenderex.atmosphere.headset.land.impl

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabLongPressedRightValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.string.R
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.bean.CabSideLongPressInfoVm
import com.zenderex.atmosphere.headset.bean.CabSideSingleClickInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneCustomKeyEventPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneNoCallCustomKeyEventPackInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.ICustomKeyModule
import com.zenderex.atmosphere.headset.server.CabStateSnapshotStore
import com.zenderex.atmosphere.headset.server.CustomKeyService
import com.zenderex.atmosphere.headset.server.GeneralService
import com.zenderex.atmosphere.headset.server.SideKeyboardService
import app.reflect.getStringRes

/**
 * 把 [HeadsetServices] 聚合上的各域服务，装配为 [ICustomKeyModule] 的实现。
 *
 * 本类的职责是：
 * - **不实现**新的业务能力（能力仍由各领域服务承载）
 * - 只做“组合/对齐/转换”（协议实体 -> UI bean）
 *
 * ## 线程与暂停语义
 *
 * - 这里的方法直接 `suspend` 调用服务，不额外做 `withContext`。
 * - 服务抛出的异常在此不做处理，会向上层传播。
 */
class CustomKeyModuleImpl(
    private val generalService: GeneralService,
    private val customKeyService: CustomKeyService,
    private val sideKeyboardService: SideKeyboardService
) : ICustomKeyModule {

    /**
     * The no-argument constructor takes its three services from the shared HeadsetServices
     * aggregate, while the primary constructor lets callers inject their own.
     */
    constructor() : this(
        generalService = HeadsetServices.general,
        customKeyService = HeadsetServices.customKey,
        sideKeyboardService = HeadsetServices.sideKeyboard
    )

    /**
     * 将盒子侧按键状态（协议实体）映射为 UI 使用的数据结构。
     *
     * 注意：这里不做任何业务判断，只做结构拼装。
     */
    private fun buildCabSideKeyList(cabStateInfo: CabStatePackInfo): List<SideControlVm> {
        // Both wrappers are built from the same snapshot, so the single-click and long-press
        // entries always describe one consistent case state.
        val longPressInfoVm = CabSideLongPressInfoVm(cabStateInfo)
        val singleClickInfoVm = CabSideSingleClickInfoVm(cabStateInfo)
        // The list order is fixed: right single click comes first and right long press second, and
        // callers that index into the result depend on that order.
        return listOf(
            // 右侧单击：映射为 ActionValue.RIGHT_SINGLE_CLICK
            SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK).apply {
                mCabSideSingleClickInfoVm = singleClickInfoVm
                // The selected option is resolved once here and stored beside its wrapper, so the
                // UI does not have to search the option list again.
                mCabSideSingleClickSelectItemInfo = singleClickInfoVm.findSelectItem()
            },
            // 右侧长按：映射为 ActionValue.RIGHT_LONG_PRESS
            SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS).apply {
                mCabSideLongPressInfoVm = longPressInfoVm
                mCabSideLongPressSelectItemInfo = longPressInfoVm.findSelectItem()
            }
        )
    }

    /**
     * 盒子侧按键快照解析：
     *
     * - 优先读 `CabStateSnapshotStore.recent`
     * - 未命中则调用 `ensureCabCommandReadyOrRecover` 确认盒子是否可接收命令，不可用时回退 `stale`
     * - 可用时向服务层拉取；拉取失败再回退 `stale`
     *
     * 暂停语义：
     * - 最终未命中可用 snapshot 时抛出异常（stale 也没有时会上抛原异常）
     */
    private suspend fun resolveCabStateForSideKey(): CabStatePackInfo {
        // 1) recent 命中：直接返回，不请求服务
        CabStateSnapshotStore.getRecent()?.let { return it }

        // 2) 确认盒子是否就绪：如果返回 false，说明当前无法发命令
        val ready = generalService.ensureCabCommandReadyOrRecover("getCabSideKey")

        // When the case cannot take commands, the stale snapshot is returned without querying the
        // device, so an old value can reach the UI while the case is unreachable. If there is no
        // stale snapshot either, the call reports the not-connected error with a localized
        // message.
        if (!ready) {
            // 3) 无法发命令时，回退 stale
            return CabStateSnapshotStore.getStale() ?: run {
                // 连 stale 都没有：告诉上层“缺少可用设备连接”
                createNoDeviceError(from = "getCabSideKey", msg = getStringRes(R.string.warehouse_ble_not_connected))
            }
        }

        // 4) recent 未命中但已“ready”的情况下：走服务层拉一次
        return try {
            // This fetch is only reached after a recent-snapshot miss and a successful readiness
            // check; any Exception from it falls back to the stale snapshot, and the original
            // exception is rethrown only when no stale copy exists.
            generalService.getCabStateInfo()
        } catch (e: Exception) {
            // 5) 拉取失败再回退 stale，stale 也没有时上抛原异常
            CabStateSnapshotStore.getStale() ?: throw e
        }
    }

    /**
     * The result comes from resolveCabStateForSideKey, so it may come from cache, stale data or a
     * live fetch, and any exception that step raises passes straight through.
     */
    override suspend fun getCabSideKey(): List<SideControlVm> {
        // 线程说明：suspend；这里不额外 withContext
        // 暂停语义：可能会 exception（取决于 resolveCabStateForSideKey 中的命令结果）
        return buildCabSideKeyList(resolveCabStateForSideKey())
    }

    /**
     * For the chosen side, this returns two entries for the in-call key map, double click and then
     * long press, and both entries share one calling-event pack wrapper.
     */
    override suspend fun getCorrespondingToCallEvent(left: Boolean): List<TouchControlVm> {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError(from = ...)
        if (generalService.hasHeadsetConnect().not()) {
            // This error uses no custom message, while the no-call variant passes a
            // headphone-specific string.
            createNoDeviceError(from = "getCorrespondingToCallEvent")
        }
        // Inside apply, this refers to the new TouchControlVm, so this@run is needed to reach the
        // pack wrapper fetched here. A failed service result becomes null at getOrNull, and the !!
        // then throws a NullPointerException.
        return customKeyService.getEarphoneCallingCustomKeyEvent().getOrNull()!!.run {
            listOf(
                if (left) {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK, isThereACall = true, isLeft = true).apply {
                        mEarphoneCustomKeyEventPackInfoVm = this@run

                        mEarphoneCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK)
                    }
                } else {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK, isThereACall = true, isLeft = false).apply {
                        mEarphoneCustomKeyEventPackInfoVm = this@run

                        mEarphoneCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK)
                    }
                },
                if (left) {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS, isThereACall = true, isLeft = true).apply {
                        mEarphoneCustomKeyEventPackInfoVm = this@run

                        mEarphoneCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS)
                    }
                } else {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS, isThereACall = true, isLeft = false).apply {
                        mEarphoneCustomKeyEventPackInfoVm = this@run

                        mEarphoneCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS)
                    }
                }
            )
        }
    }

    /**
     * For the no-call key map, each side gets three entries in this order: double click, triple
     * click and long press.
     */
    override suspend fun getCorrespondingToNoCallEvent(left: Boolean): List<TouchControlVm> {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError(from = ...)
        if (generalService.hasHeadsetConnect().not()) {
            createNoDeviceError(from = "getCorrespondingToNoCallEvent", msg = getStringRes(R.string.headphones_ble_not_connected))
        }
        // The same this@run pattern applies here, and every entry shares the single no-call
        // wrapper fetched on this line.
        return customKeyService.getEarphoneNoCallCustomKeyEvent().getOrNull()!!.run {
            listOf(
                if (left) {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK, isThereACall = false, isLeft = true).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK)
                    }
                } else {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK, isThereACall = false, isLeft = false).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK)
                    }
                },
                if (left) {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK, isThereACall = false, isLeft = true).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK)
                    }
                } else {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK, isThereACall = false, isLeft = false).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK)
                    }
                },
                if (left) {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS, isThereACall = false, isLeft = true).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS)
                    }
                } else {
                    TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS, isThereACall = false, isLeft = false).apply {
                        mEarphoneNoCallCustomKeyEventPackInfoVm = this@run
                        mEarphoneNoCallCustomKeyEventPackInfo = getEvent(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS)
                    }
                }
            )
        }
    }

    /**
     * Unlike the list builders, this method runs no connection check before the service call, so
     * with no headset it fails at the service or at the !! rather than with the no-device error.
     */
    override suspend fun getKeyToCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：可能会 exception（取决于 getOrNull 的返回与校验）
        return customKeyService.getEarphoneCallingCustomKeyEvent().getOrNull()!!.getEvents(itemAction)
    }

    /**
     * The options come from the no-call pack wrapper for the given action, with the same missing
     * connection check and the same !! behaviour as the calling variant.
     */
    override suspend fun getKeyToNoCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：可能会 exception（取决于 getOrNull 的返回与校验）
        return customKeyService.getEarphoneNoCallCustomKeyEvent().getOrNull()!!.getEventS(itemAction)
    }

    /**
     * A failed toggle read raises a NullPointerException through the !! after the connection check
     * has passed.
     */
    override suspend fun getTouchLock(): EarphoneKeyeventStatePackInfo {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError，并根据结果可能 throw exception
        if (generalService.hasHeadsetConnect().not()) {
            createNoDeviceError(from = "supportedSoundEffect")
        }
        return customKeyService.getEarphoneTouchToggle().getOrNull()!!
    }

    override suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean {
        // 线程说明：suspend；底层读写由 sideKeyboardService 处理
        // 暂停语义：先经 ensureCabCommandReadyOrRecover 确认可发命令，否则 throw createNoDeviceError；最终返回 Boolean 结果
        val ready = generalService.ensureCabCommandReadyOrRecover("setCabSideKey")
        // Readiness is checked through the case command path, not through hasHeadsetConnect,
        // because side keys belong to the case and not to the earbuds.
        if (!ready) {
            createNoDeviceError(from = "setCabSideKey")
        }
        // When the adaptation config lacks low latency, offline recording is refused for right
        // long press: the method returns false before any command is sent and without touching the
        // snapshot. For example, action RIGHT_LONG_PRESS with value OFFLINE_RECORDING.code returns
        // false, while RIGHT_SINGLE_CLICK with the same value goes on to the service.
        if (
            action == EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS
            && !(AdaptationManager.sharedStateFlow.value as AdaptationState)
                .config.hasLowLatency()
            && value == CabLongPressedRightValue.OFFLINE_RECORDING.code
        ) {
            // 用户使用了离线录音的方式，但是存在不支持离线录音的情况
            return false
        }

        // Only right long press and right single click map to case commands, and any other action
        // returns false with no command sent.
        return when (action) {
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> sideKeyboardService.setSideKeyLongPress(value)
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> sideKeyboardService.setSideKeySingleClick(value)
            else -> false
        }.also {
            // The snapshot is patched only after a successful write, so the cached side-key state
            // never reflects a value the case rejected.
            if (it) CabStateSnapshotStore.patchSideKey(action, value)
        }
    }

    /**
     * This passes the pack straight to the service once the connection check passes, and the
     * service's Boolean is returned unchanged.
     */
    override suspend fun setEarphoneCallingCustomKeyEvent(e: EarphoneCustomKeyEventPackInfo): Boolean {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError，并根据结果返回 Boolean
        if (generalService.hasHeadsetConnect().not()) {
            createNoDeviceError(from = "setEarphoneCallingCustomKeyEvent")
        }
        return customKeyService.setEarphoneCallingCustomKeyEvent(e)
    }

    /**
     * This works like the calling variant but uses the no-call pack and the no-call service
     * method.
     */
    override suspend fun setEarphoneNoCallCustomKeyEvent(e: EarphoneNoCallCustomKeyEventPackInfo): Boolean {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError，并根据结果返回 Boolean
        if (generalService.hasHeadsetConnect().not()) {
            createNoDeviceError(from = "setEarphoneNoCallCustomKeyEvent")
        }
        return customKeyService.setEarphoneNoCallCustomKeyEvent(e)
    }

    override suspend fun setTouchLock(selected: Boolean): Boolean {
        // 线程说明：suspend；底层读写由 customKeyService 处理
        // 暂停语义：连接不可用时 throw createNoDeviceError，并根据结果返回 Boolean
        if (generalService.hasHeadsetConnect().not()) {
            createNoDeviceError(from = "supportedSoundEffect")
        }
        // The toggle result is unwrapped with !!, so a failed write throws rather than returning
        // false.
        return customKeyService.setEarphoneTouchToggle(selected).getOrNull()!!
    }
}
