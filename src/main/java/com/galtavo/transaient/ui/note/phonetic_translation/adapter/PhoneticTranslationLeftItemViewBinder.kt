/*
 * Binds note detail rows into PhoneticTranslationLeftItemView and drives their playback animations
 * from the adapter's shared play state. Each bind passes the translation toggle, the font settings
 * and a flag that is false only for video transcription notes. It then starts or stops animations
 * depending on whether the state's item id matches this row. Two click targets report to the
 * abstract onClickData. A playing callback lets the view ask for the current animation code at any
 * time, resolved against the state and the row's present position.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationPlayState
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationLeftItemView

abstract class PhoneticTranslationLeftItemViewBinder :
    ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {

    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: NoteInfoItemDetails) {
        val adapter = adapter as PhoneticTranslationAdapter
        val itemView = viewHolder.itemView as PhoneticTranslationLeftItemView
        itemView.setData(
            item,
            adapter.showTranslation(),
            adapter.mVoiceTranslationFontSettings,
            item.notesScene != SceneType.VideoTranscription,
        )

        when (val playState = adapter.mPhoneticTranslationPlayState) {
            is PhoneticTranslationPlayState.Normal -> {
                itemView.stopAnim()
            }

            is PhoneticTranslationPlayState.Down -> {
                // Role 0 starts the original's animation and role 1 the translation's; any other
                // role on the matching row leaves the animation as it was.
                if (TextUtils.equals(playState.item?.noteItemDetailsId, item.noteItemDetailsId)) {
                    if (playState.isTranslation()) {
                        itemView.startTranslationRotationAnim()
                    }
                    if (playState.isTheOriginal()) {
                        itemView.startTheOriginalRotationAnim()
                    }
                } else {
                    itemView.stopAnim()
                }
            }

            is PhoneticTranslationPlayState.Play -> {
                if (TextUtils.equals(playState.item?.noteItemDetailsId, item.noteItemDetailsId)) {
                    if (playState.isTranslation()) {
                        itemView.startTranslationPlayAnim()
                    }
                    if (playState.isTheOriginal()) {
                        itemView.startTheOriginalPlayAnim()
                    }
                } else {
                    itemView.stopAnim()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): BaseViewHolder {
        val itemView = PhoneticTranslationLeftItemView(parent.context)

        val baseViewHolder = BaseViewHolder(itemView)

        // The top icon sends 0 and the second play view sends 1 as the first argument, with the
        // row position as positionX; rows that are not NoteInfoItemDetails are ignored.
        itemView.bind.layoutTranslateChatTopIcon.onClick {
            val position = getPosition(baseViewHolder)
            adapter.items.getOrNull(position)
                ?.let { it as? NoteInfoItemDetails }
                ?.also {
                    onClickData(0, position, it)
                }
        }

        itemView.bind.layoutPhoneticTranslation2PlayV.onClick {
            val position = getPosition(baseViewHolder)
            adapter.items.getOrNull(position)
                ?.let { it as? NoteInfoItemDetails }
                ?.also {
                    onClickData(1, position, it)
                }
        }

        // Returns a code: -1 for Normal, for another row or for an unknown role; Down gives 1 for
        // role 0 and 4 for role 1; Play gives 2 for role 0 and 5 for role 1. Example: Play with
        // role 1 on this row's id returns 5.
        itemView.setPlayingCallback {
            val position = getPosition(baseViewHolder)

            val playState = (adapter as PhoneticTranslationAdapter).mPhoneticTranslationPlayState
            // If the position is out of range the item is null, and the ids then match only when
            // the state's id is also null.
            val item = adapter.items.getOrNull(position)?.let { it as? NoteInfoItemDetails }
            when (playState) {
                is PhoneticTranslationPlayState.Normal -> {
                    -1
                }

                is PhoneticTranslationPlayState.Down -> {
                    if (TextUtils.equals(
                            playState.item?.noteItemDetailsId,
                            item?.noteItemDetailsId,
                        )
                    ) {
                        when (playState.role) {
                            0 -> 1
                            1 -> 4
                            else -> -1
                        }
                    } else -1
                }

                is PhoneticTranslationPlayState.Play -> {
                    if (TextUtils.equals(
                            playState.item?.noteItemDetailsId,
                            item?.noteItemDetailsId,
                        )
                    ) {
                        when (playState.role) {
                            0 -> 2
                            1 -> 5
                            else -> -1
                        }
                    } else -1
                }
            }
        }
        return baseViewHolder
    }

    /**
     * Implementations get the click code 0 or 1 first and the adapter position second.
     */
    abstract fun onClickData(
        position: Int,
        positionX: Int,
        infoItemDetails: NoteInfoItemDetails,
    )
}
