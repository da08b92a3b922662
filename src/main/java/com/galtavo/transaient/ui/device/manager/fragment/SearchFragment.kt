/*
 * Drives the earphone search page by watching TWS state from BleController and launching search
 * coroutines that call back into this fragment's public methods. A search starts in startSearch.
 * onSearchSuccess tries to bind already paired devices; when every binding fails, it unbonds a
 * lone device and searches again. The loading dialog, its auto-dismiss job in searchJob, the
 * stopped flag and the tip throttle time are state shared with those coroutines and the click
 * listeners. The UI switches between a searching state and an idle or error state, and onStop and
 * onDestroy stop the earphone, the scan and the listener registration.
 */
package com.galtavo.transaient.ui.device.manager.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ble.ScanStateListener
import app.error.launchDefault
import app.error.launchWithContext
import app.reflect.CompatUtils
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.device.search.BindingFactory
import app.device.search.BottomTipLambda
import app.device.search.checkGpsAndSearch
import app.device.search.SearchConnectedCoroutine
import app.device.search.dismissLoadingCoroutine
import app.device.search.ErrorExceptionHandler
import app.device.search.PairingFailedCoroutine
import app.device.search.SearchClickListener
import app.device.search.SearchRefreshCoroutine
import app.device.search.resetSearchJob
import app.device.search.StopEarphoneCoroutine
import app.insets.WindowInsetsUtils
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import loading.LoadingStyle
import app.permission.DialogResultListener
import app.permission.DismissResultListener
import app.tip.TipPresenter
import app.tws.BleController
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentDevicesManagerSearchBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * It is a ScanStateListener, and onCreate adds it to the pairing controller's searchFragments
 * list.
 */
