/*
 * Three fixed note-processing states, each carrying an integer code that Gson reads and writes
 * through NoteInoStateAdapter.
 */
package com.galtavo.transaient.funs.record.service.processor

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(NoteInoStateAdapter::class)
sealed class NoteInoState(val code: Int) {
    object NoteInfoLoad : NoteInoState(0)
    object NoteInfoModify : NoteInoState(1)
    object NoteInfoEnd : NoteInoState(2)
}
