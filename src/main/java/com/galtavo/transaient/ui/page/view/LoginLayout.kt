/*
 * Shows a single text view asking the user to log in again, at 20pt text size, inside a frame.
 */
package com.galtavo.transaient.ui.page.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.reflect.getStringRes
import app.reflect.setTextSizePt
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbFrameLayout

class LoginLayout(context: Context, attrs: AttributeSet? = null) : DbFrameLayout(context, attrs) {
    init {
        val textView = TextView(context)
        textView.setText(getStringRes(R.string.login_again))
        textView.setTextSizePt(20f)
        addView(textView)


    }
}
