package app.errors

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NoteListListener(val fragment: NoteListFragment) : fe.e_2, fe.d_2 {

    override fun a(layout: SmartRefreshLayout) {
        // A refresh sends an action that carries no note id.
        fragment.noteListRequest.input(NoteListRefreshAction())
    }

    // Requests the page that follows the last note shown in the list.
    override fun b(refreshLayout: de.c) {
        val multiTypeAdapter = fragment.binding.recyclerview.getAdapter()
        multiTypeAdapter as MultiTypeAdapter
        val items = multiTypeAdapter.getItems()
        val it = eg.t_2.F0(yc.a_2.A(items), items)
        // Throws ClassCastException unless the item is a NoteInfoVm whose model is a NoteInfo. Its
        // noteNetId is the id sent with the load-more request.
        val noteInfo = (it as NoteInfoVm).model as NoteInfo
        fragment.noteListRequest.input(NoteListLoadMoreAction(noteInfo.noteNetId))
    }
}
