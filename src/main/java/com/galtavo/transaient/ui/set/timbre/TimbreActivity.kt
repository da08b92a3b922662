/*
 * Shows a vertical list of voice languages in an activity. initView binds the RecyclerView to a
 * MultiTypeAdapter and registers TimbreLanguageAdapter for LanguageBean rows. loadData then shows
 * the loading page and fetches the languages in the activity's lifecycle scope. If the fetch
 * succeeds, it fills the adapter and shows the success page; if it fails, it shows the error page.
 * The cancel text closes the activity.
 */
package com.galtavo.transaient.ui.set.timbre

import androidx.recyclerview.widget.LinearLayoutManager
import app.error.RequestHelper
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.language3.LanguageSceneRepository
import app.loadstate.LoadingDefault
import app.lifecycle.LifecycleScopes
import app.timbre.TimbreLanguageAdapter
import app.loadstate.ErrorInfo
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.ActivityTimbreBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException

/**
 * 音色
 */
class TimbreActivity : BaseDataBindActivity<ActivityTimbreBinding>(
    ActivityTimbreBinding::inflate
) {

    /**
     * Supplies the languages fetched in loadData.
     */
    private val viewModel = LanguageSceneRepository()
    /**
     * 适配器
     */
    val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter()

    override fun initView() {
        // Puts the page-state views over the root, which gives showLoading, showError and
        // showSuccess below a target.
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
        multiTypeAdapter.register(
            LanguageBean::class.java,
            languageAdapter
        )
    }

    override fun loadData() {
        super.loadData()
        showLoading(LoadingDefault.INSTANCE)
        RequestHelper.launchSafely(
            LifecycleScopes.scopeOf(this@TimbreActivity),
            CoroutineExceptionHandler { _, e ->
                if (e is CancellationException || e.cause is CancellationException) return@CoroutineExceptionHandler
                Log.e("ErrorCoroutineExceptionHandler", "runTry error:" + e.message)
                // The handler may run off the main thread, so the error page is switched to on the
                // UI thread.
                runOnUiThread { showError(ErrorInfo(e.message, "", e)) }
            }
        ) {
            // A failing request goes to the handler above, which shows the error page, so
            // showSuccess below is not reached.
            val languages = viewModel.getVoiceNameLangs()
            multiTypeAdapter.items = languages
            // The whole list is replaced, so every row is redrawn instead of notifying single
            // positions.
            multiTypeAdapter.notifyDataSetChanged()
            showSuccess()
        }
    }

    override fun setListener() {
        super.setListener()
        // The 200 ms throttle drops quick repeat taps, so finish is requested once per burst.
        binding.activityTimbreCancelTv.setThrottledClickListener(200L) {
            finish()
        }
    }
}
