/*
 * Draws each row of the earbuds' recordings list, choosing what the row shows from the
 * adapter-wide edit mode and the row's own deleting flag and transfer state. submitList keeps its
 * own copy of the rows, hands the adapter a fresh list and redraws everything. bindRecordingItem
 * fills one row's binding: the title, a "duration · size" line, then which of the select box,
 * progress views, status text and action icon are visible. The click handler moves between the
 * whole row in edit mode and the action icon in normal mode, and either one passes the row's rowId
 * to its callback.
 */
package com.galtavo.transaient.ui.offline.record.adapter


import app.reflect.getStringRes
import com.bumptech.glide.d_2
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.databinding.ItemEarphoneRecordingBinding
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem
import earphone.storage.state.ActivityCallbackLambda
import earphone.storage.state.CallNoteItemType
import earphone.storage.state.CompletedState
import earphone.storage.state.DownloadingState
import earphone.storage.state.EarphoneRecordingRowItemVm
import earphone.storage.state.FailedState
import earphone.storage.state.PausedState
import storage.Saving as ProcessingState
import earphone.storage.state.Waiting
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.ViewExtensions.showView
import app.insets.showView
import java.util.Locale
import app.binding.earphone.EarphoneRecordingItemBinder
import app.insets.TimeSizeFormatKt.formatByteSize

