/*
 * Binds note detail items to a right-side row view in a RecyclerView, showing the item's data and
 * the adapter's shared play state as animations. Every bind casts the adapter to
 * PhoneticTranslationAdapter and reads its play state, translation flag and font settings. Clicks
 * and the view's playing callback look up the holder's position when the event fires. Clicks hand
 * the matching item to the subclass's onClickData.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationPlayState
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationRightItemView

/**
 * Subclasses supply onClickData. The binder only works when attached to a
 * PhoneticTranslationAdapter, because both binding and creation cast to it.
 */
abstract class PhoneticTranslationRightItemViewBinder :
    ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        // This cast throws ClassCastException if the binder is registered with any other adapter.
        val adapter = adapter as PhoneticTranslationAdapter
        val view = holder.itemView as PhoneticTranslationRightItemView
        // The last argument is true for every scene except VideoTranscription.
        view.setData(
            item,
            adapter.showTranslation(),
            adapter.mVoiceTranslationFontSettings,
            item.notesScene != SceneType.VideoTranscription
        )
        //播放状态
        when (val state = adapter.mPhoneticTranslationPlayState) {
            // In the Normal state every row stops its animation.
            PhoneticTranslationPlayState.Normal -> {
                view.stopAnim()
            }

            is PhoneticTranslationPlayState.Down -> {
                // Only the row whose noteItemDetailsId matches the state's item animates, and
                // TextUtils.equals also counts two nulls as a match. Both checks run
                // independently. If neither holds on the matching row, its animation is left
                // unchanged.
                if (TextUtils.equals(state.item?.noteItemDetailsId, item.noteItemDetailsId)) {
                    if (state.isTranslation()) {
                        view.startTranslationRotationAnim()
                    }

                    if (state.isTheOriginal()) {
                        view.startTheOriginalRotationAnim()
                    }
                } else {
                    view.stopAnim()
                }
            }

            is PhoneticTranslationPlayState.Play -> {
                // Translation takes precedence over the original here, and a matching row with
                // neither flag is stopped.
                if (TextUtils.equals(state.item?.noteItemDetailsId, item.noteItemDetailsId)) {
                    if (state.isTranslation()) {
                        view.startTranslationPlayAnim()
                    } else
                        if (state.isTheOriginal()) {
                            view.startTheOriginalPlayAnim()
                        } else {
                            view.stopAnim()
                        }
                } else {
                    view.stopAnim()
                }
            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val context = parent.context

        val view = PhoneticTranslationRightItemView(context)
        // The view is built in code and the inflater is unused, so the layout params are set here:
        // full width, wrapped height.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        val holder = BaseViewHolder(view)
        // Listeners are attached once per holder. Because the position is looked up at click time,
        // recycled holders report their current row.
        view.bind.layoutTranslateChatTopIcon.onClick {
            onTopIconClick(this, holder, it)
        }
        view.bind.itemPhoneticTranslationRight2PalyV.onClick {
            onPlayButtonClick(this, holder, it)
        }
        // The callback returns a code from the play state. For the matching row, Down gives 1 for
        // role 0 and 4 for role 1, and Play gives 2 for role 0 and 5 for role 1. Any other role, a
        // non-matching row or the Normal state gives -1. For example, Play with role 1 on this row
        // yields 5.
        view.setPlayingCallback {
            val position = getPosition(holder)
            val adapter = adapter as PhoneticTranslationAdapter
            val playState = adapter.mPhoneticTranslationPlayState
            // A position outside items gives null data, which matches only a state item whose id
            // is null.
            val data = adapter.items.getOrNull(position) as? NoteInfoItemDetails
            when (playState) {
                PhoneticTranslationPlayState.Normal -> -1
                is PhoneticTranslationPlayState.Down -> {
                    if (TextUtils.equals(
                            playState.item?.noteItemDetailsId,
                            data?.noteItemDetailsId
                        )
                    ) {
                        if (playState.role == 0) {
                            1
                        } else
                            if (playState.role == 1) {
                                4
                            } else {
                                -1
                            }
                    } else {
                        -1
                    }
                }
                is PhoneticTranslationPlayState.Play -> {
                    if (TextUtils.equals(
                            playState.item?.noteItemDetailsId,
                            data?.noteItemDetailsId
                        )
                    ) {
                        if (playState.role == 0) {
                            2
                        } else
                            if (playState.role == 1) {
                                5
                            } else {
                                -1
                            }
                    } else {
                        -1
                    }
                }
            }
        }
        return holder
    }

    /**
     *  type 0-top_icon 1-play_button
     */
    abstract fun onClickData(type: Int, position: Int, item: NoteInfoItemDetails)

    companion object {
        @JvmStatic
        private fun onTopIconClick(
            binder: PhoneticTranslationRightItemViewBinder,
            holder: BaseViewHolder,
            view: View
        ) {
            val position = binder.getPosition(holder)
            val adapter = binder.adapter
            // If the position has no item, or the item is not a NoteInfoItemDetails, the click is
            // ignored.
            when (val data = adapter.items.getOrNull(position)) {
                is NoteInfoItemDetails -> {
                    //顶部icon点击
                    binder.onClickData(
                        0, position,
                        data
                    )
                }
            }
        }

        @JvmStatic
        private fun onPlayButtonClick(
            binder: PhoneticTranslationRightItemViewBinder,
            holder: BaseViewHolder,
            view: View
        ) {
            // This uses the same lookup as the top icon but reports type 1.
            val position = binder.getPosition(holder)
            val adapter = binder.adapter
            when (val data = adapter.items.getOrNull(position)) {
                is NoteInfoItemDetails -> {
                    //播放
                    binder.onClickData(
                        1,
                        position,
                        data
                    )
                }
            }
        }
    }

}
