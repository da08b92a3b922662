/*
 * Row view for one speech model; it uses the same item layout as the offline package rows and
 * fills it from a StateViewModel. bind reads the model's name and size, formats the size after
 * converting it to Long, and maps the session event to the action icon, the progress bar and the
 * text. The states are: not started, waiting, downloading, paused, complete and failed. Each
 * handled state shows exactly one of the size text and the progress text. Any other event type
 * leaves the views unchanged from the previous bind.
 */
package com.galtavo.transaient.ui.offline.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.general.SpeechModel
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemOfflinePackageBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import app.insets.TimeSizeFormatKt.formatByteSize
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.visible
import app.download.CanceledEvent
import app.download.CompleteEvent
import app.download.DownloadingEvent
import app.download.ErrorEvent
import app.download.StartEvent
import app.download.WaitingEvent
import app.reflect.getStringRes
import app.viewmodel.StateViewModel
import unnamed.StringHelper.joinPair

class SpeechModelItemView(context: Context, attr: AttributeSet?) :
    DbConstraintLayout(context, attr) {

    /**
     * Inflates the shared item_offline_package layout into this view and binds it.
     */
    val binding = ItemOfflinePackageBinding.bind(View.inflate(context, R.layout.item_offline_package, this))

    /**
     * Kept so the downloading state can put the normal bar style back after an error bind.
     */
    val progressDrawable = getDrawable(R.drawable.progress_bar_style, null)

    init {
        // Sets 16pt padding on all four sides, converted to pixels.
        setPadding(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(16f)
        )
    }

    fun bind(item: StateViewModel) {
        // The model must be a SpeechModel; any other type throws ClassCastException.
        val itemOfflinePackage = item.model as SpeechModel
        binding.packageName.text = itemOfflinePackage.name
        val size = itemOfflinePackage.size
        val currentState = item.session
        // The size is converted to Long before formatting. A completed model gets the downloaded
        // label appended in full-width parentheses.
        binding.packageSize.text = if (currentState is CompleteEvent) {
            getStringRes(string.size).plus(formatByteSize(size.toLong())).plus("\uff08")
                .plus(getStringRes(string.downloaded_9719fe)).plus("\uff09")
        } else {
            joinPair(getStringRes(string.size), formatByteSize(size.toLong()))
        }

        // No session, or only a start event, shows the cloud download icon and the size, with the
        // bar and percentage hidden.
        if (currentState == null || currentState is StartEvent) {
            binding.actionButton.setImageResource(R.drawable.icon_cloud_download)

            binding.progressBar.visibility = View.GONE
            binding.progressText.visibility = View.GONE
            binding.packageSize.visible()
        } else if (currentState is WaitingEvent) {
            // A queued download keeps the size visible and swaps in the waiting icon.
            binding.actionButton.setImageResource(R.drawable.icon_cloud_waiting)


            binding.progressBar.visibility = View.GONE
            binding.progressText.visibility = View.GONE
            binding.packageSize.visible()
        } else if (currentState is DownloadingEvent) {
            // Resets the bar's drawable, which an earlier error bind on this recycled view may
            // have changed.
            binding.progressBar.progressDrawable = progressDrawable
            binding.actionButton.setImageResource(R.drawable.icon_down_pause)
            // The progress is cut to an integer with toInt, e.g. 99.9 shows as 99 on both the bar
            // and the "99%" text.
            val process = currentState.task.progress
            binding.progressBar.progress = process.toInt()
            binding.progressBar.visible()
            binding.packageSize.gone()

            binding.progressText.visible()
            binding.progressText.text = process.toInt().toString().plus("%")

        } else if (currentState is CanceledEvent) {
            binding.actionButton.setImageResource(R.drawable.icon_down_play_arrow)


            // A paused model shows an empty bar and the paused label, with the size hidden and the
            // play icon offered.
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = 0

            binding.packageSize.gone()
            binding.progressText.visibility = View.VISIBLE
            binding.progressText.text = getStringRes(string.paused_a2d930)

        } else if (currentState is CompleteEvent) {
            // A completed model hides the progress views and shows the size with its downloaded
            // suffix.
            binding.actionButton.setImageResource(R.drawable.icon_synchronous_ok)


            binding.progressBar.visibility = View.GONE
            binding.progressText.visibility = View.GONE
            binding.packageSize.visible()

        } else if (currentState is ErrorEvent) {
            binding.actionButton.setImageResource(R.drawable.icon_refresh)


            binding.progressBar.visible()
            // Switches the bar to the error style, which stays until a downloading bind restores
            // progressDrawable.
            binding.progressBar.progressDrawable =
                getDrawable(R.drawable.progress_bar_error_style, null)
            binding.progressText.visible()
            // The exception label replaces the size text.
            binding.progressText.text = getStringRes(string.exception_c195df)

            binding.packageSize.gone()

        }

    }

}
