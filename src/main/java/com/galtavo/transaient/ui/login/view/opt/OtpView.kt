package com.galtavo.transaient.ui.login.view.opt

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of a verification code of [itemCount] digits; the completion listener gets the whole code
 * once the last digit is entered.
 */
class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    var itemCount = 6

    private var completionListener: OnOtpCompletionListener? = null

    init {
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == itemCount) completionListener?.onOtpCompleted(s.toString())
            }
        })
    }

    /** The background drawn behind the digits. */
    fun setItemBackground(background: Drawable?) {
        setBackground(background)
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        completionListener = listener
    }
}
