/*
 * Shows cloud storage usage as a progress bar with used and total labels, plus a tip arrow for
 * non-VIP users. On construction it applies a default style and, after a post to the view's queue,
 * launches loadSpaceInfo in the owner's lifecycleScope. onNoteOperate relaunches it after a note
 * upload or delete. loadSpaceInfo fetches the space rights and writes the bar and labels on the
 * main dispatcher using the file-level MB/GB/TB helpers. It then sets the arrow from the global
 * configuration.
 */
package com.galtavo.transaient.ui.main.my.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.lifecycle.lifecycleScope
import app.ble.notify.BluetoothHelpers
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.showView
import app.reflect.getStringRes
import app.drawable.DrawableBuilder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ViewCloudSpaceViewBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.galtavo.string.R as StringR
import com.zenderex.atmosphere.skin.R as SkinR

class CloudSpaceView(
    context: Context,
    attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs) {


    companion object {
        @JvmStatic
        suspend fun loadSpaceInfo(mCloudSpaceView: CloudSpaceView) {

            val getCloudSpaceRequest = BluetoothHelpers.getNoteInteractor().spaceRights()
            getCloudSpaceRequest.onSuccess {
                // UI writes switch to Main. A null size or usedSize counts as 0, which gives a 0%
                // bar, a "0.0MB" used label and a "0MB" total.
                withContext(Dispatchers.Main) {
                    val rightBean = it
                    //可用总空间
                    val availableTotalSpace = rightBean.size ?: 0
                    //已用空间
                    val usedSpace = rightBean.usedSize ?: 0

                    val isAvailableEndPointMB = isAvailableEndPointMB(availableTotalSpace)
                    val percent = getPercent(isAvailableEndPointMB, usedSpace, availableTotalSpace)
                    // The bar runs from 0 to 100, so the value from getPercent maps onto it
                    // directly.
                    mCloudSpaceView.binding.imageViewProgressBar.max = 100
                    mCloudSpaceView.binding.imageViewProgressBar.progress = percent

                    val isUsedEndPointMB = isUsedEndPointMB(usedSpace)
                    val isUsedTotalEndPointTMB = isUsedTotalEndPointTMB(availableTotalSpace)

                    val usedStorageBytes = getUsedStorageBytes(isUsedEndPointMB, isUsedTotalEndPointTMB, usedSpace)
                    mCloudSpaceView.binding.textViewUsedCapacity.text = "${usedStorageBytes}"

                    val totalStorageBytes = getTotalStorageBytes(isAvailableEndPointMB, availableTotalSpace)
                    mCloudSpaceView.binding.textViewTotalCapacity.text = "${totalStorageBytes}"
                }
            }

            //获取vip提示内容
            val globalBean = ServiceHub.configuration.global(true)
            // VIP users never see the arrow. For other users it shows only when mySpaceVipText is
            // non-empty, and that text is stored in the arrow's tag.
            if (!ServiceHub.user.isVipUser) {
                val mySpaceTips = globalBean?.commonText?.mySpaceVipText ?: ""
                if (TextUtils.isEmpty(mySpaceTips)) {
                    mCloudSpaceView.binding.imageViewArrow.hideView()
                } else {
                    mCloudSpaceView.binding.imageViewArrow.showView()
                    mCloudSpaceView.binding.imageViewArrow.tag = mySpaceTips
                }
            } else {
                mCloudSpaceView.binding.imageViewArrow.hideView()
            }
        }
    }

    /**
     * Bound in init from the inflated layout; the companion writes to it directly.
     */
    val binding: ViewCloudSpaceViewBinding

    init {
        val view = inflate(context, R.layout.view_cloud_space_view, this)
        binding = ViewCloudSpaceViewBinding.bind(view)

        background = getDrawable(R.drawable.icon_manage_cloud_bg, context)

        applyDefaultStyle()
        // The load is deferred with post. When owner is null nothing loads, and the view keeps its
        // default style.
        post {
            val owner = com.bumptech.glide.c.k(this) ?: return@post
            RequestHelper.launchDefault(owner.lifecycleScope) {
                loadSpaceInfo(this@CloudSpaceView)
            }
        }
    }

    fun onNoteOperate(value: NoteOperateEventType) {
        val owner = com.bumptech.glide.c.k(this)
        // UploadNote and DeleteNote each reload usage when an owner is available; every other
        // event type is ignored.
        when (value) {
            is NoteOperateEventType.UploadNote -> {
                if (owner == null) return
                RequestHelper.launchDefault(owner.lifecycleScope) {
                    loadSpaceInfo(this@CloudSpaceView)
                }
            }

            is NoteOperateEventType.DeleteNote -> {
                if (owner == null) return
                RequestHelper.launchDefault(owner.lifecycleScope) {
                    loadSpaceInfo(this@CloudSpaceView)
                }
            }
            else->{}
        }

    }

    /**
     * Resets the view to its blank state: it sets the title, empties the total label, gives the
     * used icon a rounded colorprimary swatch and installs the custom progress drawable.
     */
    fun applyDefaultStyle() {
        binding.textViewCloudTitle.text = getStringRes(StringR.string.my_space_0c62bc)
        binding.imageViewTotalIcon.showView()
        binding.textViewTotalCapacity.text = ""
        val color = getColor(SkinR.color.colorprimary,null)
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.color = color
        drawableBuilder.cornerRadius = AdaptScreenUtils.pt2Px(4f).toFloat()
        binding.imageViewUsedIcon.background = drawableBuilder.build()

        val icon_manage_cloud_progress_bar = getDrawable(R.drawable.business_homepage_sb_bar3, null)
        binding.imageViewProgressBar.progressDrawable = icon_manage_cloud_progress_bar
    }

}

