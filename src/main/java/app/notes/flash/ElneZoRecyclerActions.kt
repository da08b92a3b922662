/*
 * Maps an action type to the closure a row or button of an ElneZoRecyclerView runs;
 * ElneZoRecyclerActions delegates invoke to the closure picked once at construction. Each closure
 * reads view.adapter.request when it runs, not when it is built.
 */
package app.notes.flash

import app.elnezo.details.EditContent
import app.elnezo.details.RequestDetailsEvent
import app.elnezo.details.RequestTranslateEvent
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView

/** The action of [type] on the list [view], as the list's rows and buttons call it. */
class ElneZoRecyclerActions(view: ElneZoRecyclerView, type: Int) : () -> Unit by getAction(view, type)

/**
 * Type 0 sends a RequestDetailsEvent, 1 sends EditContent, 2 enters edit mode, 3 requests a
 * translation, 4 runs the add-image listener, and any other value opens the AI chat.
 */
fun getAction(view: ElneZoRecyclerView, type: Int): () -> Unit = when (type) {
    0 -> {
        {
            view.adapter.request?.apply {
                this.noteInfo?.let {
                    this.input(RequestDetailsEvent(1, it))
                }
            }
        }
    }

    1 -> {
        { view.adapter.request?.updateDetails(EditContent.instance) }
    }

    2 -> {
        { view.setEditMode(true) }
    }

    3 -> {
        {
            view.adapter.request?.apply {
                // The translation uses the details' targetLangCode; nothing is sent if request,
                // noteInfo or flashNoteInfoItemDetails is null.
                this.noteInfo?.let { info ->
                    info.flashNoteInfoItemDetails?.let { details ->
                        view.adapter.request?.input(RequestTranslateEvent(details.targetLangCode))
                    }
                }
            }
        }
    }

    4 -> {
        {
            view.onAddImageClickListener?.invoke()
        }
    }

    else -> {
        { view.openAiChat() }
    }
}
