/*
 * Sealed set of note tab kinds, each a singleton holding an int type. The values run from 0 to 5,
 * with -1 and 100 outside that range.
 */
package com.galtavo.entity.ann

sealed class NoteTabType(val type: Int) {
    data object ALLNoteType : NoteTabType(-1)

    data object ALLNoteTabType : NoteTabType(0)

    data object LongNoteTabType : NoteTabType(1)

    data object DialogueNoteTabType : NoteTabType(2)

    data object SampleTabType : NoteTabType(3)

    data object QuickNoteTabType : NoteTabType(4)

    data object VideoCallNoteTabType : NoteTabType(5)

    data object CloudAllType : NoteTabType(100)
}
