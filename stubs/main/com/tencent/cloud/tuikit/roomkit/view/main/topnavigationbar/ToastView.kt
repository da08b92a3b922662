// Stand-in for the conference kit's toast view (the kit is not served): shows a short text over the
// room for two seconds.
package com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class ToastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val hide = Runnable { visibility = View.GONE }

    fun setContent(content: String) {
        text = content
        visibility = View.VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, 2000)
    }
}