/**
 * Binary units: 1 MB is 1,048,576 bytes, and each larger unit is 1024 times the one before.
 */
private const val SPACE_MB = 1024L * 1024L
private const val SPACE_GB = SPACE_MB * 1024L
private const val SPACE_TB = SPACE_GB * 1024L

/** A total under 1 GB is shown in MB. */
private fun isAvailableEndPointMB(total: Long): Boolean = total < SPACE_GB

/** The share of the total that is used, 0 to 100, counted in the total's unit. */
private fun getPercent(isMB: Boolean, used: Long, total: Long): Int {
    // Both values are divided by the same unit, so the unit cancels. Example: a total of 512 MB
    // with 128 MB used gives 128*100/512 = 25. A zero total returns 0, and a used size above the
    // total clamps to 100.
    val unit = if (isMB) SPACE_MB else SPACE_GB
    val whole = total.toDouble() / unit
    if (whole <= 0.0) return 0
    return (used.toDouble() / unit * 100 / whole).toInt().coerceIn(0, 100)
}

/** A used size under 1 GB is shown in MB. */
private fun isUsedEndPointMB(used: Long): Boolean = used < SPACE_GB

/** A total of 1 TB or more shows the used size in TB. */
private fun isUsedTotalEndPointTMB(total: Long): Boolean = total >= SPACE_TB

/**
 * Below 1 GB, the used size gets one decimal in MB. When the total is at least 1 TB it gets two
 * decimals in TB; otherwise it gets one decimal in GB. Locale.US keeps a dot as the decimal
 * separator. Example: 512 GB used of 2 TB gives "0.50TB".
 */
private fun getUsedStorageBytes(isUsedMB: Boolean, isTotalTB: Boolean, used: Long): String = when {
    isUsedMB -> String.format(java.util.Locale.US, "%.1fMB", used.toDouble() / SPACE_MB)
    isTotalTB -> String.format(java.util.Locale.US, "%.2fTB", used.toDouble() / SPACE_TB)
    else -> String.format(java.util.Locale.US, "%.1fGB", used.toDouble() / SPACE_GB)
}

/**
 * Integer division truncates: a total of 1.5 GB shows "1GB", and 500 MB shows "500MB".
 */
private fun getTotalStorageBytes(isMB: Boolean, total: Long): String = when {
    isMB -> "${total / SPACE_MB}MB"
    total >= SPACE_TB -> "${total / SPACE_TB}TB"
    else -> "${total / SPACE_GB}GB"
}
