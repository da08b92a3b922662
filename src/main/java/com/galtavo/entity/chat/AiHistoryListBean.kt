/*
 * Holds one page of history records with paging counts and a total.
 */
package com.galtavo.entity.chat

data class AiHistoryListBean(
    val records: List<AiHistoryBean>,
    val pageSize: Int,
    val pages: Int,
    val total: Int,
)
