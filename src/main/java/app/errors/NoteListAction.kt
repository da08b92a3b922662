/*
 * Runs the button action on the note list's empty page, chosen by an integer fixed at
 * construction. A type of 0 opens a launcher route through ServiceHub's router, using the
 * fragment's context. Any other value asks the current tab type and, for some tabs, posts
 * HomeSwitchPageEvent("main") on the application-scoped event bus.
 */
package app.errors

import android.content.Context
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.galtavo.transaient.ServiceHub
import kotlin.jvm.internal.Lambda

/**
 * Click action of the note list's empty page; [type] 0 is used for the video call tab.
 */
class NoteListAction(
    val fragment: NoteListFragment,
    val type: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the button is clicked.
                val context: Context = fragment.requireContext()
                // The video call tab's empty page opens a video call.
                ServiceHub.getRouter().startLauncher(context, "transaient://com.dalsaria.earphone/conference")
            }
            else -> {
                fragment.apply {
                    // A null provider or a null tab type makes the click do nothing.
                    tabTypeProvider?.invoke()?.let {
                        when (it) {
                            is NoteTabType.ALLNoteTabType,
                            is NoteTabType.LongNoteTabType,
                            -> {
                                // All-notes and long-note tabs post the same event as the dialogue
                                // tab below. Any other tab type falls to the empty else and does
                                // nothing.
                                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                                    .postEvent(0L, HomeSwitchPageEvent::class.java.name, HomeSwitchPageEvent("main"))
                            }
                            is NoteTabType.DialogueNoteTabType,
                            -> {
                                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                                    .postEvent(0L, HomeSwitchPageEvent::class.java.name, HomeSwitchPageEvent("main"))
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }
}
