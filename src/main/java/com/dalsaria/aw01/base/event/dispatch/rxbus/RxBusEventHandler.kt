/*
 * Subscribes once to EventPackage posts on RxBus2, observes them on the Android main thread, and
 * passes each one to handler, which subclasses override. isRegister gates delivery, so events that
 * arrive after unregister are ignored. Exceptions thrown by handler are logged and swallowed
 * inside the consumer.
 */
package com.dalsaria.aw01.base.event.dispatch.rxbus

import com.dalsaria.aw01.base.event.dispatch.DefaultEventHandler
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.base.event.sender.RxBus2
import com.dalsaria.aw01.base.event.sender.RxBusSubscription
import com.galtavo.transaient.ext.Log
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 基于Rxbus实现的事件分发接口的实现
 */
open class RxBusEventHandler : DefaultEventHandler() {
    private var eventPackageRxBusSubscription: RxBusSubscription<EventPackage?>? = null
    @JvmField
    var isRegister = false

    override fun register() {
        super.register()
        // 初始化事件数据处理 订阅
        if (null == eventPackageRxBusSubscription) {
            eventPackageRxBusSubscription =
                RxBus2.get().register(EventPackage::class.java)

            if (null != eventPackageRxBusSubscription) {
                eventPackageRxBusSubscription!!.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ep: EventPackage? ->
                        if (!isRegister) {
                            return@subscribe
                        }
                        try {
                            handler(ep!!)
                        } catch (e: Throwable) {
                            Log.e(TAG, "handler(EventPackage) 异常", e)
                        }
                    }
                    ) { t: Throwable? ->
                        Log.e(TAG, "EventPackage Rx 流 onError", t)
                    }
            }
        }
        // This flag is set even when RxBus2 returned null and no subscription exists.
        isRegister = true
    }

    override fun unregister() {
        super.unregister()
        if (eventPackageRxBusSubscription != null) {
            RxBus2.get()
                .unregister(EventPackage::class.java, eventPackageRxBusSubscription!!)
        }
        // Clearing the field lets a later register create a fresh subscription.
        eventPackageRxBusSubscription = null
        isRegister = false
    }

    /**
     * 全局事件监听
     *
     * @param eventPackage
     * @return
     */
    override fun handler(eventPackage: EventPackage): Boolean {
        return false
    }

    private companion object {
        private const val TAG = "RxBusEventHandler"
    }
}
