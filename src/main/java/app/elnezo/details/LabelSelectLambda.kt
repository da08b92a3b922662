/*
 * Applies a label chosen in a LabelDialog. It stores the tag code on the screen's note and shows
 * either the tag's emoji text or the default label view. It then toasts success, sets the code on
 * the dialog's note and posts an UpdateNoteEmojiTag event for that note.
 */
package app.elnezo.details

import android.text.TextUtils
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.general.EmojiTag
import com.galtavo.string.R
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog
import extensions.makeInvisible
import app.insets.showToast
import extensions.showView
import app.reflect.CompatUtils

class LabelSelectLambda(
    private val activity: ElneZoDetailsActivity,
    private val dialog :LabelDialog
): (EmojiTag) -> Unit {
    override fun invoke(tag: EmojiTag) {
        activity.mElneZoRequest.noteInfo?.emojiTag = tag.code
        activity.binding.apply {
            // A null or empty emoji falls back to the default label view and clears the label
            // text.
            if (!TextUtils.isEmpty(tag.emoji)) {
                activityElneZoDeatilsLabelView.makeInvisible()
                activityElneZoDeatilsLabelTv.text = tag.emoji
                activityElneZoDeatilsLabelTv.showView()
            } else {
                activityElneZoDeatilsLabelTv.makeInvisible()
                activityElneZoDeatilsLabelView.showView()
                activityElneZoDeatilsLabelTv.text = ""
            }
        }
        CompatUtils.getStringRes(R.string.successfully_saved).showToast()
        // The dialog's note is updated even when the request's noteInfo is null and the line above
        // left it untouched.
        dialog.note.apply {
            emojiTag = tag.code
            GlobalEvent.postElneZoEvent(
                ElneZoOperateEvent.UpdateNoteEmojiTag(
                    this,
                    tag
                )
            )
        }
    }

}
