/*
 * Binds the left row of a phonetic translation list. It sets the original and translated text,
 * shows or hides the translation block from a cached setting, and sizes the text from the
 * adapter's font settings. It then starts or stops the row's two play controls from the adapter's
 * playState. Role 0 belongs to layoutTranslateChatTopIcon and role 1 to
 * layoutPhoneticTranslation2PlayV, both in the bind and in the click actions wired at creation.
 * playingCallback returns a code for the current play state of whatever item the holder shows when
 * it is called.
 */
package app.note.binder

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationLeftItemView
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithIndex
import app.note.model.NoteItemWithRole
import app.reflect.setTextSizePtRes

abstract class PhoneticTranslationBinder : ItemViewBinder<NoteInfoItemDetails, BaseViewHolder>() {
    final override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        val translationAdapter = adapter as PhoneticTranslationAdapter
        val root = holder.itemView as PhoneticTranslationLeftItemView
        // The cached choice is keyed on whether the note is a video transcription. The icon flag
        // below uses the segment's own scene instead.
        val showTranslation = ServiceHub.getCacheInterface().getPhoneticTranslationShowTranslation(translationAdapter.noteInfo?.noteScene == SceneType.VideoTranscription)
        val fontSize = translationAdapter.fontSettings
        val shouldShowTranslateIcon = item.notesScene != SceneType.VideoTranscription
        root.bind.layoutTranslateChatLeftTopText.setText(item.details)
        root.bind.translationText.setText(item.translation)
        root.bind.layoutTranslateChatTopContent.setViewVisible(shouldShowTranslateIcon)
        root.bind.layoutTranslateChatLeftContent.setViewVisible(shouldShowTranslateIcon)
        // This must run before the play-state checks. For role 1 on a NoteItemWithRole, playback
        // starts only if this step left layoutPhoneticTranslation2PlayV visible.
        if (showTranslation) {
            root.bind.translationText.showView()
            root.bind.translationDivider.showView()
            root.bind.layoutPhoneticTranslation2PlayV.showView()
        } else {
            root.bind.translationText.hideView()
            root.bind.translationDivider.hideView()
            root.bind.layoutPhoneticTranslation2PlayV.hideView()
        }
        root.bind.translationText.setTextSizePtRes(fontSize.size)
        root.bind.layoutTranslateChatLeftTopText.setTextSizePtRes(fontSize.size)
        val playState = translationAdapter.playState
        // Only the row whose item id matches the play state's details id is started, by role.
        // Every non-matching row stops both controls, so a recycled view does not carry another
        // row's animation. Play states of any other kind leave both controls as they are.
        if (playState is NoteItemWithIndex) {
            val currentIndexPlayData = playState.details
            if (TextUtils.equals(currentIndexPlayData?.noteItemDetailsId, item.noteItemDetailsId)) {
                val role = playState.role
                // For NoteItemWithIndex, role 1 starts the rotation on the whole row, and role 0
                // starts it on the top icon.
                if (role == 1) {
                    root.startRotationAnim()
                }
                if (role == 0) {
                    root.bind.layoutTranslateChatTopIcon.startRotation()
                }
            } else {
                root.bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
                root.bind.layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
            }
        } else if (playState == EmptyNoteItem.EMPTY) {
            root.bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
            root.bind.layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
        } else if (playState is NoteItemWithRole) {
            val currentDetailsActionPlayData = playState.details
            if (TextUtils.equals(currentDetailsActionPlayData?.noteItemDetailsId, item.noteItemDetailsId)) {
                val role = playState.role
                if (role == 1) {
                    // When translation is switched off, the play control is hidden, and it is
                    // stopped here instead of started.
                    if (root.bind.layoutPhoneticTranslation2PlayV.visibility == View.VISIBLE) {
                        root.bind.layoutPhoneticTranslation2PlayV.startPlaying()
                    } else {
                        root.bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
                    }
                }
                if (role == 0) {
                    Log.e("stopPlayAnim", "startTheOriginalAnim  this=" + root)
                    root.bind.layoutTranslateChatTopIcon.startPlaying()
                }
            } else {
                root.bind.layoutPhoneticTranslation2PlayV.stopPlaying("onBindViewHolder14")
                root.bind.layoutTranslateChatTopIcon.stopPlaying("onBindViewHolder17")
            }
        }
    }

    final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = PhoneticTranslationLeftItemView(parent.context, null)
        // the row spans the list, as the right speaker's rows do
        view.layoutParams = RecyclerView.LayoutParams(-1, -2)
        val viewHolder = BaseViewHolder(view)
        // The last argument pairs each control with the role the bind starts it for: 0 for the top
        // icon, 1 for the play control.
        view.bind.layoutTranslateChatTopIcon
            .setThrottledClickListener(200L, PlayClickAction(this, viewHolder, 0))
        view.bind.layoutPhoneticTranslation2PlayV
            .setThrottledClickListener(200L, PlayClickAction(this, viewHolder, 1))
        // The position is looked up on each call. A NoteItemWithIndex matching this row gives 1
        // for role 0 and 4 for role 1. A NoteItemWithRole gives 2 for role 0 and 5 for role 1.
        // Anything else gives -1: no match, an empty state, another role or another kind.
        view.playingCallback = {
            val position = getPosition(viewHolder)
            val phoneticTranslationAdapter = adapter as PhoneticTranslationAdapter
            val type = phoneticTranslationAdapter.playState
            val details = adapter.items.getOrNull(position) as? NoteInfoItemDetails
            if (type is EmptyNoteItem) {
                -1
            } else if (type is NoteItemWithIndex) {
                val currentIndexPlayData = type.details
                if (TextUtils.equals(currentIndexPlayData?.noteItemDetailsId, details?.noteItemDetailsId)) {
                    val role = type.role
                    if (role == 0) {
                        1
                    } else if (role == 1) {
                        4
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            } else if (type is NoteItemWithRole) {
                val currentDetailsActionPlayData = type.details
                if (TextUtils.equals(currentDetailsActionPlayData?.noteItemDetailsId, details?.noteItemDetailsId)) {
                    val role = type.role
                    if (role == 0) {
                        2
                    } else if (role == 1) {
                        5
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            } else {
                -1
            }
        }
        return viewHolder
    }
}
