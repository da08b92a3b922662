/*
 * Sealed marker type, so a when over its implementers can be exhaustive.
 */
package com.galtavo.entity.chat

sealed interface HistoryListItem
