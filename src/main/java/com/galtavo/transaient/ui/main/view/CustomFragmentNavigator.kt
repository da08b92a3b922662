/*
 * Navigator that keeps fragments alive and switches between them with hide and show instead of
 * replace. Each fragment is tagged with its destination id. A later navigation to that destination
 * finds the same instance, hides any other visible fragments and shows it. navOptions and extras
 * are not read, and the destination passed in is returned unchanged.
 */
package com.galtavo.transaient.ui.main.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * 自定义Fragment导航器类，继承自FragmentNavigator
 * 主要功能是通过显示/隐藏管理多个Fragment的显示
 */
internal class CustomFragmentNavigator(
    private val activity: AppCompatActivity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(activity, fragmentManager, containerId) {

    /**
     * 重写navigate方法，实现自定义的Fragment导航逻辑
     * @param destination 目标Fragment目的地
     * @param args 传递给Fragment的参数
     * @param navOptions 导航选项
     * @param extras 额外的导航相关数据
     * @return 返回目标目的地
     */
    @Suppress("DEPRECATION")
    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        extras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        var fragment = fragmentManager.findFragmentByTag(tag)

        if (fragment == null) {
            // 如果目标Fragment不存在，创建新的Fragment实例
            val fragmentClass = destination.className
            fragment = fragmentManager.fragmentFactory.instantiate(activity.classLoader, fragmentClass).apply {
                // Arguments are only attached when the fragment is first created. Navigating again
                // to an existing fragment does not pass it the new args.
                this.arguments = args
            }

            // 使用FragmentTransaction添加新的Fragment
            fragmentManager.commit {
                // 使用 add 而不是 replace，这样之前的 fragment 不会被销毁
                fragmentManager.fragments.forEach { existingFragment ->
                    if (existingFragment.isVisible) {
                        hide(existingFragment)
                    }
                }
                add(containerId, fragment, tag)
            }
        } else {
            // 如果目标Fragment已存在，显示它而不重新创建
            fragmentManager.fragments.forEach { existingFragment ->
                if (existingFragment != fragment && existingFragment.isVisible) {
                    // Each hide here is its own commit, followed by a separate commit that shows
                    // the target. commit schedules its transactions to run later, in order.
                    fragmentManager.commit {
                        // 不要使用 detach，而是隐藏它们
                        hide(existingFragment)
                    }
                }
            }

            // 显示目标 fragment
            fragmentManager.commit {
                show(fragment)
            }
        }

        return destination
    }
}
