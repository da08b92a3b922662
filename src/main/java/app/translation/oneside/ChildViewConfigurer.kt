/*
 * Applies a fixed layout rule to child layout params. Modes 1 and 2 leave them untouched, and any
 * other mode casts them to LinearLayout.LayoutParams and sets weight to 1.
 */
package app.translation.oneside

import android.widget.LinearLayout

/**
 *@Describe :  设置权重的lambda
 */
class ChildViewConfigurer private constructor(private val mode: Int) : (Any) -> Unit {
    override fun invoke(param: Any) {
        when (mode) {
            1, 2 -> {
                // 聊天项不做处理
            }

            else -> {
                (param as LinearLayout.LayoutParams).weight = 1f
            }
        }
    }

    /**
     * The constructor is private, so these four presets are the only instances; modes 0 and 3
     * behave the same, as do 1 and 2.
     */
    companion object {
        // 创建单例实例
        val weightLayoutSetter = ChildViewConfigurer(0) // 设置权重为1
        val chatItemSetter = ChildViewConfigurer(1) // 聊天项，不做处理
        val chatItemSetterAlt = ChildViewConfigurer(2) // 聊天项，不做处理
        val weightLayoutSetterAlt = ChildViewConfigurer(3) // 设置权重为1
    }
}
