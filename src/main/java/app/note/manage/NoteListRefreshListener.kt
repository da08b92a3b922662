/*
 * Passes the note list's pull-to-refresh and load-more gestures on to the activity's
 * noteListRequest. A refresh sends a new NoteTextSection. Load-more reads the adapter's last item
 * and sends a NoteNameSection built from that note's noteNetId.
 */
package app.note.manage

import app.errors.NoteNameSection
import app.errors.NoteTextSection
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NoteListRefreshListener(val activity: ManageActivity) :
    OnRefreshListener, OnLoadMoreListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.noteListRequest.input(NoteTextSection())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val adapter:MultiTypeAdapter = activity.binding!!.nrvManageActivityList.adapter as MultiTypeAdapter
        val items = adapter.items
        // Continue loading after the last note currently in the list
        val builder = items.getOrNull(items.lastIndex)

        // An empty list gives null here, and a last row that is not a NoteInfoVm fails this check,
        // so in both cases no request is sent and nothing here finishes the load-more on
        // refreshLayout.
        if (builder is NoteInfoVm) {
            val model = builder.model as NoteInfo
            activity.noteListRequest.input(NoteNameSection(model.noteNetId))
        }

    }

}
