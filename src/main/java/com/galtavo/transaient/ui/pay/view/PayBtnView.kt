/*
 * A vertical bottom bar that inflates its pay-button layout into itself, sends throttled button
 * taps to clickListener, and lets callers set the button label.
 */
package com.galtavo.transaient.ui.pay.view


import app.reflect.getStringRes
import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.insets.ViewExtensions as ViewExt
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemPayBottomViewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.string.R as StringRes
import qg.Action

class PayBtnView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,) : DbLinerLayout(context, attrs) {

    private lateinit var binding: ItemPayBottomViewBinding
    var clickListener: Action? = null
    init {
        View.inflate(context, R.layout.item_pay_bottom_view, this).bindViews()
    }

    private fun View.bindViews() {
        binding = ItemPayBottomViewBinding.bind(this)
        orientation = VERTICAL
        // clickListener is read at tap time, so it can be set or replaced after construction.
        // While it is null, taps do nothing.
        ViewExt.setThrottledClickListener(binding.itemVipButton, 200L) { clickListener?.invoke() }
        binding.itemVipSelect.applyPrimaryTint()
    }


    fun setBtnContent(content: String){
        // The binding is always ready here because the init block binds it during construction.
        binding.itemVipButton.text = content
    }
}
