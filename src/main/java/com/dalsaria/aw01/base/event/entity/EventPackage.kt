/*
 * Mutable holder pairing an integer event ID with a nullable payload of any type, exposed to Java
 * as plain fields and through getters and setters.
 */
package com.dalsaria.aw01.base.event.entity

import kotlin.jvm.JvmField

/**
 * 事件包装类
 */
class EventPackage {
    @JvmField
    var eventID: Int = 0
    @JvmField
    var eventData: Any? = null

    /**
     * Leaves eventID at 0 and eventData null.
     */
    constructor() {}

    /**
     * @param eventID 事件ID
     */
    constructor(eventID: Int, eventData: Any?) {
        this.eventID = eventID
        this.eventData = eventData
    }

    fun getEventData(): Any? {
        return eventData
    }

    fun getEventID(): Int {
        return eventID
    }

    fun setEventData(eventData: Any?) {
        this.eventData = eventData
    }

    fun setEventID(eventID: Int) {
        this.eventID = eventID
    }
}
