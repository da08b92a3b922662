/*
 * Connects a NoteListFragment's refresh layout to its note list request. Pull to refresh sends a
 * NoteTextSection, and loading more sends a NoteNameSection built from the noteNetId of the last
 * listed note. An empty list ends the load-more gesture at once without sending any request.
 */
package app.errors

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NoteListListener(val fragment: NoteListFragment) : OnRefreshListener, OnLoadMoreListener {

    override fun onRefresh(layout: RefreshLayout) {
        fragment.noteListRequest.input(NoteTextSection())
    }

    // Requests the page that follows the last note shown in the list.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val multiTypeAdapter = fragment.binding.recyclerview.adapter
        multiTypeAdapter as MultiTypeAdapter
        val items = multiTypeAdapter.getItems()
        val it = items.lastOrNull()
        if (it == null) {
            refreshLayout.finishLoadMore()
            return
        }
        // The last item must be a NoteInfoVm whose model is a NoteInfo, or this throws
        // ClassCastException.
        val noteInfo = (it as NoteInfoVm).model as NoteInfo
        fragment.noteListRequest.input(NoteNameSection(noteInfo.noteNetId))
    }
}
