/*
 * Updates the manage screen's toolbar title, select-all toggle and bottom actions whenever the
 * number of selected notes changes.
 */
package app.note.manage

import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.set.manage.ManageActivity

class SelectionCountObserver(private val activity: ManageActivity) : (Any?) -> Unit {
    override fun invoke(selectedCount: Any?) {
        // Accepts any Number, so the count can arrive as an Int or a Long.
        val count = (selectedCount as Number).toInt()
        val binding = activity.binding
        if (binding.nrvManageActivityList.noteAdapter.selectMode) {
            binding.textViewToolbarTitle.text = "已选择${count}条笔记"
            val total = binding.nrvManageActivityList.adapter?.itemCount
            // total is null when there is no adapter, and then it never equals count. With 5
            // adapter items, 5 selected shows cancel-all and marks the toggle selected, while 3
            // selected shows select-all.
            if (total == count) {
                binding.noteImportEditTv.text = CompatUtils.getStringRes(R.string.cancel_all_cbda75)
                binding.noteImportEditTv.isSelected = true
            } else {
                binding.noteImportEditTv.text = CompatUtils.getStringRes(R.string.select_all)
                binding.noteImportEditTv.isSelected = false
            }
            // Delete and download turn on only for a count above zero, which undoes the disabled
            // start set when selection mode begins.
            val enable = count > 0
            binding.activityManagerBottomDeleteLl.isEnabled = enable
            binding.activityManagerBottomDownLl.isEnabled = enable
            binding.activityManagerBottomDeleteIv.isSelected = enable
            binding.activityManagerBottomDeleteTv.isEnabled = enable
            binding.activityManagerBottomDownIv.isSelected = enable
            binding.activityManagerBottomDownTv.isEnabled = enable
        } else {
            binding.textViewToolbarTitle.text = CompatUtils.getStringRes(R.string.cloud_storage_space_a176b3)
        }
    }
}