class EarphoneRecordingAdapter(
    onTitleClick: ActivityCallbackLambda,
    onMoreClick: ActivityCallbackLambda,
) : MultiTypeAdapter() {

    val onTitleClick = onTitleClick
    val onMoreClick = onMoreClick
    /**
     * Holds exactly the list passed to the latest submitList, cleared and refilled on each call,
     * whatever each row's selected flag says.
     */
    val selectedItems = ArrayList<EarphoneRecordingRowItemVm>()
    /**
     * Read on every bind, so a change shows only on rows bound afterwards, for example after the
     * next submitList redraws them all.
     */
    var editMode = false

    init {
        // Rows whose item is an EarphoneRecordingRowItemVm are drawn by
        // EarphoneRecordingItemBinder, which is built with this adapter.
        register(EarphoneRecordingRowItemVm::class.java, EarphoneRecordingItemBinder(this))
    }

    fun submitList(items: List<EarphoneRecordingRowItemVm>) {
        selectedItems.clear()
        selectedItems.addAll(items)
        // The adapter gets a new list mapped from selectedItems, so later changes to selectedItems
        // do not reach the shown rows until submitList runs again.
        setItems(selectedItems.map { it as Any }.toMutableList())
        notifyDataSetChanged()
    }

    fun bindRecordingItem(holder: BaseDataBindViewHolder<*>, item: EarphoneRecordingRowItemVm) {
        val binding = holder.binding as ItemEarphoneRecordingBinding
        binding.tvTitle.text = (item.model as EarphoneRecordingRowItem).title
        val rowItem = item.model as EarphoneRecordingRowItem
        var durationSeconds = d_2.recordingSeconds(rowItem.offlineRecordSourceType, rowItem.fileSizeBytes)
        // The earbuds list a recording's length in bytes; formatByteSize takes KB.
        val sizeText = formatByteSize((item.model as EarphoneRecordingRowItem).fileSizeBytes / 1024)
        // Negative durations are shown as zero
        if (durationSeconds < 0) {
            durationSeconds = 0
        }
        // Integer division splits the seconds: 3725 gives 3725 / 3600 = 1 hour, 3725 % 3600 = 125
        // and 125 / 60 = 2 minutes, 3725 % 60 = 5 seconds, so "01:02:05"; past 99 hours the hour
        // field simply grows wider.
        val duration = "%02d:%02d:%02d".format(durationSeconds / 3600, durationSeconds % 3600 / 60, durationSeconds % 60)
        binding.tvInfo.text = "$duration · $sizeText"

        if (editMode) {
            binding.tvInfo.showView()
            binding.tvStatus.hideView()
            binding.ivAction.hideView()
            if (item.deleting) {
                binding.flProgress.hideView()
                binding.progressBar.hideView()
                binding.progressBar.isIndeterminate = true
                binding.viewWaiting.hideView()
            } else {
                binding.flProgress.hideView()
                binding.progressBar.isIndeterminate = false
            }
            binding.viewSelect.showView()
            binding.viewSelect.isSelected = item.selected
            // Taps on the whole row reach onTitleClick at most once per 200 ms.
            binding.root.setThrottledClickListener(200L) {
                onTitleClick.invoke(item.model.rowId)
            }
            // A recycled row may still carry the icon handler set by a normal-mode bind, so it is
            // cleared here.
            binding.ivAction.setOnClickListener(null)
        } else {
            binding.tvInfo.showView()
            binding.viewSelect.hideView()
            // Cleared for the same reason in reverse: the view may last have been bound in edit
            // mode.
            binding.root.setOnClickListener(null)
            // A row being deleted shows only an indeterminate spinner and takes no icon taps,
            // whatever its transfer state.
            if (item.deleting) {
                binding.flProgress.showView()
                binding.progressBar.showView()
                binding.progressBar.isIndeterminate = true
                binding.viewWaiting.hideView()
                binding.tvStatus.hideView()
                binding.ivAction.hideView()
                binding.ivAction.setOnClickListener(null)
            } else {
                // Defaults for a row not being deleted; each branch below hides what its state
                // does not use, and a transfer of a type none of them names keeps these defaults
                // plus whatever the view showed at its previous bind.
                binding.flProgress.showView()
                binding.tvStatus.showView()
                binding.ivAction.showView()
                when (item.transfer) {
                    is Waiting -> {
                        binding.tvInfo.showView()
                        binding.flProgress.hideView()
                        binding.progressBar.hideView()
                        binding.viewWaiting.hideView()
                        binding.tvStatus.hideView()
                        binding.ivAction.setImageResource(com.galtavo.transaient.R.drawable.import_box)
                    }

                    is CallNoteItemType -> {
                        binding.tvInfo.hideView()
                        binding.flProgress.showView()
                        binding.progressBar.hideView()
                        binding.viewWaiting.showView()
                        binding.tvStatus.showView()
                        binding.tvStatus.setText(getStringRes(com.galtavo.string.R.string.earphone_storage_waiting))
                        binding.ivAction.setImageResource(com.talrefen.base.R.drawable.icon_loader_4_line)
                    }

                    is DownloadingState -> {
                        binding.tvInfo.hideView()
                        binding.flProgress.showView()
                        binding.progressBar.showView()
                        binding.progressBar.isIndeterminate = false
                        binding.viewWaiting.hideView()
                        val data = d_2.clamp((item.transfer as DownloadingState).progressPercent, 0f, 100f)
                        // A positive percentage under 1 would convert to 0, so it is raised to 1
                        // to show the bar has started: 0.4 gives a bar at 1 while the text reads
                        // "0.4%".
                        binding.progressBar.progress = d_2.clamp(data.toInt(), 0, 100).let { if (data > 0f && it == 0) 1 else it }
                        binding.tvStatus.showView()
                        // Locale.US keeps a dot as the decimal separator in every device language,
                        // e.g. 12.5 gives "12.5%".
                        binding.tvStatus.text = "%.1f%%".format(Locale.US, data)
                        binding.ivAction.setImageResource(com.galtavo.transaient.R.drawable.icon_down_pause)
                    }

                    is PausedState -> {
                        binding.tvInfo.hideView()
                        binding.flProgress.showView()
                        binding.progressBar.showView()
                        binding.progressBar.isIndeterminate = false
                        binding.viewWaiting.hideView()
                        // The percentage is only truncated here, without the lift to 1 used while
                        // downloading, so a pause at 0.4 passes 0 on.
                        binding.progressBar.progress = d_2.clamp((item.transfer as PausedState).progressPercent.toInt(), 0, 100)
                        binding.tvStatus.showView()
                        binding.tvStatus.text = getStringRes(com.galtavo.string.R.string.paused_a2d930)
                        binding.ivAction.setImageResource(com.galtavo.transaient.R.drawable.icon_down_play_arrow)
                    }

                    is ProcessingState -> {
                        binding.tvInfo.hideView()
                        binding.flProgress.showView()
                        binding.progressBar.showView()
                        binding.progressBar.isIndeterminate = false
                        binding.viewWaiting.hideView()
                        binding.progressBar.progress = 100
                        binding.tvStatus.showView()
                        binding.tvStatus.text = getStringRes(com.galtavo.string.R.string.earphone_storage_processing)
                        binding.ivAction.setImageResource(com.talrefen.base.R.drawable.icon_loader_4_line)
                    }

                    is CompletedState -> {
                        // Completed and failed rows look alike, with the info line back and no
                        // progress, and differ only in their status text.
                        binding.tvInfo.showView()
                        binding.flProgress.hideView()
                        binding.progressBar.hideView()
                        binding.viewWaiting.hideView()
                        binding.tvStatus.showView()
                        binding.tvStatus.text = getStringRes(com.galtavo.string.R.string.download_complete)
                        binding.ivAction.setImageResource(com.galtavo.transaient.R.drawable.import_box)
                    }

                    is FailedState -> {
                        binding.tvInfo.showView()
                        binding.flProgress.hideView()
                        binding.progressBar.hideView()
                        binding.viewWaiting.hideView()
                        binding.tvStatus.showView()
                        binding.tvStatus.text = getStringRes(com.galtavo.string.R.string.download_failed_65e200)
                        binding.ivAction.setImageResource(com.galtavo.transaient.R.drawable.import_box)
                    }
                }
                // In normal mode the icon, whatever its picture, reports the row's rowId to
                // onMoreClick at most once per 200 ms.
                binding.ivAction.setThrottledClickListener(200L) {
                    onMoreClick.invoke(item.model.rowId)
                }
            }
        }
    }
}
