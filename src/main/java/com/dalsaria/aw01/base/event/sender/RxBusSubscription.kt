/*
 * An Observable over one bus subject; emit feeds the subject and complete ends it.
 */
package com.dalsaria.aw01.base.event.sender

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.Subject

/**
 * 一个 [RxBus2] 订阅：收到的事件作为 Observable 发出，注销后流结束。
 */
class RxBusSubscription<T> internal constructor(private val subject: Subject<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    internal fun emit(event: Any) {
        // No check is made that the event is a T; the bus matched it only against the registered
        // class.
        @Suppress("UNCHECKED_CAST")
        (subject as Subject<Any>).onNext(event)
    }

    internal fun complete() {
        subject.onComplete()
    }
}
