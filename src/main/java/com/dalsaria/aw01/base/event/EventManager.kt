/*
 * Posts EventPackage objects onto the RxBus2 bus, either at once or after a delay.
 */
package com.dalsaria.aw01.base.event

import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.sender.RxBus2
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

/**
 * 事件触发方式事件分发触发的方式
 */
object EventManager {
    /**
     * 发送事件
     *
     * @param eventPackage
     */
    @JvmStatic
    fun sendEvent(eventPackage: EventPackage) {
        sendEventDelay(eventPackage, 0)
    }

    /**
     * 发送事件
     *
     * @param eventPackage
     */
    @JvmStatic
    fun sendEventDelay(eventPackage: EventPackage, delayMS: Long) {
        // Zero or negative delays post immediately on the caller's thread. Positive delays hand
        // the post to ThreadSecheme.runUITask with that delay.
        if (delayMS > 0) {
            ThreadSecheme.runUITask(
                { RxBus2.get().post(eventPackage) }, delayMS
            )
        } else {
            RxBus2.get().post(eventPackage)
        }
    }
}
