/*
 * Wraps an AiHistoryBean; isSelect, declared in the body, is left out of equals and copy.
 */
package com.galtavo.entity.chat

data class HistoryItem(
    val bean: AiHistoryBean
) : HistoryListItem {
    var isSelect = false
}
