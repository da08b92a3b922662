/*
 * Holds one process-wide SubscribeRxBusEventHandler and forwards lifecycle and subscription calls
 * to it. initEvent must run before addSubscribe or unSubscribe have any effect, because both
 * return silently while the handler is not registered. The instance is created through the nested
 * Holder object when instance is first read.
 */
package com.dalsaria.aw01.base.event.core

import com.dalsaria.aw01.base.event.dispatch.rxbus.SubscribeRxBusEventHandler
import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.IEventSubscribe

/**
 * 事件处理的宿主 - 全局单例 - 订阅方式
 */
class GlobalEventService {
    var eventHandler: SubscribeRxBusEventHandler? = SubscribeRxBusEventHandler()

    /**
     * 初始化事件服务
     */
    fun initEvent() {
        if (eventHandler == null) {
            return
        }
        eventHandler!!.register()
    }

    /**
     * 释放的事件服务
     */
    fun disposeEvent() {
        if (eventHandler == null) {
            return
        }
        eventHandler!!.unregister()
    }

    /**
     * 订阅方式的事件
     *
     * @param subscribeID
     * @param subscribe
     */
    @Synchronized
    fun addSubscribe(subscribeID: String, subscribe: IEventSubscribe) {
        if (eventHandler == null) {
            return
        }
        // A subscription added before initEvent, or after disposeEvent, is dropped rather than
        // queued.
        if (!eventHandler!!.isRegister) {
            return
        }
        eventHandler!!.addSubscribe(subscribeID, subscribe)
    }

    /**
     * 注销订阅
     *
     * @param subscribeID
     */
    @Synchronized
    fun unSubscribe(subscribeID: String) {
        if (eventHandler == null) {
            return
        }
        if (!eventHandler!!.isRegister) {
            return
        }
        eventHandler!!.unSubscribe(subscribeID)
        // After the named group is removed, this sweep drops disposed subscribers left in every
        // other group.
        eventHandler!!.removeDisposedSubscribes()
    }

    object Holder {
        val INSTANCE = GlobalEventService()
    }

    companion object {
        @JvmStatic
        val instance: GlobalEventService
            get() = Holder.INSTANCE
    }
}
