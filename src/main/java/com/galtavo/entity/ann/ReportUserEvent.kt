/*
 * Runtime-retained annotation whose companion holds four string constants for report event kinds:
 * times, start, mid and end.
 */
package com.galtavo.entity.ann

/**
 * 打点上报的事件类型
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ReportUserEvent {
    companion object{
        const val REPORT_USER_EVENT_TIMES = "times"
        const val REPORT_USER_EVENT_START = "start"
        const val REPORT_USER_EVENT_MID = "mid"
        const val REPORT_USER_EVENT_END = "end"
    }
}
