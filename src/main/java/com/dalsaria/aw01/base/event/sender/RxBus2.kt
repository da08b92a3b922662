/*
 * In-process event bus keyed by class: post feeds an event to each subscription registered under
 * any class the event is an instance of, and unregister completes a subscription and removes it.
 */
package com.dalsaria.aw01.base.event.sender

import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 进程内事件总线：register 按事件类型返回一个订阅流，post 把事件发给该类型（及其父类型）的全部订阅。
 */
class RxBus2 private constructor() {

    private val subscriptions = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<RxBusSubscription<*>>>()

    /** Events of [type] (or a subtype) come out of the returned subscription; T is what the caller reads them as. */
    fun <T> register(type: Class<*>): RxBusSubscription<T> {
        // A serialized subject lets posts from several threads reach observers one at a time; it
        // does not replay, so events posted before anyone subscribes are lost.
        val subscription = RxBusSubscription(PublishSubject.create<T>().toSerialized())
        subscriptions.compute(type) { _, current ->
            (current ?: CopyOnWriteArrayList()).apply { add(subscription) }
        }
        return subscription
    }

    fun unregister(type: Class<*>, subscription: RxBusSubscription<*>) {
        val list = subscriptions[type] ?: return
        list.remove(subscription)
        subscription.complete()
        // Returning null removes the key once its list is empty.
        subscriptions.computeIfPresent(type) { _, current ->
            if (current.isEmpty()) null else current
        }
    }

    fun post(event: Any) {
        for ((type, list) in subscriptions) {
            if (type.isInstance(event)) {
                list.forEach { it.emit(event) }
            }
        }
    }

    companion object {
        private val INSTANCE = RxBus2()

        @JvmStatic
        fun get(): RxBus2 = INSTANCE
    }
}
