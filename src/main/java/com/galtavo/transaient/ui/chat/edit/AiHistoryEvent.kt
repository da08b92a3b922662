/*
 * History-list requests that each carry a mutable result: loaded items, a delete outcome for the
 * given ids, or a refreshed list kept on one shared object.
 */
package com.galtavo.transaient.ui.chat.edit

import com.galtavo.entity.chat.HistoryListItem

sealed class AiHistoryEvent {
    // 请求更多记录
    class RequestMoreHistoryList: AiHistoryEvent(){
        var data = listOf<HistoryListItem>()
    }
    // 触发了删除逻辑
    class RequestDeleteHistoryList(val ids: List<String>): AiHistoryEvent(){
        var isResultOk = false
    }
    // 请求刷新记录
    object RequestRefreshHistoryList: AiHistoryEvent(){
        var result: List<HistoryListItem> = arrayListOf()
    }
}
