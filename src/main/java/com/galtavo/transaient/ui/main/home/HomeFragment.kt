/*
 * Hosts the home screen: a device connection view, the scene card grid and a spatial-audio
 * animation. initView ties the connection view and its effect controller to this fragment and
 * watches TWS state. It then refreshes or resets the view depending on whether a device is
 * connected or ready, and subscribes callbacks for case and earphone instruction IDs. The card
 * grid is refreshed in initData, loadData and onResume, and whenever the fragment becomes visible
 * again. Repeated calls rebuild nothing while FunctionView's content signature stays unchanged.
 */
package com.galtavo.transaient.ui.main.home


import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.galtavo.transaient.databinding.FragmentHomeBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.galtavo.transaient.ui.main.note.NoteListRequest
import com.zenderex.atmosphere.headset.IDeviceManager

import app.home.HomeAnimationListener
import app.home.HomeBottomMarginTask
import app.home.HomeLifecycleCollector
import app.home.headset.ObserveLifecycleCoroutine
import app.lifecycle.LifecycleScopes.lifecycleScopeOf
import app.tws.BleController
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.launch

import home.HomeController

import host.FragmentHost

import app.error.RequestHelper
import app.insets.WindowInsetsUtils

class HomeFragment : BaseDataBindFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate),
    FragmentHost {

    var homeController: HomeController? = null

    override fun initData() {
        binding.functionView.refreshList()
    }

    override fun initView() {
        getScopeViewModel(this, NoteListRequest::class.java)
        WindowInsetsUtils.applySystemBarInsets(binding.root, true, false)
        binding.contentLayout.isClickable = false
        binding.contentLayout.isFocusable = false
        binding.root.post(HomeBottomMarginTask(this, 0))

        // 绑定设备连接视图与当前页面的生命周期
        val bleConnectView = binding.bleConnectView
        // The owners are set before the coroutine and the subscriptions below start using the
        // view.
        bleConnectView.lifecycleOwner = this
        val earphoneSettings = bleConnectView.effectController
        earphoneSettings.owner = this
        lifecycleScopeOf(this).launch { ObserveLifecycleCoroutine(this@HomeFragment, bleConnectView)() }
        // Removing the pending task before posting it again debounces it. A burst of TWS state
        // changes within 100 ms runs the task only once.
        BleController.observeTwsState(this) {
            val windowFocusRunnable = bleConnectView.delayedTask
            bleConnectView.removeCallbacks(windowFocusRunnable)
            bleConnectView.postDelayed(windowFocusRunnable, 100)
        }
        // The same remove-then-post pattern applies here: a connected or ready device gets a
        // delayed refresh, and otherwise the view is cleared to its reset state.
        if (BleConnectView.isConnectedOrReady()) {
            val refreshRunnable = bleConnectView.refreshRunnable
            bleConnectView.removeCallbacks(refreshRunnable)
            bleConnectView.postDelayed(refreshRunnable, 100L)
        } else {
            bleConnectView.resetState()
        }

        // 订阅设备指令回调
        val deviceState = bleConnectView.spatialAudioHolder
        // The spatial audio holder's observer receives NOTIFY_STATE and the four device-info and
        // state IDs below; the EQ, low-latency and spatial-audio IDs each go to their own effect
        // controller action.
        IDeviceManager.get().onSubscribeInstructionInfos(CabID.NOTIFY_STATE, this, deviceState.observer)
        val stateCallback = deviceState.observer
        IDeviceManager.get().onSubscribeInstructionInfos(CabID.GET_DEVICE_INFO, this, stateCallback)
        IDeviceManager.get().onSubscribeInstructionInfos(CabID.GET_STATE, this, stateCallback)
        IDeviceManager.get().onSubscribeInstructionInfos(EarphoneID.GET_DEVICE_INFO, this, stateCallback)
        IDeviceManager.get().onSubscribeInstructionInfos(CabID.GET_EARPHONE_STATE, this, stateCallback)
        IDeviceManager.get().onSubscribeInstructionInfos(
            EarphoneID.GET_EQ_STATE,
            this,
            earphoneSettings.resetAction
        )
        IDeviceManager.get().onSubscribeInstructionInfos(
            EarphoneID.GET_LOW_LATENCY_STATE,
            this,
            earphoneSettings.hideAction
        )
        IDeviceManager.get().onSubscribeInstructionInfos(
            EarphoneID.GET_SPATIAL_AUDIO,
            this,
            earphoneSettings.showAction
        )
        Log.d("BleConnectView", "bindLifecycleOwner")
        // This runs only after every subscription is registered.
        bleConnectView.observeState()

        // The chosen spatial-audio mode plays its animation once over the home screen, which
        // hides it when it ends.
        binding.audioPag.addListener(HomeAnimationListener(this))
        // Each spatial-audio path plays the animation once; the listener added above handles its
        // end.
        binding.bleConnectView.spatialAudioCallBack = { path ->
            binding.audioPag.setPath(path)
            binding.audioPag.setRepeatCount(1)
            binding.audioPag.play()
        }
        // Unlike the coroutine started earlier on the fragment itself, this collector runs on the
        // scope of the view lifecycle owner.
        RequestHelper.launchDefault(lifecycleScopeOf(viewLifecycleOwner)) { HomeLifecycleCollector(this@HomeFragment).invoke() }
    }

    override fun loadData() {
        super.loadData()
        binding.functionView.refreshList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The grid refreshes only when the fragment becomes visible, never when it is hidden.
        if (!hidden) {
            binding.functionView.refreshList()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.functionView.refreshList()
    }

    override fun setListener() {}

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
