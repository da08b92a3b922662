/*
 * Room loads a NoteInfo together with every NoteInfoItemDetails row whose noteId matches its own.
 */
package com.galtavo.entity.note

import androidx.room.Embedded
import androidx.room.Relation

data class NoteWithItems(
    @Embedded val noteInfo: NoteInfo,
    @Relation(
        entity = NoteInfoItemDetails::class,
        parentColumn = "noteId",
        entityColumn = "noteId",
    )
    val items: List<NoteInfoItemDetails>
)
