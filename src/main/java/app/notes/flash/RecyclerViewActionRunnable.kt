/*
 * Wraps a footer action of an ElneZoRecyclerView as a no-argument function; type 0 opens
 * translation and any other type saves, both with the given context.
 */
package app.notes.flash

import android.content.Context
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView

/** The footer's translate (0) and save (1) actions. */
class RecyclerViewActionRunnable(view: ElneZoRecyclerView, context: Context, type: Int) : () -> Unit by getContextAction(view, context, type)

fun getContextAction(view: ElneZoRecyclerView, context: Context, type: Int): () -> Unit = {
    when (type) {
        0 -> view.openTranslate(context)
        else -> view.save(context)
    }
}
