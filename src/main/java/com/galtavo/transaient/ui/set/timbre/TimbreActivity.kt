package com.galtavo.transaient.ui.set.timbre

import androidx.recyclerview.widget.LinearLayoutManager
import app.error.RequestHelper
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.language3.LanguageSceneRepository
import app.loadstate.LoadingDefault
import app.lifecycle.LifecycleScopes
import app.timbre.TimbreLanguageAdapter
import app.translation2.CoroutineErrorHandler
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.ActivityTimbreBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * 音色
 */
class TimbreActivity : BaseDataBindActivity<ActivityTimbreBinding>(
    ActivityTimbreBinding::inflate
) {

    private val viewModel = LanguageSceneRepository()
    /**
     * 适配器
     */
    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun initView() {
        registerLoadSirByView(binding.root, null) {

        }
        binding.activityTimbreRecyclerView.apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        val languageAdapter = TimbreLanguageAdapter(this@TimbreActivity)
        binding.activityTimbreRecyclerView.apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Every LanguageBean item in the list is drawn by TimbreLanguageAdapter.
        multiTypeAdapter.register(
            LanguageBean::class.java,
            languageAdapter
        )
    }

    override fun loadData() {
        super.loadData()
        showLoading(LoadingDefault)
        RequestHelper.launchSafely(
            LifecycleScopes.scopeOf(this@TimbreActivity),
            CoroutineErrorHandler(this@TimbreActivity)
        ) {
            // A failing request goes to CoroutineErrorHandler, so showSuccess below is not
            // reached.
            val languages = viewModel.getTimbreLanguages()
            // The whole list is replaced, so a full refresh is used rather than item-level
            // notifications.
            multiTypeAdapter.items = languages
            multiTypeAdapter.notifyDataSetChanged()
            showSuccess()
        }
    }

    override fun setListener() {
        super.setListener()
        // Repeat taps within 200 ms are throttled, so finish is not triggered twice.
        binding.activityTimbreCancelTv.setThrottledClickListener(200L) {
            finish()
        }
    }
}
