/*
 * Adds a two-level registry on top of the RxBus handler: the outer key is the subscription group
 * ID, and the inner key is the event ID each subscriber signs up for. The registry exists only
 * between register and unregister, and addSubscribe ignores calls made outside that window. Each
 * incoming EventPackage goes to every non-disposed subscriber whose key equals its event ID,
 * across all groups.
 */
package com.dalsaria.aw01.base.event.dispatch.rxbus

import com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe.IEventSubscribe
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.util.CollectionUtil
import com.dalsaria.aw01.base.util.TextUtil

/**
 * 基于Rxbus实现的事件分发 订阅方式
 */
class SubscribeRxBusEventHandler : AbsSubscribeRxBusEventHandler() {
    /**
     * Because the inner map is keyed by getSignedEventID, adding a second subscriber for the same
     * event ID in the same group replaces the first.
     */
    private var subscribes: MutableMap<String, MutableMap<Int, IEventSubscribe>>? = null
    override fun register() {
        super.register()
        // A repeat register replaces the map, which drops all existing subscriptions.
        subscribes = HashMap()
    }

    override fun unregister() {
        super.unregister()
        subscribes?.clear()
        subscribes = null
    }

    override fun handler(eventPackage: EventPackage): Boolean {
        if (subscribes == null) {
            return true
        }
        for ((_, sub) in subscribes!!) {
            if (sub.isEmpty()) {
                continue
            }
            // For example, with groups A {5: s1, 7: s2} and B {5: s3}, event 5 reaches s1 and s3.
            for ((subscribeEventID, value) in sub) {
                if (subscribeEventID != eventPackage.eventID) {
                    continue
                }
                value.also { ies ->
                    if (!ies.isDisposed()) {
                        ies.handler(eventPackage.eventID, eventPackage.eventData)
                    }
                }
            }
        }
        return true
    }

    /**
     * 添加订阅
     *
     * @param subscribeID
     * @param subscribe
     */
    override fun addSubscribe(subscribeID: String, subscribe: IEventSubscribe?) {
        if (TextUtil.isEmpty(subscribeID)) {
            return
        }
        if (subscribe == null) {
            return
        }
        if (subscribes == null) {
            return
        }
        var map = subscribes!![subscribeID]
        if (map == null) {
            map = HashMap()
            subscribes!![subscribeID] = map
        }
        map[subscribe.getSignedEventID()] = subscribe
    }

    /**
     * 取消订阅
     *
     * @param subscribeID
     */
    override fun unSubscribe(subscribeID: String) {
        if (subscribes == null) {
            return
        }
        if (TextUtil.isEmpty(subscribeID)) {
            return
        }
        if (subscribes!!.isEmpty()) {
            return
        }
        if (!subscribes!!.containsKey(subscribeID)) {
            return
        }
        try {
            // Every subscriber in the group is disposed before its inner map is cleared, and
            // exceptions are ignored. The remove that follows still runs if an exception
            // interrupted this block.
            val map = subscribes!!.remove(subscribeID)
            if (null != map) {
                for (value in map.values) {
                    value.dispose()
                }
                map.clear()
            }
        } catch (ignored: Exception) {
        }
        subscribes!!.remove(subscribeID)
    }

    fun removeDisposedSubscribes() {
        if (subscribes == null) {
            return
        }
        // Keys are collected first and removed after the loop so the inner map is not modified
        // while it is iterated. The same list is cleared and reused for each group.
        val needRemoveHandIDs: MutableList<Int?> = ArrayList()
        for ((_, sub) in subscribes!!) {
            if (sub.isEmpty()) {
                continue
            }
            for ((key, value) in sub) {
                if (value.isDisposed()) {
                    needRemoveHandIDs.add(key)
                }
            }
            if (!CollectionUtil.isEmpty(needRemoveHandIDs)) {
                for (needRemoveHandID in needRemoveHandIDs) {
                    sub.remove(needRemoveHandID)
                }
            }
            needRemoveHandIDs.clear()
        }
    }

    /**
     * This counts groups, not individual subscribers, and is 0 while unregistered.
     */
    val subscriberCount: Int
        get() = subscribes?.size ?: 0
}
