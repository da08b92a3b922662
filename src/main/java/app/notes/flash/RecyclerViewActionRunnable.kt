package app.notes.flash

import android.content.Context
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView

/**
 * Type 0 opens translation, and every other value saves.
 */
fun getContextAction(view: ElneZoRecyclerView, context: Context, type: Int): () -> Unit = {
    when (type) {
        0 -> view.openTranslate(context)
        else -> view.save(context)
    }
}
