/*
 * Shows a chat question and its attached pictures. setData sets the title, clears the list and
 * starts a coroutine that adds one AiChatPictureStateView per picture in list order, switching to
 * the main thread for each addView. Each view carries its PictureItem as its tag. updateItemState
 * later updates a view by its position, which matches the index in data.data once the loop has
 * added that view.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutChatRecyclerviewPictureBinding
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.view.DbLinerLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class AiChatPictureView(context: Context, attrs: AttributeSet? = null) : DbLinerLayout(context, attrs) {

    val binding = LayoutChatRecyclerviewPictureBinding.bind(
        View.inflate(context, R.layout.layout_chat_recyclerview_picture, this)
    )

    /**
     * Holds the running load so the next setData can cancel it before its views are added to the
     * freshly cleared list.
     */
    private var loadJob: Job? = null

    fun setData(data: ChatPictureFunVm) {
        with(binding) {
            layoutChatTitleTv.text = data.problem
            layoutChatRecyclerviewPictureList.removeAllViews()
        }
        loadJob?.cancel()
        val owner = findViewTreeLifecycleOwner()
        // Uses the lifecycle scope of the owner found in the view tree, so the load is tied to
        // that lifecycle. When no owner is found, as when the view is not attached, it falls back
        // to ServiceHub.appScope.
        loadJob = RequestHelper.launchWithContext(owner?.lifecycleScope ?: ServiceHub.appScope, Dispatchers.IO) {
            for (pictureItem in data.data) {
                refreshPicture(pictureItem, data)
            }
        }
    }

    suspend fun refreshPicture(
        pictureItem: PictureItem,
        data: ChatPictureFunVm
    ) {
        // When the message has more than one picture, each one gets a fixed 158 pt square with an 8
        // pt gap on the right.
        if (data.data.size > 1) {
            withContext(Dispatchers.Main) {
                val lp = LinearLayout.LayoutParams(
                    AdaptScreenUtils.pt2Px(158f), AdaptScreenUtils.pt2Px(158f)
                )
                binding.layoutChatRecyclerviewPictureList.addView(AiChatPictureStateView(context).apply { setState(pictureItem.mChatUploadState) }.apply {
                    tag = pictureItem
                }, lp.apply {
                    rightMargin = AdaptScreenUtils.pt2Px(8f)
                })
            }
        } else {
            // Read the picture size off the main thread before laying out its view
            val (width, height) = withContext(Dispatchers.IO) {
                // With inJustDecodeBounds set, only the size is read and no bitmap is kept. If
                // decoding fails, both sizes are -1, which falls through to the square 200 pt
                // case.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(pictureItem.path, options)
                options.outWidth to options.outHeight
            }
            withContext(Dispatchers.Main) {
                // Portrait images keep a 200 pt height and use the smaller of 158 pt and the
                // image's pixel width, so a 100 x 400 image gets a width of 100 px. Landscape
                // images mirror this, and square images get 200 x 200 pt.
                val lp = when {
                    height > width -> LinearLayout.LayoutParams(
                        minOf(AdaptScreenUtils.pt2Px(158f), width), AdaptScreenUtils.pt2Px(200f)
                    )

                    width > height -> LinearLayout.LayoutParams(
                        AdaptScreenUtils.pt2Px(200f), minOf(AdaptScreenUtils.pt2Px(158f), height)
                    )

                    else -> LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f), AdaptScreenUtils.pt2Px(200f))
                }
                binding.layoutChatRecyclerviewPictureList.addView(AiChatPictureStateView(context).apply { setState(pictureItem.mChatUploadState) }.apply {
                    tag = pictureItem
                }, lp)
            }
        }
    }

    fun updateItemState(index: Int, pictureItem: PictureItem) {
        with(binding) {
            // If the index has no child, or the child is another type, the chain yields null and
            // nothing happens; this includes the case where the load has not reached that index
            // yet.
            layoutChatRecyclerviewPictureList.getChildAt(index).let { it as? AiChatPictureStateView }?.apply {
                setState(pictureItem.mChatUploadState)
                tag = pictureItem
            }
        }
    }

}
