/*
 * Titled entry in the HistoryListItem hierarchy, carrying an integer group type.
 */
package com.galtavo.entity.chat

data class GroupTitleItem(
    val title: String,
    val groupType: Int
) : HistoryListItem
