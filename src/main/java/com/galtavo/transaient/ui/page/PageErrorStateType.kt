/*
 * Error page variants: a default one carrying a tip, a message and an optional cause, and a
 * singleton for an unusable network.
 */
package com.galtavo.transaient.ui.page

/**
 * 不同页面 异常页面的参数类型  全是由业务定义
 */
sealed class PageErrorStateType {

    /**
     * 网络请求的默认异常页
     */
    class ERROR_DEAFULT(
        val tip: String? = "", //异常页面显示提示
        val msg: String? = "",
        val e: Throwable? = null
    ) : PageErrorStateType() {
        /**
         * When e is null, e?.message is null, and the template prints it as the text "null".
         */
        override fun toString() = "界面显示信息:$tip,具体的错误原因:${msg}，${e?.message}"
    }

    /**
     * 网络错误 提示网络不可用
     */
    data object ERROR_NET : PageErrorStateType()

}
