package app.note.manage

import app.events.RefreshEvent
import app.uilisteners.ItemCallback
import app.uilisteners.RefreshLayoutCallback
import app.errors.NoteNameSection
import app.errors.NoteTextSection
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NoteListRefreshListener(val activity: ManageActivity) :
    RefreshLayoutCallback, ItemCallback {

    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        // Refresh requests from the start, with no cursor.
        activity.noteListRequest.input(NoteTextSection())
    }

    override fun onItem(data: RefreshEvent) {
        val adapter:MultiTypeAdapter = activity.binding!!.nrvManageActivityList.adapter as MultiTypeAdapter
        val items = adapter.items
        // Continue loading after the last note currently in the list
        val builder = items.getOrNull(items.lastIndex)

        // An empty list or a last item of another type requests no further page.
        if (builder is NoteInfoVm) {
            val model = builder.model as NoteInfo
            // The last note's noteNetId is the cursor for the next page.
            activity.noteListRequest.input(NoteNameSection(model.noteNetId))
        }

    }

}
