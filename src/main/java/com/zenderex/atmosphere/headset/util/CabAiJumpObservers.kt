/*
 * Tracks, in one shared companion set, which CabAiOpenValue entries belong to lifecycle owners
 * that are currently in use. Each observer adds its value on create and on resume and removes it
 * on stop and destroy. On each resume it may also send the value to the earphones through
 * IDeviceManager. Because the set holds values rather than observers, two observers with the same
 * value share one entry, so stopping either one removes it for both.
 */
package com.zenderex.atmosphere.headset.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.zenderex.atmosphere.headset.IDeviceManager

class CabAiJumpObservers : DefaultLifecycleObserver {

    val cabAiOpenValue: CabAiOpenValue

    // 为 true 时，onResume 时通知耳机当前的 CabAi 打开值
    val notifyOnResume: Boolean

    /**
     * The no-argument form uses CabAiOpenValue.NULL and notifies on every resume.
     */
    constructor() : this(CabAiOpenValue.NULL, true)

    constructor(openValue: CabAiOpenValue, notifyOnResume: Boolean) {
        this.cabAiOpenValue = openValue
        this.notifyOnResume = notifyOnResume
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (!activeOpenValues.contains(cabAiOpenValue)) {
            activeOpenValues.add(cabAiOpenValue)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (activeOpenValues.contains(cabAiOpenValue)) {
            activeOpenValues.remove(cabAiOpenValue)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Re-adds the value after onStop removed it, because onCreate does not run again when a
        // stopped owner returns to the foreground.
        if (!activeOpenValues.contains(cabAiOpenValue)) {
            activeOpenValues.add(cabAiOpenValue)
        }
        if (notifyOnResume) {
            IDeviceManager.get().notifyCabAiOpen(cabAiOpenValue)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (activeOpenValues.contains(cabAiOpenValue)) {
            activeOpenValues.remove(cabAiOpenValue)
        }
    }

    companion object {
        // 全局维护当前处于活动状态的 CabAi 打开值
        val activeOpenValues = HashSet<CabAiOpenValue>()

        /** Keeps [openValue] active while [owner] is (telling the earphones on each resume when [notifyOnResume]). */
        @JvmStatic
        fun register(owner: LifecycleOwner, openValue: CabAiOpenValue, notifyOnResume: Boolean) =
            owner.lifecycle.addObserver(CabAiJumpObservers(openValue, notifyOnResume))
    }
}
