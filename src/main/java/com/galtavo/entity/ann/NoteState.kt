/*
 * Defines three note states with codes 0 to 2, and Gson converts them through
 * NoteStateTypeAdapter. isCloudNote is true for both the cloud and the synchronous state, while
 * isLocalNote is true only for the local state.
 */
package com.galtavo.entity.ann

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(NoteStateTypeAdapter::class)
sealed class NoteState(val state: Int) {
    object LocalNoteState:NoteState(0)
    object CloudNoteState:NoteState(1)
    object SynchronousState:NoteState(2)

    fun isCloudNote(): Boolean {
        if (this is CloudNoteState || this is SynchronousState) {
            return true
        }
        return false
    }

    fun isLocalNote(): Boolean {
        if (this is LocalNoteState) {
            return true
        }
        return false
    }
}
