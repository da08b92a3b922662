/*
 * Binds one note detail as the right-hand row of a phonetic translation list and keeps its two
 * play indicators in step with the adapter's play state. onCreateViewHolder builds the row view in
 * code once per holder, then wires both play buttons and the playing callback to that holder.
 * onBindViewHolder reads font size, scene and playState from the owning
 * PhoneticTranslationAdapter, fills the texts and visibility, and only then starts or stops the
 * indicators. That order matters because the role 1 branch checks whether the translation play
 * view is visible.
 */
package app.note.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithIndex
import app.note.model.NoteItemWithRole
import app.reflect.setTextSizePtRes
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationRightItemView

/**
 * Both overrides are final, so subclasses inherit view creation and binding unchanged.
 */
abstract class PhoneticTranslationRightBinder : ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {
    final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val mContext = parent.context
        val mItemBinding = PhoneticTranslationRightItemView(mContext, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        mItemBinding.layoutParams = RecyclerView.LayoutParams(-1, -2)
        val holder = BaseViewHolder(mItemBinding)
        // The last argument is the role number that onBindViewHolder compares with playState.role:
        // 0 for this top icon, 1 for the translation play view. Taps closer together than 200 ms
        // are throttled.
        mItemBinding.bind.layoutTranslateChatTopIcon.setThrottledClickListener(200L, PlayClickAction(this, holder, 0))
        mItemBinding.bind.itemPhoneticTranslationRight2PalyV.setThrottledClickListener(200L, PlayClickAction(this, holder, 1))
        // The callback is set once per holder rather than on every bind, so it keeps pointing at
        // this holder after the view is rebound to another item.
        mItemBinding.playingCallback = RightPlayingTypeLambda(this, holder)
        return holder
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        val mHolder = holder
        val mItem = item

        // Throws ClassCastException if this binder is registered with any adapter other than
        // PhoneticTranslationAdapter.
        val adapter = adapter as PhoneticTranslationAdapter
        val mItemBinding = mHolder.itemView as PhoneticTranslationRightItemView

        // 是否显示译文
        val showTranslation = ServiceHub.getCacheInterface()
            .getPhoneticTranslationShowTranslation(adapter.noteInfo?.noteScene == SceneType.VideoTranscription)
        // 原文字号
        val textSize = adapter.fontSettings.size
        // 非视频转录 显示语言标签、图标
        val visible = mItem.notesScene != SceneType.VideoTranscription
        // visible comes from the item's own notesScene, while showTranslation is looked up with
        // the adapter's noteInfo scene, so the two can disagree for the same row.
        with(mItemBinding.bind) {
            itemPhoneticTranslationRight2Text.text = mItem.details
            itemPhoneticTranslationRight2Translation.text = mItem.translation
            // 非视频转录 显示语言标签、图标
            layoutTranslateChatTopContent.setViewVisible(visible)
            layoutTranslateChatLeftContent.setViewVisible(visible)

            // 设置右侧文本
            itemPhoneticTranslationRight2Translation.setViewVisible(showTranslation)
            // 分隔线
            layoutTranslateChatLeftDivider.setViewVisible(showTranslation)
            // 单句播放
            itemPhoneticTranslationRight2PalyV.setViewVisible(showTranslation && !mItem.translation.isNullOrEmpty() && !mItem.targetLanguage?.langCn.isNullOrEmpty())

            // 设置字体大小
            itemPhoneticTranslationRight2Translation.setTextSizePtRes(textSize) // 右侧文本大小
            itemPhoneticTranslationRight2Text.setTextSizePtRes(textSize)

            // A playState that matches none of these branches leaves both indicators as they were,
            // which on a recycled view may be the previous item's state.
            when (val playState = adapter.playState) {
                is NoteItemWithIndex -> {
                    if (playState.details?.noteItemDetailsId == mItem.noteItemDetailsId) {
                        if (playState.role == 1) {
                            if (itemPhoneticTranslationRight2PalyV.isVisible) {
                                itemPhoneticTranslationRight2PalyV.startRotation()
                            } else {
                                itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                            }
                        }
                        // This check is separate from the role 1 check, so in this branch any
                        // other role leaves both indicators untouched, unlike the NoteItemWithRole
                        // branch.
                        if (playState.role == 0) {
                            layoutTranslateChatTopIcon.startRotation()
                        }
                    } else {
                        itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                        layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
                    }
                }
                EmptyNoteItem.EMPTY -> {
                    itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                    layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
                }
                is NoteItemWithRole -> {
                    // The id match works as in the branch above, but the matching indicator uses
                    // startPlaying instead of startRotation.
                    if (playState.details?.noteItemDetailsId == mItem.noteItemDetailsId) {
                        if (playState.role == 1) {
                            if (itemPhoneticTranslationRight2PalyV.isVisible) {
                                itemPhoneticTranslationRight2PalyV.startPlaying()
                            } else {
                                itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                            }
                        } else if (playState.role == 0) {
                            layoutTranslateChatTopIcon.startPlaying()
                        } else {
                            // A role other than 0 or 1 stops both indicators, even on the row that
                            // matches.
                            itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                            layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
                        }
                    } else {
                        itemPhoneticTranslationRight2PalyV.stopPlaying("onBindViewHolder14")
                        layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
                    }
                }
            }
        }
    }

}
