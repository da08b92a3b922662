package com.galtavo.transaient.ui.login.view.opt

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/**
 * Input of a verification code of [itemCount] digits; the completion listener gets the whole code
 * once the last digit is entered.
 */
class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    val itemCount = 6

    private var completionListener: OnOtpCompletionListener? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        doAfterTextChanged {
            if (it != null && it.length == itemCount) completionListener?.onOtpCompleted(it.toString())
        }
    }

    /** The background drawn behind the digits. */
    fun setItemBackground(background: Drawable?) {
        setBackground(background)
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        completionListener = listener
    }
}
