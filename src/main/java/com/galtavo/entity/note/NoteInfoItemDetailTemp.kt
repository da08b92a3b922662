/*
 * Open holder for mutable details and index plus their last values; lastIndex starts at -1.
 */
package com.galtavo.entity.note

open class NoteInfoItemDetailTemp(
    var details: String? = "",
    var index: Int = 0,
    var lastDetail: String = "",
    var lastIndex: Int = -1
)
