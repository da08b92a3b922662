package com.galtavo.transaient.ui.device.set.sidekey

import app.device.adaptation.AdaptationManager
import app.loadstate.LoadingDefault
import app.sidekey.LoadCabSideKeyCoroutine
import app.sidekey.SideBySideBindingInflater
import app.sidekey.SideControlBinder
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.CoroutineErrorHandler
import com.galtavo.transaient.databinding.ActivitySideBySideBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.headset.bean.SideControlVm

import kotlinx.coroutines.launch

class SideBySideActivity : BaseDataBindActivity<ActivitySideBySideBinding>(SideBySideBindingInflater) {
    val adapter = MultiTypeAdapter()

    override fun initView() {
        // The load-state view's retry action reruns the whole load.
        registerLoadSirByView(binding.containerLayout, null) {
            loadData()
        }
        showLoading(LoadingDefault)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Only SideControlVm items have a binder, so the list can show nothing else.
        adapter.register(SideControlVm::class.java, SideControlBinder(this))
        binding.recyclerView.adapter = adapter
        binding.pagView.setPath(AdaptationManager.instance.getAssetPath("Case_side.pag"))
        binding.pagView.repeatCount = -1
    }

    override fun loadData() {
        super.loadData()
        // Failures in the load coroutine go to CoroutineErrorHandler instead of escaping
        // lifecycleScope.
        lifecycleScope.launch(CoroutineErrorHandler(this), block = LoadCabSideKeyCoroutine(this))
    }

    override fun onPause() {
        super.onPause()
        // The animation is stopped here and restarted in onResume, so it runs only while the
        // screen is in the foreground.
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
