/*
 * A no-op IEventHandler base. Its handler returns false, meaning the event was not handled.
 */
package com.dalsaria.aw01.base.event.dispatch

import com.dalsaria.aw01.base.event.entity.EventPackage

/**
 * 事件分发接口的默认实现
 */
abstract class DefaultEventHandler : IEventHandler {
    override fun register() {
    }

    override fun unregister() {
    }

    override fun handler(eventPackage: EventPackage): Boolean {
        return false
    }
}
