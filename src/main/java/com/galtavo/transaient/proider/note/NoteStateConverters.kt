/*
 * Room converter that stores NoteState as its integer state.
 */
package com.galtavo.transaient.proider.note

import androidx.room.TypeConverter
import com.galtavo.entity.ann.NoteState

class NoteStateConverters {
    @TypeConverter
    fun NoteStatetoInt(list: NoteState?):Int?{
        return if (list == null) 0 else list.state
    }

    @TypeConverter
    fun intToNoteState(value: Int?): NoteState {
        // Only 1 and 2 map to the cloud and synchronous states; anything else, including the 0
        // stored for null, reads as LocalNoteState.
        return when (value) {
            1 -> NoteState.CloudNoteState
            2 -> NoteState.SynchronousState
            else -> NoteState.LocalNoteState
        }
    }
}
