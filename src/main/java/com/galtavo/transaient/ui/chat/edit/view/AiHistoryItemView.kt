/*
 * Builds one 54pt-high history row: a horizontal row of views with a line view below it, and the
 * selection view hidden at start. It loads the row icon from a url and skips a reload when the
 * same url is already shown.
 */
package com.galtavo.transaient.ui.chat.edit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.aihistory.HistoryItemViewInit
import app.aihistory.HistoryLineViewInit
import app.aihistory.HistoryItemTagBinder
import app.image.ImageRequestOptions
import app.image.ImageUtilsKt.createFallbackDrawable
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.addDbView
import app.insets.addHorizontalLinearLayout
import app.insets.hideView
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbSelectView

class AiHistoryItemView(context: Context, attrs: AttributeSet?):
    DbLinerLayout(context, attrs){
    lateinit var imageIv: ImageView

    lateinit var titleTv: TextView
    lateinit var selectIv: DbSelectView
    lateinit var mLine: View
    init {
        orientation = LinearLayout.VERTICAL
        addHorizontalLinearLayout(-2, HistoryItemViewInit.Line(this))
        addDbView(HistoryLineViewInit.Line(this))
        setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(54f), null)
        // selectIv is lateinit, so the helper calls before this line must assign it, or this
        // access throws.
        selectIv.hideView()
    }
    fun setTitle(title:String?){
        titleTv.text = title
    }
    /**
     * A null or empty url shows an 8pt fallback drawable and clears the tag, so a later real url
     * is loaded again rather than skipped.
     */
    fun setIcon(url:String?){
        if (url.isNullOrEmpty()){
            imageIv.setImageDrawable(createFallbackDrawable(AdaptScreenUtils.pt2Px(8f)))
            imageIv.setTag(R.id.note_update_id, null)
            return
        }
        // skip reloading when the view already shows this url
        val idTag = imageIv.getTag(R.id.note_update_id)
        if (TextUtils.equals(idTag as? String, url)){
            return
        }
        // The url is the source; the tag goes on the icon once the image is set.
        loadImageFromSource(imageIv) { options: ImageRequestOptions ->
            options.apply {
                placeholder = url
                listener = HistoryItemTagBinder(this@AiHistoryItemView, url)
                // A failed load shows a 12pt fallback drawable.
                error = createFallbackDrawable(AdaptScreenUtils.pt2Px(12.0f))
            }
        }
    }
}
