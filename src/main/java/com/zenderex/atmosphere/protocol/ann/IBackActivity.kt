/*
 * Contract for activities that close their own window locally through onBackEvent.
 */
package com.zenderex.atmosphere.protocol.ann

/**
 * 本地关闭窗口
 */
interface IBackActivity {
    fun onBackEvent()
}
