/*
 * Supplies NoteTabType.ALLNoteTabType each time it is invoked.
 */
package app.selectnote

import com.galtavo.entity.ann.NoteTabType

internal object AllNoteTabSupplier : Function0<Any> {
    override fun invoke(): Any {
        return NoteTabType.ALLNoteTabType;
    }
}
