/*
 * Stores one mindMap string per note in the Room table mindmap, keyed by noteId.
 */
package com.galtavo.entity.note

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mindmap")
data class MindMapBean(
    @PrimaryKey var noteId: String = "",
    var mindMap: String = "",
)
