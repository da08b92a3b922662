/*
 * Events for operations on a single note, and each one carries the affected NoteInfo. The base
 * constructor is private, so only the nested classes can extend it, and a `when` over the sealed
 * type can cover every case. Only the emoji-tag and image events carry extra data.
 */
package com.galtavo.entity.event

import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfo

sealed class ElneZoOperateEvent private constructor(val noteInfo: NoteInfo) : PostEvent() {
    class Del(noteInfo: NoteInfo) : ElneZoOperateEvent(noteInfo)
    class UpdateNoteNameName(noteInfo: NoteInfo) : ElneZoOperateEvent(noteInfo)

    class UpdateNoteEmojiTag(elneZo: NoteInfo, val mEmojiTag: EmojiTag) : ElneZoOperateEvent(elneZo)

    class UpdateNoteColorTag(elneZo: NoteInfo) : ElneZoOperateEvent(elneZo)

    /**
     * state: 0 添加, 1 删除
     */
    class UpdateImage(val state: Int, noteInfo: NoteInfo) : ElneZoOperateEvent(noteInfo) {

        /**
         * Any state other than 0 or 1 makes both isDel and isAdd false.
         */
        val isDel: Boolean
            get() = state == 1

        val isAdd: Boolean
            get() = state == 0

        companion object {
            /**
             * These factories fix state to 0 for add and 1 for delete.
             */
            fun createAdd(noteInfo: NoteInfo): UpdateImage {
                return UpdateImage(0, noteInfo)
            }

            fun createDel(noteInfo: NoteInfo): UpdateImage {
                return UpdateImage(1, noteInfo)
            }
        }
    }
}
