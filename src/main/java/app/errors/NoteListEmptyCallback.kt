/*
 * Fills the note list's empty page when the load framework shows it, choosing the button action by
 * tab.
 */
package app.errors

import android.text.TextUtils
import android.view.View
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.string.R
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.page.view.EmptyLayout
import app.gamma.load.ShowCallback
import app.reflect.CompatUtils
import app.ui.click.EmptyLayoutState

/**
 * Keeps the fragment so that each NoteListAction it creates can reach it on click.
 */
class NoteListEmptyCallback(val fragment: NoteListFragment) : ShowCallback {
    override fun showCallback(`class`: Class<*>, view: View) {
        // Only the EmptyLayoutState view is filled; other states are left as shown. That view is
        // cast to EmptyLayout, so it must be one.
        if (`class` == EmptyLayoutState::class.java)
            // The fragment's tag is compared with the video call tab type's string form. A null
            // tag makes TextUtils.equals return false, so such a fragment gets action 1.
            if (TextUtils.equals(NoteTabType.VideoCallNoteTabType.type.toString(), fragment.tag)) {
                (view as EmptyLayout).apply {
                    setContent(
                        title = CompatUtils.getStringRes(R.string.empty_no_record_content_title),
                        subTitle = CompatUtils.getStringRes(R.string.empty_no_record_content_subtitle),
                        action = NoteListAction(fragment, 0),
                        isShowBtn = true
                    )
                }
            } else {
                (view as EmptyLayout).apply {
                    // Same texts and the same visible button as the video call case; only the
                    // action type differs.
                    setContent(
                        title = CompatUtils.getStringRes(R.string.empty_no_record_content_title),
                        subTitle = CompatUtils.getStringRes(R.string.empty_no_record_content_subtitle),
                        action = NoteListAction(fragment, 1),
                        isShowBtn = true
                    )
                }
            }
    }
}
