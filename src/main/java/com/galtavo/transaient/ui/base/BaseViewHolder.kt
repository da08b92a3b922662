package com.galtavo.transaient.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 基础 RecyclerView ViewHolder。
 * 支持传统 View 实例化和 ViewBinding 实例化。
 */
class BaseViewHolder : RecyclerView.ViewHolder {
    /** 每个 item 对应的数据绑定 */
    lateinit var binding: ViewBinding

    /**
     * 用于传统 View 布局。
     */
    constructor(itemView: View) : super(itemView)

    /**
     * 用于 ViewBinding 布局。
     */
    constructor(binding: ViewBinding) : super(binding.root) {
        // Only this constructor sets binding. A holder built from a plain View throws if binding
        // is read.
        this.binding = binding
    }
}
