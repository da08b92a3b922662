/*
 * Shows an edit or delete popup for one pressed word and positions it next to the pressed view on
 * screen. onCreate inflates the layout, wires the taps and posts placePopup, which sizes and
 * places popupView once the layout has been measured. Either action dismisses the dialog before
 * calling the matching WordEditParams method with the word. The companion holds one shared
 * instance slot and a lifecycle observer that, when its owner is destroyed, dismisses that
 * instance, clears the slot and unregisters itself.
 */
package com.galtavo.transaient.ui.words.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talrefen.base.R as BaseR
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.databinding.DialogHotwordOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog
import app.hotword.WordEditParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class HotwordOperateDialog(
    context: Context,
    private val anchorView: View,
    private val bitmap: Bitmap?,
    private val wordBean: WordBean,
    index: Int,
    private val listener: WordEditParams?
) : BaseDialog(context, BaseR.style.DefaultDialog) {

    companion object {
        var instance: HotwordOperateDialog? = null

        /**
         * A single observer object shared by every owner it is added to; it removes itself from
         * whichever owner is destroyed.
         */
        val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                instance?.dismiss()
                instance = null
                owner.lifecycle.removeObserver(this)
            }
        }
    }

    private lateinit var binding: DialogHotwordOperateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHotwordOperateBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        with(binding) {
            // A tap anywhere outside the popup container reaches root and closes the dialog.
            root.setThrottledClickListener(200L) {
                dismiss()
            }

            // The empty handler consumes taps on the container so they do not fall through to root
            // and close the dialog.
            dialogHotwordOperateContainer.setThrottledClickListener(200L) { }

            // Dismisses first, then passes the word to the listener; with a null listener the tap
            // only closes the dialog.
            dialogHotwordOperateEditLl.setThrottledClickListener(200L) {
                dismiss()
                listener?.onEdit(wordBean)
            }

            dialogHotwordOperateDeleteLl.setThrottledClickListener(200L) {
                dismiss()
                listener?.onDelete(wordBean)
            }

            // Posted so placePopup runs after layout; read any earlier, popupView.height could
            // still be 0.
            dialogHotwordOperateContainer.post { placePopup() }

        }
    }

    /**
     * Puts the 200 pt wide popup under the pressed word, or above it when it does not fit below,
     * kept 8 pt inside the screen's sides, then shows it.
     */
    private fun placePopup() {
        val anchor = IntArray(2)
        anchorView.getLocationOnScreen(anchor)
        val metrics = context.resources.displayMetrics
        val width = AdaptScreenUtils.pt2Px(200f)
        val gap = AdaptScreenUtils.pt2Px(8f)
        val height = binding.popupView.height
        // Example: with a 1080 px wide screen, width 500 px and gap 20 px, left is clamped to
        // 20..560, so an anchor at x 700 gives 560 and one at x 5 gives 20; if the screen is
        // narrower than width plus two gaps, the upper bound falls to gap and left is always gap.
        val left = anchor[0].coerceIn(gap, maxOf(gap, metrics.widthPixels - width - gap))
        val below = anchor[1] + anchorView.height + gap
        // Below is used only if the popup plus a 12 pt margin still ends on screen. Example:
        // screen height 2000 px, anchor at y 1800 and 60 px tall, popup 300 px, gap 20 px, 12 pt =
        // 30 px: below is 1880, 1880 + 300 + 30 = 2210 > 2000, so top = 1800 − 300 − 20 = 1480,
        // and maxOf keeps it from going negative.
        val top = if (below + height + AdaptScreenUtils.pt2Px(12f) <= metrics.heightPixels) {
            below
        } else {
            maxOf(0, anchor[1] - height - gap)
        }
        // Only the width is fixed at 200 pt; -2 keeps the height WRAP_CONTENT, and the margins
        // place the popup inside the FrameLayout.
        binding.popupView.layoutParams = FrameLayout.LayoutParams(width, -2).apply {
            leftMargin = left
            topMargin = top
        }
        binding.popupView.visibility = View.VISIBLE
    }
}
