/*
 * Wraps one deferred UI action in a Runnable. The integer kind chooses the action, target is cast
 * to the type that action needs, and arg is its one numeric parameter. The actions are a
 * font-failure callback, a storage-full dialog, a scroll view resize, a preview page jump,
 * last-line measurement, a single list item refresh, a scroll from the bottom and a side sheet
 * state change.
 */
package app.ui.dispatch

import android.animation.ValueAnimator
import android.app.Activity
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.d_2
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.set.manage.LanleRixSpaceRecyclerView
import com.galtavo.transaient.view.AutoScrollNestedScrollView
import com.google.android.material.sidesheet.SideSheetBehavior
import androidx.core.content.res.ResourcesCompat.FontCallback as FontRetrievalListener
import app.player.BluetoothUiHelper
import app.elnezo.ElneZoEditPage
import kotlin.jvm.internal.Ref
import app.note.offlinedetail.OriginDetailItemUpdater
import app.reflect.CompatUtils

/**
 * 按 [kind] 对 [target] 执行对应的界面任务，[arg] 为任务参数
 */
class UiTaskRunnable(
    val arg: Int,
    val kind: Int,
    val target: Any
) : Runnable {

    /**
     * Fixes kind at 3, so a preview activity target always gets the page-jump action.
     */
    constructor(arg: Int, target: PreviewImageViewActivity) : this(arg, 3, target)

    /**
     * Each branch casts target with as, so pairing a kind with the wrong target type throws
     * ClassCastException.
     */
    override fun run() {
        // Kinds not listed, including 4, fall to else, which treats target as a SideSheetBehavior
        // and passes arg as its state.
        when (kind) {
            0 -> {
                (target as FontRetrievalListener).onFontRetrievalFailed(arg)
            }
            1 -> {
                (target as Ref.ObjectRef<ErrorMessage?>).let {
                    // ErrorMessage fields take priority, and a null element or a null field falls
                    // back to a string resource.
                    val topActivity: Activity = ActivityUtils.getTopActivity()
                    // The subtitle fallback depends on arg: 41100 picks the members large-capacity
                    // text, and any other value picks the clear-space text.
                    BluetoothUiHelper.createConfirmTipDialog(
                        topActivity,
                        it.element?.title ?: CompatUtils.getStringRes(R.string.storage_full_be1921),
                        it.element?.subTitle ?:
                            if (arg == 41100) CompatUtils.getStringRes(R.string.storage_is_full_open_members_enjoy_5gb_of_large_capacity_b7470b)
                            else CompatUtils.getStringRes(R.string.storage_is_full_please_use_after_clearing_the_space_a61b99),
                        null
                    ).show()
                }
            }
            2 -> {
                (target as ElneZoEditPage).run {
                    // The height is statusBarHeight minus arg, so 80 and 30 give 50.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        statusBarHeight - arg
                    )
                    binding.layoutElneZoEditPageCallbackSv.layoutParams = params
                }
            }
            3 -> {
                (target as PreviewImageViewActivity).run {
                    // Only the upper bound is limited: with 4 images, arg 7 becomes index 3 and
                    // arg 2 stays 2, and the jump is not animated.
                    val position = if (arg >= images.size) {
                        images.size - 1
                    } else arg
                    binding.viewPager.setCurrentItem(position, false)
                    updatePageIndicator()
                }
            }
            5 -> {
                (target as OfflineNoteOriginDetailItemView).run itemView@{
                    bind.run {
                        // tmp becomes the pixel width of the last text line and stays 0 when there
                        // is no layout or no lines.
                        var tmp = 0f
                        itemContent.layout?.run {
                            if (lineCount != 0) {
                                val lastLineIndex: Int = lineCount - 1
                                tmp =
                                    getLineRight(lastLineIndex) - getLineLeft(lastLineIndex)
                            }
                        }
                        // The width travels with arg and the view to OriginDetailItemUpdater,
                        // which runs later from cl's queue.
                        cl.post(OriginDetailItemUpdater(arg, this@itemView, tmp))
                    }
                }
            }
            6 -> {
                (target as LanleRixSpaceRecyclerView).run {
                    // With no adapter attached, nothing is refreshed.
                    adapter?.notifyItemChanged(arg)
                }
            }
            // x stays 0, so only the vertical position changes.
            7 -> (target as AutoScrollNestedScrollView).run {
                val scrollRange: Int = getBottomScrollOffset()
                val nextScrollY = arg
                // arg counts from the bottom: bottomScrollOffset 500 and arg 120 give 380, passed
                // to d_2.clamp with 0 and scrollRange.
                scrollTo(
                    0,
                    d_2.clamp(
                        scrollRange - nextScrollY,
                        0,
                        scrollRange
                    )
                )
            }
            else -> {
                (target as SideSheetBehavior<*>).setState(arg)
            }
        }
    }
}
