package com.dalsaria.aw01.base.event.dispatch.rxbus.subscribe

 interface IEventSubscribe {

    /**
     * handler accepts an event only when its ID equals this value.
     */
    fun getSignedEventID(): Int

    /**
     * 事件处理器，会将事件信息传递到订阅者
     *
     * @param eventDat  订阅者订阅的事件对象
     * @return 是否拦截本次传递
     */
    fun globalHandler(eventDat: Any?): Boolean

    /**
     * 对事件进行验证
     *
     * @param eventData 事件对象
     * @return 返回事件是否验证通过
     */
    fun checkEventData(eventData: Any?): Boolean

    /**
     * 事件分发，检查该事件是否为自己的事件，验证事件合法性
     *
     * @param eventID   事件ID
     * @param eventData 事件对象
     * @return 是否拦截本次传递
     */
    fun handler(eventID: Int, eventData: Any?): Boolean

    fun dispose()

    /**
     * DefaultEventSubscribe reports disposedFlag here.
     */
    fun isDisposed(): Boolean
}
