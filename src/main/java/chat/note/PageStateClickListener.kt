/*
 * Routes a view-bound callback by kind: 0 for AiChatFragment, 1 for AiChatSceneActivity and any
 * other value for OfflineRecordNoteOriginDetailsFragment, casting target and extra to match. Kind
 * 0 and the default branch read the MivoViaEvent tagged on the target's current page layout and
 * pass it to the callback held in a Ref.ObjectRef. Kind 1 delegates to invokeInitViewLambda1 along
 * with the bound view.
 */
package chat.note

import android.view.View
import app.loadstate.MivoViaEvent
import app.ui.item.ViewCallback
import com.talrefen.base.R
import com.galtavo.transaient.ui.chat.chat.AiChatFragment
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref

class PageStateClickListener(private val kind: Int, private val target: Any, private val extra: Serializable) : ViewCallback, Serializable {
    /**
     * A target or extra whose type does not match the kind throws ClassCastException.
     */
    override fun onViewBound(view: View): Unit {
        when (kind) {
            0 -> (target as AiChatFragment).run {
                val initialState = AiChatFragment.INITIAL_STATE
                (extra as Ref.ObjectRef<*>).run {
                    // Passes the MivoViaEvent stored under state_page_tag on the current page
                    // layout to the callback held in the ref. If there is no page, no tag, or no
                    // callback, nothing happens.
                    val mivoViaEvent = currentPageState?.layout?.getTag(R.id.state_page_tag) as? MivoViaEvent
                    if (mivoViaEvent != null) {
                        (element as ((MivoViaEvent) -> Unit)?)?.invoke(mivoViaEvent)
                    }
                }
            }
            // Only this branch passes the bound view on.
            1 -> AiChatSceneActivity.invokeInitViewLambda1(target as AiChatSceneActivity, extra as (Any?) -> Unit, view)
            else -> (target as OfflineRecordNoteOriginDetailsFragment).run {
                val default_flag = OfflineRecordNoteOriginDetailsFragment.DEFAULT_FLAG
                (extra as Ref.ObjectRef<*>).run {
                    // This is the same lookup as kind 0, except that currentPageState is read from
                    // the note fragment; a missing page, tag or callback does nothing.
                    val mivoViaEvent = currentPageState?.layout?.getTag(R.id.state_page_tag) as? MivoViaEvent
                    if (mivoViaEvent != null) {
                        (element as ((MivoViaEvent) -> Unit)?)?.invoke(mivoViaEvent)
                    }
                }
            }
        }
    }
}
