package com.galtavo.transaient.ui.base

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 执行 ViewBinding 布局初始化，随后切换到主线程继续处理。
 * @param receiver BaseDataBindActivity 的上下文。
 */
suspend fun <DB : ViewBinding> inflateBinding(receiver: BaseDataBindActivity<DB>) {
    // 1. 获取 LayoutInflater 系统服务
    var inflater =
        receiver.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
    // 2. 若系统服务不可用则重新获取
    if (inflater == null) {
        // Fallback for when the service is missing or is not a LayoutInflater, so the inflater
        // below is never null.
        inflater = LayoutInflater.from(receiver)
    }
    // 3. 动态执行 ViewBinding Inflater 逻辑
    receiver.binding = receiver.inflater.invoke(inflater!!)
    // 4. 切换到主线程设置布局内容
    withContext(Dispatchers.Main) {
        // Inflation runs on the caller's dispatcher. Only setContentView is moved to Main.
        receiver.setContentView(receiver.binding.root)
    }
}
