/*
 * Shows side control entries in a list next to an asset animation. initView sets up the load-state
 * container, whose retry calls loadData, and shows the loading state. It then registers
 * SideControlBinder for SideControlVm items and points the animation view at an asset from the
 * active adaptation holder. loadData runs LoadCabSideKeyCoroutine in lifecycleScope. onPause and
 * onResume stop and restart the animation as the screen leaves and returns.
 */
package com.galtavo.transaient.ui.device.set.sidekey

import app.device.adaptation.AdaptationManager
import app.loadstate.LoadingDefault
import app.sidekey.LoadCabSideKeyCoroutine
import app.sidekey.SideControlBinder
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.databinding.ActivitySideBySideBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.bean.SideControlVm

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class SideBySideActivity : BaseDataBindActivity<ActivitySideBySideBinding>(ActivitySideBySideBinding::inflate) {
    @JvmField
    val adapter = MultiTypeAdapter()

    override fun initView() {
        registerLoadSirByView(binding.containerLayout, null) {
            loadData()
        }
        showLoading(LoadingDefault.INSTANCE)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The binder is registered here in initView, before any load has run.
        adapter.register(SideControlVm::class.java, SideControlBinder(this))
        binding.recyclerView.adapter = adapter
        binding.pagView.setPath(AdaptationManager.activeHolder.getAssetUrl("Case_side.pag"))
        binding.pagView.setRepeatCount(-1)
    }

    override fun loadData() {
        super.loadData()
        // Failures in the load coroutine show the network error page, whose retry loads again,
        // instead of escaping lifecycleScope.
        val onError = CoroutineExceptionHandler { _, e ->
            if (e !is CancellationException) runOnUiThread { showNetError() }
        }
        // The coroutine runs in lifecycleScope, so it is cancelled when the activity is destroyed,
        // and its cancellation never reaches showNetError.
        lifecycleScope.launch(onError) { LoadCabSideKeyCoroutine(this@SideBySideActivity).run() }
    }

    override fun onPause() {
        super.onPause()
        binding.pagView.stop()
    }

    override fun onResume() {
        super.onResume()
        binding.pagView.play()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
