/*
 * Shows the welcome guide page, which has a looping animation loaded from the active adaptation
 * holder and a link that asks the host IDevicesManagerActivity to open the instructions page. Back
 * presses finish the activity. setListener registers the back callback and onDestroy removes it,
 * so setListener must run first.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.galtavo.transaient.databinding.FragmentDevicesManagerStartBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.device.manager.DevicesFragmentTag
import com.galtavo.transaient.ui.device.manager.IDevicesManagerActivity
import app.device.adaptation.AdaptationManager
import app.device.search.BindingFactory
import app.insets.setThrottledClickListener

/**
 * 欢迎引导页
 */
class StartFragment : BaseDataBindFragment<FragmentDevicesManagerStartBinding>(BindingFactory.BINDING_START) {

    lateinit var backPressedCallback: StartBackPressedCallback

    override fun initData() {
        binding.pagView.setRepeatCount(-1)
        binding.pagView.setComposition(AdaptationManager.activeHolder.loadPagFile("open_case_bmp.pag"))
        binding.pagView.play()
    }

    override fun initView() {
        // Top padding is the status bar height plus 92pt converted to pixels.
        binding.root.setPadding(
            0, BarUtils.getStatusBarHeight() + AdaptScreenUtils.pt2Px(92f), 0, 0
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback.remove()
    }

    override fun setListener() {
        super.setListener()
        // Taps are throttled at 200 ms, and nothing happens if the host is not an
        // IDevicesManagerActivity.
        binding.fragmentDevicesManagerStartLink.setThrottledClickListener(200L) {
            (activity as? IDevicesManagerActivity)?.navigateTo(DevicesFragmentTag.Fragment_instructionsForUse)
        }
        backPressedCallback = StartBackPressedCallback(this)
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }
}