class SearchFragment : BaseDataBindFragment<FragmentDevicesManagerSearchBinding>(BindingFactory.BINDING_SEARCH),
    DialogResultListener, ScanStateListener {

    /**
     * Assigned in setListener and removed in onDestroy; if setListener never ran, onDestroy throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backPressedCallback: SearchBackPressedCallback

    /**
     * 页面是否已停止
     */
    @JvmField
    var stopped = false

    /**
     * Loading 弹框
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * 取消 Loading 的任务
     */
    var searchJob: Job? = null

    /**
     * 最后一次错误提示时间
     */
    var lastErrorTime = 0L

    /**
     * 页面创建时间（秒）
     */
    var startTimeSeconds = System.currentTimeMillis() / 1000

    override fun initData() = Unit

    override fun initView() {
        // The bottom window inset becomes a margin on the main button, and the animation's top
        // margin is 117pt converted to pixels for this screen.
        WindowInsetsUtils.applyFragmentBottomMargin(this, binding.fragmentDevicesManagerSearchBtn)
        //状态栏补白
        binding.root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        (binding.findHeadPhoneSearch.layoutParams as ViewGroup.MarginLayoutParams).topMargin = AdaptScreenUtils.pt2Px(117f)
    }

    override fun loadData() {
        super.loadData()
        // Once the earphones are connected, the search moves on to the link page.
        BleController.observeTwsState(this@SearchFragment) { state ->
            lifecycleScope.launchDefault(SearchConnectedCoroutine(state, this@SearchFragment, null) as suspend CoroutineScope.() -> Unit)
        }
        // resetSearchJob runs once per loadData call on the lifecycle scope, so it and every
        // per-state coroutine are cancelled when the fragment is destroyed.
        lifecycleScope.launchDefault { resetSearchJob() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset here to creation time in whole seconds; integer division turns 90_500 ms into 90.
        startTimeSeconds = System.currentTimeMillis() / 1000
        BleController.loadDevices("search")
        // 注册扫描状态监听
        val listeners = BleController.pairingController.searchFragments
        // The contains check stops a second registration if onCreate runs again; onDestroy removes
        // the entry.
        if (!listeners.contains(this)) {
            listeners.add(this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // The UI switches to the idle state before the earphone stop coroutine is launched;
        // showSearchingState clears the flag again.
        stopped = true
        updateSearchViews("onstop")
        lifecycleScope.launchDefault(StopEarphoneCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown order: cancel the loading timeout job, drop the back callback, cancel any BLE
        // scan, stop the earphone with code 1, then unregister as scan listener.
        searchJob?.cancel()
        backPressedCallback.remove()
        //关闭蓝牙扫描
        try {
            BleManager.getInstance().cancelScan()
        } catch (e: Exception) {
        }
        IDeviceManager.get().stopEarphone(1)
        //移除扫描状态监听
        BleController.pairingController.searchFragments.remove(this)
    }

    override fun setListener() {
        super.setListener()
        // Both views share SearchClickListener and are told apart by its second argument, each
        // throttled at 200 ms.
        binding.connectHelp.setThrottledClickListener(200L, SearchClickListener(this, 0))
        binding.fragmentDevicesManagerSearchBtn.setThrottledClickListener(200L, SearchClickListener(this, 1))
        backPressedCallback = SearchBackPressedCallback(this)
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * 开始搜索
     */
    fun startSearch() {
        // A fresh IntRef for each attempt is shared with checkGpsAndSearch.
        val resultRef = Ref.IntRef()
        try {
            Log.d("SearchFragment", "尝试搜索设备")
            lifecycleScope.launchWithContext(ErrorExceptionHandler(this@SearchFragment, 0)) {
                checkGpsAndSearch(resultRef)
            }
        } catch (e: Exception) {
            // This path stops the earphone, then shows the error state and a bottom tip through
            // onSearchFailed.
            e.printStackTrace()
            IDeviceManager.get().stopEarphone(1)
            onSearchFailed(e.message)
        }
    }

    // ========== Search Completion ==========

    /**
     * 绑定已配对设备，全部失败时开始扫描新设备
     */
    suspend fun onSearchSuccess(list: ArrayList<DevicesInfoBean>) {
        // Each failure reported through the lambda becomes a tip request, but showErrorTip drops
        // any that arrive within 1200 ms of the last shown tip.
        val bound = BleController.pairingController.bindAllDevices(list) { success, errorMsg ->
            if (!success) showErrorTip(errorMsg)
        }
        // A successful binding ends the flow here: the loading dialog closes and the idle views
        // are restored.
        if (bound) {
            dismissLoadingDialog()
            updateSearchViews("boundDevices success")
            return
        }
        Log.d("SearchFragment", "所有已配对设备绑定失败")
        // The failure UI and the refresh step run on the main thread, one after the other, before
        // the search restarts.
        withContext(Dispatchers.Main, PairingFailedCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        // Only a one-device list is unbonded; with two or more devices no bond is removed.
        if (list.size == 1) {
            val bluetoothDevice = list[0].bluetoothDevice
            if (bluetoothDevice != null) {
                // 解除系统配对
                bluetoothDevice.javaClass.getMethod("removeBond").invoke(bluetoothDevice)
            }
        }
        Log.d("SearchFragment", "所有已配对设备绑定失败，开始扫描新设备")
        withContext(Dispatchers.Main, SearchRefreshCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        Log.d("SearchFragment", "开始搜索设备")
        startSearch()
    }

    /**
     * 显示 Loading 弹框，并重新开始超时关闭任务
     */
    fun showLoadingDialog(text: String?) {
        val current = loadingDialog
        if (current == null) {
            // The first call creates the dialog, and its dismiss listener cancels the pending
            // auto-dismiss job so it cannot fire after the dialog is gone.
            val newDialog = LoadingDialog.create(requireContext(), LoadingStyle.DEFAULT)
            val dialog = newDialog.dialog as BaseLoadingDialog
            dialog.setOnDismissListener { searchJob?.cancel(null) }
            dialog.setMessage(text.orEmpty())
            loadingDialog = newDialog
            newDialog.show()
        } else {
            val dialog = current.dialog
            // An existing dialog only gets a new message while showing; a hidden one is not shown
            // again.
            if (dialog.isShowing) {
                (dialog as BaseLoadingDialog).setMessage(text.orEmpty())
            }
        }
        // Every call cancels the previous job and starts dismissLoadingCoroutine on IO, so the
        // timeout counts from the latest call; calls at 0 s and 3 s leave only the job from 3 s.
        searchJob?.cancel()
        searchJob = lifecycleScope.launchWithContext(Dispatchers.IO) { dismissLoadingCoroutine() }
    }

    /**
     * 保存设备状态
     */
    fun saveDeviceState(name: String?, mac: String?) {
        // Nothing is saved for a null or blank name such as "  "; mac may be null and is stored as
        // given.
        if (name != null && !name.isBlank()) {
            val bean = DevicesInfoBean()
            bean.name = name
            bean.mac = mac
            AdaptationManager.update(TwsDeviceState(bean), null)
        }
    }

    /**
     * 关闭 Loading 弹框
     */
    fun dismissLoadingDialog() {
        // Clearing the field first makes the next showLoadingDialog build a new dialog instead of
        // reusing this one.
        loadingDialog = null
        LoadingDialog.dismiss()
        searchJob?.cancel()
    }

    /**
     * 显示连接错误状态
     */
    fun showConnectionError(error: String?) {
        // The cast throws ClassCastException if the state flow holds anything other than
        // AdaptationState; the image name for the current TWS state ends the second subtitle.
        val deviceName = (AdaptationManager.stateFlow.value as AdaptationState).config.getImageName(
            BleController.getTwsState()
        )
        updateSearchViews(
            error,
            subtitle1 = CompatUtils.getStringRes(R.string.please_ensure_connection_c6517d),
            subtitle2 = "${CompatUtils.getStringRes(R.string.please_ensure_connection_7ecfd6)} $deviceName"
        )
    }

    /**
     * 处理搜索错误：切换到断开连接状态 + 底部提示
     */
    fun onSearchFailed(error: String?) {
        // The fixed title goes to the views, while the raw error is turned into user text by
        // showErrorTip.
        showConnectionError("handleSearchError")
        showErrorTip(error)
    }

    // ========== UI Update ==========

    /**
     * 更新搜索页 UI
     */
    @JvmOverloads
    fun updateSearchViews(
        title: String? = "",
        buttonText: String? = CompatUtils.getStringRes(R.string.search_again_408e99),
        subtitle1: String? = CompatUtils.getStringRes(R.string.device_not_found_e364af),
        subtitle2: String? = "${CompatUtils.getStringRes(R.string.please_ensure_connection_7ecfd6)} ${
            (AdaptationManager.stateFlow.value as AdaptationState).config.getImageName(
                BleController.getTwsState()
            )
        }"
    ) {
        // Default arguments are evaluated on the calling thread, so the texts that are already
        // resolved are posted to the UI thread unchanged.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread {
                updateSearchViews(title, buttonText, subtitle1, subtitle2)
            }
            return
        }
        // Stopping the animation and setting the button selected to true mark the idle state;
        // showSearchingState sets selected to false.
        if (binding.findHeadPhoneSearch.isPlaying) {
            binding.findHeadPhoneSearch.stop()
        }
        binding.searchTipTitle.setText(subtitle1)
        binding.searchTip.setText(subtitle2)
        binding.fragmentDevicesManagerSearchBtn.setText(buttonText)
        binding.fragmentDevicesManagerSearchBtn.setSelected(true)
        // TextUtils.isEmpty treats null and "" alike, so either one hides its view.
        binding.searchTipTitle.setViewVisible(!TextUtils.isEmpty(subtitle1))
        binding.searchTip.setViewVisible(!TextUtils.isEmpty(subtitle2))
    }

    fun showErrorTip(error: String?) {
        // Returns when not attached, since requireActivity below would throw.
        if (!isAdded) return
        val raw = error?.trim() ?: ""
        // Checks run in order and the first match wins: null becomes "" and maps to the
        // ensure-connection text, " Scan Timeout " maps to the timeout text, and "Connect failed"
        // is shown as is.
        val msg = when {
            raw.isEmpty() -> CompatUtils.getStringRes(R.string.please_ensure_connection_c6517d)
            raw.contains("Timeout", ignoreCase = true) -> CompatUtils.getStringRes(R.string.search_timeout_ea295c)

            // This match is case-sensitive against the localized string, unlike the Timeout check.
            raw.contains(
                CompatUtils.getStringRes(R.string.no_headphone_device_found),
                ignoreCase = false
            ) -> CompatUtils.getStringRes(R.string.device_not_found_e364af)

            raw.contains("must not be null", ignoreCase = true) ||
                    raw.contains("null cannot be cast", ignoreCase = true) ||
                    raw.contains("NullPointerException", ignoreCase = true) -> {
                CompatUtils.getStringRes(R.string.device_connection_failed)
            }

            else -> raw
        }

        if (msg.isBlank()) return
        // 1200ms 内只展示一个异常提示
        val now = System.currentTimeMillis()
        // lastErrorTime starts at 0, so the first tip always passes, and it changes only when a
        // tip gets through: with tips at 0, 1000 and 1300 ms, the second is dropped and the third
        // shown.
        if (now - lastErrorTime < 1200L) return
        // The time is recorded before the TipPresenter check, so a host that is not one still
        // starts the 1200 ms window without showing anything.
        lastErrorTime = now
        (activity as? TipPresenter)?.showBottomTip(requireActivity(), msg, BottomTipLambda(this, 1))
    }

    /**
     * 显示正在搜索状态
     */
    fun showSearchingState() {
        // Clears the flag set by onStop and by the back callback.
        stopped = false
        // 动画未播放时重新开始循环播放
        if (!binding.findHeadPhoneSearch.isPlaying) {
            // The path is set only when the animation is not playing, so repeated calls don't
            // restart it.
            binding.findHeadPhoneSearch.setPath("assets://pag/Find_earphone2.pag")
            binding.findHeadPhoneSearch.setRepeatCount(-1)
            binding.findHeadPhoneSearch.play()
        }
        binding.searchTipTitle.showView()
        binding.searchTip.showView()
        binding.searchTipTitle.setText(CompatUtils.getStringRes(R.string.is_searching))
        binding.searchTip.setText(CompatUtils.getStringRes(R.string.search_tip))
        binding.fragmentDevicesManagerSearchBtn.setText(CompatUtils.getStringRes(R.string.stop_searching))
        binding.fragmentDevicesManagerSearchBtn.setSelected(false)
    }
}
