/*
 * NavHostFragment that replaces the fragment navigator with CustomFragmentNavigator. Its child
 * fragments are then switched by hide and show instead of being replaced.
 */
package com.galtavo.transaient.ui.main.view

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment

/**
 * 自定义导航宿主Fragment，继承自NavHostFragment
 * 重写createFragmentNavigator方法以创建自定义的导航器
 */
class CustomNavHostFragment : NavHostFragment() {
    /**
     * 创建Fragment导航器的方法重写
     * 返回一个自定义的CustomFragmentNavigator实例
     *
     * @return Navigator<out FragmentNavigator.Destination> 返回自定义的Fragment导航器
     */
    @Suppress("DEPRECATION")
    override fun createFragmentNavigator(): Navigator<out FragmentNavigator.Destination> {
        // The cast requires an AppCompatActivity host and throws ClassCastException otherwise. The
        // host's own id is used as the container.
        val contextActivity = requireActivity() as AppCompatActivity
        return CustomFragmentNavigator(contextActivity, childFragmentManager, id)
    }
}
