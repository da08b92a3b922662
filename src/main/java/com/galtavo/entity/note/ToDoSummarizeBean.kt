/*
 * Pairs a nullable title with a required time string for one item.
 */
package com.galtavo.entity.note

data class ToDoSummarizeBean(
    var title: String?,
    var time: String,
)
