/*
 * Shows the touch-control screen: two lists of TouchControlVm rows inside a nested scroll view, a
 * looping animation, and a settings button that opens TouchSettingDialog. initView sets up the
 * views and adapters and launches touchStateLauncher with RequestHelper's default handling.
 * loadData shows the loading page and calls loadTouchControls, which runs touchItemsLoader and
 * switches to the network error page on any failure that is not a cancellation. Both list adapters
 * are exposed as JVM fields, and each has only one registered row type, TouchControlVm.
 */
package com.galtavo.transaient.ui.device.set.control

import androidx.recyclerview.widget.LinearLayoutManager
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.databinding.ActivityTouchControlBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import com.zenderex.atmosphere.skin.R
import app.lifecycle.LifecycleScopes
import app.loadstate.LoadingDefault
import app.error.RequestHelper
import app.touchcontrol.NavigationItemBinder
import app.touchcontrol.TouchControlEventHandler
import app.touchcontrol.TouchControlItemBinder
import app.touchcontrol.touchItemsLoader
import app.touchcontrol.touchStateLauncher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import app.insets.WindowInsetsUtils
import app.device.adaptation.AdaptationManager
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener

class TouchControlActivity : BaseDataBindActivity<ActivityTouchControlBinding>(ActivityTouchControlBinding::inflate) {

    @JvmField
    val primaryListAdapter = MultiTypeAdapter()

    @JvmField
    val secondaryListAdapter = MultiTypeAdapter()

    /**
     * Returns true only when the device manager returns a touch lock whose isOpen is true; a null
     * lock gives false.
     */
    suspend fun readTouchLockState() = IDeviceManager.get().getTouchLock()?.isOpen == true

    override fun initView() {
        WindowInsetsUtils.applySystemBarInsets(binding.llContent, false, true)
        // The scroll view is the area swapped for load-state pages; the two
        // TouchControlEventHandler instances are told apart only by the indices 0 and 1.
        registerLoadSirByView(binding.nestedScrollView, TouchControlEventHandler(this, 0), TouchControlEventHandler(this, 1))
        // The lists scroll together with the surrounding page
        binding.navigationList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.listTouchControls.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.navigationList.adapter = primaryListAdapter.apply {
            register(TouchControlVm::class.java, NavigationItemBinder(this@TouchControlActivity))
        }
        binding.listTouchControls.adapter = secondaryListAdapter.apply {
            register(TouchControlVm::class.java, TouchControlItemBinder(this@TouchControlActivity))
        }
        // The animation is started in onResume and stopped in onPause, so it does not run while
        // the screen is hidden.
        binding.ivTouchPag.setRepeatCount(-1)
        // The asset path comes from the active adaptation holder rather than a fixed path.
        binding.ivTouchPag.setPath(AdaptationManager.activeHolder.getAssetUrl("Touch_control.pag"))
        // Runs in the activity's lifecycle scope with default error handling, so a failure here
        // does not show the error page the way loadTouchControls does.
        RequestHelper.launchDefault(
            LifecycleScopes.scopeOf(this)
        ) { touchStateLauncher(this@TouchControlActivity) }
    }

    override fun loadData() {
        super.loadData()
        // The loading page is shown before the request starts.
        showLoading(LoadingDefault.INSTANCE)
        loadTouchControls()
    }

    override fun onPause() {
        super.onPause()
        binding.ivTouchPag.stop()
    }

    override fun onResume() {
        super.onResume()
        binding.ivTouchPag.play()
    }

    override fun systemBarBackgroundColor(): Int? {
        return getColor(R.color.windows_color, this)
    }

    /**
     * Bottom insets are instead applied to llContent by applySystemBarInsets in initView.
     */
    override fun shouldApplyBottomSystemInset(): Boolean {
        return false
    }

    override fun setListener() {
        super.setListener()
        // Repeated taps within the 200 ms throttle window do not open extra dialogs.
        binding.ivSettings.setThrottledClickListener(200L) {
            TouchSettingDialog(
                this,
                com.talrefen.base.R.style.ViewerDialogBase
            ).show()
        }
    }

    /**
     * Cancellation is ignored, so leaving the screen does not show the error page. showNetError is
     * posted with runOnUiThread because the handler may run off the main thread.
     */
    fun loadTouchControls() {
        // Failures go to CoroutineErrorHandler instead of the default handling used in initView.
        // A failed load shows the network error page, whose retry loads again.
        RequestHelper.launchWithContext(LifecycleScopes.scopeOf(this), CoroutineExceptionHandler { _, e ->
            if (e !is CancellationException) runOnUiThread { showNetError() }
        }) { touchItemsLoader(this@TouchControlActivity) }
    }
}
