/*
 * Models the playback state of a note row: Normal carries no item, while Play and Down each carry
 * an item, a list index and a role, where role 0 is the original and role 1 the translation.
 */
package com.galtavo.transaient.ui.note.phonetic_translation

import com.galtavo.entity.note.NoteInfoItemDetails

sealed class PhoneticTranslationPlayState(val item: NoteInfoItemDetails? = null) {
    object Normal : PhoneticTranslationPlayState()
    class Play(item: NoteInfoItemDetails?, val index: Int, val role: Int) :
        PhoneticTranslationPlayState(item) {
        fun isTheOriginal() = this.role == 0
        fun isTranslation() = this.role == 1
    }

    class Down(item: NoteInfoItemDetails?, val index: Int, val role: Int) :
        PhoneticTranslationPlayState(item) {
        fun isTheOriginal() = this.role == 0
        fun isTranslation() = this.role == 1
    }

    /**
     * Play and Down print their own index and role; Normal prints -1 for both and a null id, since
     * it has no item.
     */
    override fun toString(): String {
        val index =
            if (this is Play) {
                this.index
            } else if (this is Down) {
                this.index
            } else {
                -1
            }

        val role =
            if (this is Play) {
                this.role
            } else if (this is Down) {
                this.role
            } else {
                -1
            }

        return "${super.toString()}" +
            "{ id:${item?.noteItemDetailsId}  index=$index  role=$role }"
    }
}
