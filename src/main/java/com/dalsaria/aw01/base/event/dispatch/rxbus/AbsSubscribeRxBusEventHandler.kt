package com.dalsaria.aw01.base.event.dispatch.rxbus

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.IEventSubscribe

/**
 * 基于Rxbus实现的事件分发 订阅方式
 */
abstract class AbsSubscribeRxBusEventHandler : RxBusEventHandler() {
    /**
     * 添加订阅
     *
     * @param subscribeID 组订阅的唯一标记
     * @param subscribe
     */
    abstract fun addSubscribe(subscribeID: String, subscribe: IEventSubscribe?)

    /**
     * 取消订阅
     */
    abstract fun unSubscribe(subscribeID: String)
}
