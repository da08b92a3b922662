/*
 * Supplies an overlay item view: an ErrorLayout built directly in code, with the note-list mode
 * turned off and the title taken from the "data" string extra.
 */
package app.ui.click

import android.content.Context
import android.os.Bundle
import android.view.View

import app.ui.item.ItemView
import com.galtavo.transaient.ui.page.view.ErrorLayout

class ErrorLayoutViewBinder : ItemView() {

    /**
     * Returns 0 because createView builds the view in code rather than from a layout resource.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun createView(context: Context): View {
        return ErrorLayout(context, null)
    }

    override fun onViewReady(context: Context?, view: View?) {
    }

    override fun onInitView(view: View?, extras: Bundle?) {
        val errorLayout = view as ErrorLayout
        errorLayout.setNoNoteList(false)
        // If extras or the "data" string is null, the method returns early and the title stays
        // unchanged, but setNoNoteList(false) has already run.
        errorLayout.setTitle(extras?.getString("data") ?: return)
    }

    override fun isOverlay(): Boolean {
        return true
    }
}
