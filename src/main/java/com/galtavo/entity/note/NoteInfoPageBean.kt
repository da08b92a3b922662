/*
 * Holds one page of NoteInfoNetBean results with page counts and an optional searchAfter string
 * that defaults to empty.
 */
package com.galtavo.entity.note

data class NoteInfoPageBean(
    val items: List<NoteInfoNetBean>,
    val pageSize: Int,
    val pages: Int,
    val total: Int,
    val searchAfter: String? = ""
)
