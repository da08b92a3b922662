/*
 * Removes, in place, only the leading segments without visible text, stopping at the first visible
 * one.
 */
@file:JvmName("NoteInfoItemDetailsKt")

package com.galtavo.entity.note

/**
 * 去掉列表最前面没有可展示文本的项；不删中间空项。
 */
internal fun MutableList<NoteInfoItemDetails>.compactLeadingEmptySegments() {
    // Example: [empty, "a", empty] becomes ["a", empty]; an all-empty list ends up empty.
    while (this.isNotEmpty() && !this.first().hasVisibleText()) {
        this.removeAt(0)
    }
}
