/*
 * Single-method hook through which callers force the current page closed.
 */
package com.zenderex.atmosphere.protocol

interface IFunctionFinish {

    /**
     * 关闭当前页面
     */
    fun forceFinishActivity()
}
