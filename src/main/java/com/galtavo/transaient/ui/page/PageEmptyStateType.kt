package com.galtavo.transaient.ui.page

import com.galtavo.string.R
import com.galtavo.transaient.ext.getString

/**
 * 不同页面 空页面的参数类型  全是由业务定义
 */
sealed class PageEmptyStateType {

    /**
     * 默认空页面类型
     */
    class EMPTY_DEAFULT(
        val tip: String? = "", //空页面显示提示
        val msg: String? = ""
    ) : PageEmptyStateType()

    /**
     * 搜索内容为空
     */
    class EMPTY_SEARCH(
        val tip: String? = getString(R.string.search_empty),
        val msg:String? = ""
    ) : PageEmptyStateType()
}
