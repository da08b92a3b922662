/*
 * Shows the usage introduction page, whose content comes from its binding layout. Tapping the
 * intro text asks the host IDevicesManagerActivity to open the search page, and back presses go to
 * UsageIntroductionBackPressedCallback.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import app.device.search.BindingFactory
import app.insets.setThrottledClickListener
import com.galtavo.transaient.databinding.FragmentDevicesManagerUsageIntroductionBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag
import com.galtavo.transaient.ui.device.manager.IDevicesManagerActivity

/**
 * 操作介绍
 */
class UsageIntroductionFragment :
    BaseDataBindFragment<FragmentDevicesManagerUsageIntroductionBinding>(BindingFactory.BINDING_USAGE_INTRODUCTION) {

    lateinit var backPressedCallback: UsageIntroductionBackPressedCallback

    override fun initData() = Unit

    override fun initView() = Unit

    override fun setListener() {
        // Taps are throttled at 200 ms, and nothing happens if the host is not an
        // IDevicesManagerActivity.
        binding.introText.setThrottledClickListener(200L) {
            (activity as? IDevicesManagerActivity)?.navigateTo(DevicesFragmentTag.Fragment_search)
        }

        backPressedCallback = UsageIntroductionBackPressedCallback(this)
        // With this fragment as lifecycle owner, the dispatcher drops the callback on destroy;
        // unlike the other pages, no onDestroy removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }
}
