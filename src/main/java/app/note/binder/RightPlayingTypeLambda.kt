/*
 * Computes for a PhoneticTranslationRightBinder row the same play-state code that the left
 * binder's playingCallback computes. The holder's current position selects the item. A play state
 * whose details id matches that item maps role 0 and role 1 to 1 and 4 for NoteItemWithIndex, or
 * to 2 and 5 for NoteItemWithRole. Every other case gives -1.
 */
package app.note.binder

import android.text.TextUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import kotlin.jvm.internal.Lambda
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithIndex
import app.note.model.NoteItemWithRole

class RightPlayingTypeLambda(
    private val binder: PhoneticTranslationRightBinder,
    private val holder: BaseViewHolder
) : Lambda<Int>(0), () -> Int {
    override fun invoke(): Int {
        val position = binder.getPosition(holder)
        val phoneticTranslationAdapter = binder.adapter as PhoneticTranslationAdapter
        val type = phoneticTranslationAdapter.playState
        // A position outside the list gives null details. TextUtils.equals treats two nulls as
        // equal, so such a row still matches a play state whose details or id is null.
        val details = binder.adapter.items.getOrNull(position) as? NoteInfoItemDetails
        if (type is EmptyNoteItem) return -1
        return if (type is NoteItemWithIndex) {
            val currentIndexPlayData = type.details
            if (TextUtils.equals(
                    currentIndexPlayData?.noteItemDetailsId,
                    details?.noteItemDetailsId
                )
            ) {
                val role = type.role
                if (role == 0) 1
                else if (role == 1) 4
                else -1
            } else -1
        } else if (type is NoteItemWithRole) {
            val currentDetailsActionPlayData = type.details
            if (TextUtils.equals(
                    currentDetailsActionPlayData?.noteItemDetailsId,
                    details?.noteItemDetailsId
                )
            ) {
                val role = type.role
                if (role == 0) 2
                else if (role == 1) 5
                else -1
            } else -1
        } else {
            -1
        }
    }
}
