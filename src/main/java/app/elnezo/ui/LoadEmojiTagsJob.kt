/*
 * Loads the emoji tags from the global data and puts them in the dialog's list. It makes sure an
 * unclassified entry exists and chooses the starting selection before the list is shown.
 */
package app.elnezo.ui

import android.text.TextUtils
import androidx.core.content.f_2
import app.insets.showToast
import app.reflect.CompatUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.general.GlobalBean
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog
import kotlinx.coroutines.CoroutineScope

suspend fun loadEmojiTags(scope: CoroutineScope, dialog: LabelDialog) {
    // getOrNull turns a failed fetch into null, so a failure takes the same empty path below.
    val global: GlobalBean? = f_2.k(Unit).global(true).getOrNull()
    var tags = global?.emojiTag ?: emptyList()
    if (tags.isEmpty()) {
        dialog.dismiss()
        CompatUtils.getStringRes(R.string.data_exception_6cf375).showToast()
        return
    }
    // An unclassified entry with code "-1" and an empty emoji is put at index 0 only when none
    // exists. It is added to a mutable copy, so the fetched list is left unchanged.
    if (tags.firstOrNull { TextUtils.equals(it.code, "-1") } == null) {
        tags = tags.toMutableList().also { it.add(0, EmojiTag("", "-1", CompatUtils.getStringRes(R.string.unclassified))) }
    }
    // The note's stored code is matched first. If the note's emojiTag matches no tag, the "-1"
    // entry is selected.
    val selected = tags.firstOrNull { TextUtils.equals(dialog.note.emojiTag, it.code) } ?: tags.firstOrNull { TextUtils.equals(it.code, "-1") }
    dialog.selectedTag = selected ?: tags.getOrNull(0)
    dialog.binding.recyclerView.let { it.getAdapter() as MultiTypeAdapter }.apply {
        setItems(tags)
        notifyDataSetChanged()
    }
}
