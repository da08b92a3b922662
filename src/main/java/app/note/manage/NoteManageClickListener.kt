package app.note.manage

import android.view.View
import app.insets.showToast
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import dialogs.createConfirmDialog
import earphone.storage.state.SwitchCallback
import app.reflect.getStringRes

/**
 * One instance per control; action picks the behaviour: 0 search, 1 back, 2 select-all toggle, 3
 * delete, any other value download.
 */
class NoteManageClickListener(
    val activity: ManageActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                ServiceHub.getRouter().startLauncher(activity, "transaient://com.dalsaria.earphone/search")
            }

            // In select mode, back only leaves select mode; otherwise it exits the screen.
            1 -> {
                val rv = activity.binding!!.nrvManageActivityList
                val adapter = rv.adapter as NoteAdapter?
                if (adapter!!.selectMode) {
                    adapter.selectMode = false
                    // The header is re-added only when absent, so repeated exits never stack
                    // headers.
                    if (adapter.header.itemSize == 0) {
                        adapter.addHeader("xxxxx")
                    }
                    activity.binding!!.noteImportEditTv.isSelected = false
                    activity.binding!!.noteImportEditTv.text = getStringRes(R.string.select_all)
                } else {
                    activity.handleUserBackExit()
                }
            }

            2 -> {
                val adapter1 = activity.binding!!.nrvManageActivityList.adapter
                // An empty list leaves the header and selection untouched.
                if (adapter1 != null && adapter1.itemCount == 0) {
                    return
                }
                val adapter = activity.binding!!.nrvManageActivityList.adapter as NoteAdapter?
                adapter!!.removeHeader(0)
                // A selected button means everything is selected now, so this tap clears all.
                if (v.isSelected) {
                    val items = adapter.items as ArrayList<NoteInfoVm>
                    for (vm in items) {
                        vm.isSelect = false
                    }
                    adapter.notifyDataSetChanged()
                    activity.binding!!.nrvManageActivityList.mSelectCallback?.invoke(0)
                    activity.binding!!.noteImportEditTv.isSelected = false
                    activity.binding!!.noteImportEditTv.text = getStringRes(R.string.select_all)
                    activity.binding!!.textViewToolbarTitle.text = "已选择0条笔记"
                } else {
                    val items = adapter.items as ArrayList<NoteInfoVm>
                    for (vm in items) {
                        vm.isSelect = true
                    }
                    adapter.notifyDataSetChanged()
                    activity.binding!!.nrvManageActivityList.mSelectCallback?.invoke(items.size)
                    activity.binding!!.noteImportEditTv.isSelected = true
                    activity.binding!!.noteImportEditTv.text = getStringRes(R.string.cancel_all_cbda75)
                    // The count is the adapter's itemCount, 0 when there is no adapter; with 12
                    // notes the text ends in "12条笔记".
                    activity.binding!!.textViewToolbarTitle.text = getStringRes(R.string.selected_f08afd) + (activity.binding!!.nrvManageActivityList.adapter?.itemCount
                        ?: 0) + "条笔记"
                }
            }

            3 -> {
                val adapter = activity.binding!!.nrvManageActivityList.adapter
                val deleteItem = (adapter as NoteAdapter?)!!.selectedModels

                //验证
                if (deleteItem.isEmpty()) {
                    showToast(getStringRes(R.string.please_select_the_notes_to_be_deleted_345f14))
                    return
                }
                // SwitchCallback code 8 receives the selected notes and runs once the dialog is
                // confirmed.
                DeleteConfirmDialog(activity, getStringRes(R.string.are_you_sure_to_delete_0947bf), "确认删除笔记吗？", SwitchCallback(
                    8,
                    activity,
                    deleteItem
                ))
                    .show()
            }

            else -> {
                val adapter1 =
                    activity.binding!!.nrvManageActivityList.adapter as NoteAdapter?

                //验证是否选中
                val downLoadNotes = adapter1!!.selectedModels as ArrayList<*>
                if (downLoadNotes.isEmpty()) {
                    showToast(getStringRes(R.string.please_select_the_notes_you_want_to_download_0b5bfa))
                    return
                }
                // Download overwrites local notes, so it runs only after this confirmation with
                // code 56.
                createConfirmDialog(activity, "确认覆盖吗？", "确认云端笔记是否覆盖本地笔记？", null, null, DeviceSeenEvent(activity,
                    downLoadNotes), 56).show()
            }
        }
    }
}
