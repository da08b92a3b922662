/*
 * A custom row that inflates layout_function_item_view into itself, keeps the generated binding
 * and exposes it as mBinding, with setTitle for the title text.
 */
package com.galtavo.transaient.ui.device.set.function

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutFunctionItemViewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout

class FunctionItemView(
    context: Context,
    attrs: AttributeSet?
) : DbLinerLayout(context, attrs) {
    private val binding: LayoutFunctionItemViewBinding

    init {
        val bind = View.inflate(context, R.layout.layout_function_item_view, this)
        binding = LayoutFunctionItemViewBinding.bind(bind)
    }

    fun setTitle(msg: String) = binding.activityFunctionManagementItemTitle.setText(msg)

    val mBinding: LayoutFunctionItemViewBinding get() = binding
}
