package com.galtavo.transaient.ui.offline.manager

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.StateChangeObserver
import com.galtavo.transaient.databinding.ActivityOfflineManagerBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.offline.manager.adapter.OfflinePackageAdapter
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.skin.R
import com.galtavo.transaient.ext.getColor
import app.offline.OfflinePackageManager
import app.offline.adapter.OfflineItemClickAction
import app.offline.adapter.OfflinePackageBinder
import app.offline.adapter.SpeechModelBinder
import app.viewmodel.ItemRegistry
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateViewModel
import app.loadsir.StatusCallbackBase
import app.loadstate.LoadingDefault

class OfflineManagerActivity : BaseDataBindActivity<ActivityOfflineManagerBinding>(
    ActivityOfflineManagerBinding::inflate, StatusCallbackBase(true)
) {
    lateinit var offlineViewModel: OfflineViewModel
    override fun initView() {
        offlineViewModel = getScopeViewModel(this, OfflineViewModel::class.java)
        offlineViewModel.pageState.observe(this, getObserver())
        registerLoadSirByView(binding.root, null) {}

        val offlinePackageAdapter = OfflinePackageAdapter()
        offlinePackageAdapter.register(
            OfflineViewModel2::class.java,
            OfflinePackageBinder(OfflineItemClickAction(offlinePackageAdapter, DEFAULT_CODE))
        )
        offlinePackageAdapter.register(
            StateViewModel::class.java,
            SpeechModelBinder(OfflineItemClickAction(offlinePackageAdapter, DEFAULT_CODE + 1))
        )
        OfflinePackageManager.addCallback(offlinePackageAdapter)
        adapter = offlinePackageAdapter

        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                getColor(R.color.color_line, this),
                AdaptScreenUtils.pt2Px(16f),
                false
            )
        )
        showLoading(LoadingDefault)
    }

    override fun loadData() {
        super.loadData()
        offlineViewModel.input(ItemRegistry)
    }


    override fun onDestroy() {
        binding.recyclerView.adapter = null
        super.onDestroy()
    }

    lateinit var adapter: OfflinePackageAdapter

    override fun setListener() {
        super.setListener()
        offlineViewModel.output(this, StateChangeObserver(this, 28))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
