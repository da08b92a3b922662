/*
 * Event dispatcher contract: register, unregister, and handle one EventPackage.
 */
package com.dalsaria.aw01.base.event.dispatch

import com.dalsaria.aw01.base.event.entity.EventPackage

/**
 * 事件分发执行接口
 */
interface IEventHandler {
    fun register()
    fun unregister()
    fun handler(eventPackage: EventPackage): Boolean
}
