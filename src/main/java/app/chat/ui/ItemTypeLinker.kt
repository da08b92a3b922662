package app.chat.ui

import com.galtavo.entity.note.NoteInfoItemDetails
import com.dalsaria.dbadapter.adapter.Linker
import com.galtavo.entity.general.EmojiTag

/**
 * Picks the binder of a list whose items share one class; [kind] names the list. Kind 1 is the
 * filter dialog's tag strip: the leading "all" entry (code "-1") takes the first binder, every
 * other tag the second. Kind 2 is a phonetic translation note's sentences: the right speaker's rows
 * take the second binder, the original-text rows the third, every other row the first.
 */
class ItemTypeLinker<T>(private val kind: Int) : Linker<T> {
    override fun index(position: Int, t: T): Int = when (kind) {
        1 -> if ((t as EmojiTag).code == "-1") 0 else 1
        2 -> with(t as NoteInfoItemDetails) { if (isOrigin()) 2 else if (role == NoteInfoItemDetails.ROLE_RIGHT) 1 else 0 }
        else -> 0
    }
}
