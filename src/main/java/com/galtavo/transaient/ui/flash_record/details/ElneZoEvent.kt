/*
 * Defines the requests the flash-record details screen can raise. Several have an isOk flag
 * declared in the class body, so a handler can set it after construction. That flag is left out of
 * equals, hashCode, toString and copy.
 */
package com.galtavo.transaient.ui.flash_record.details

import com.galtavo.entity.note.NoteInfo

sealed class ElneZoEvent {
    /**
     * 重命名事件
     */
    data class RequestRenameEvent(var title: String) : ElneZoEvent() {
        var isOk = false
    }

    /**
     * 设置待办事件
     */
    data object RequestToDoEvent : ElneZoEvent()

    /**
     * 保存待办事件
     */
    data class RequestSaveToDoEvent(val todoText: String) : ElneZoEvent() {
        var isOk = false
    }

    /**
     * 保存内容事件
     */
    data class RequestSaveContentEvent(val msg: String) : ElneZoEvent() {
        var isOk = false
    }

    /**
     * 翻译
     */
    data class RequestTranslateEvent(val langCode: String) : ElneZoEvent()

    /**
     * 获取闪记详情事件
     */
    data class RequestDetailsEvent(var noteInfo: NoteInfo, val from: Int = 0) : ElneZoEvent() {
        /**
         * from defaults to 0, so only an explicit from = 1 marks the request as a refresh.
         */
        val isRefresh get() = from == 1
    }

    /**
     * 请求闪记下载地址事件
     */
    object RequestElneZoDownUrlEvent : ElneZoEvent() {
        /**
         * This is one shared object, so a url written once stays visible to every later use of
         * this event.
         */
        var url: String = ""
    }

}
