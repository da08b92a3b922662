/*
 * Shows the offline download screen: speech models appear as header rows and offline packages as
 * list rows in one RecyclerView. initView gets the view model, connects its page state to the
 * status layer, builds the adapter with one binder per row type and shows a loading page. loadData
 * sends the ItemRegistry intent to the view model. The output callback from setListener then fills
 * the package rows, or adds a header row for a StateHolder result. initView must run before
 * loadData and setListener, because both read the lateinit offlineViewModel and adapter.
 */
package com.galtavo.transaient.ui.offline.manager

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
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
import app.viewmodel.OfflineManagerBindingInflater
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateHolder
import app.viewmodel.StateViewModel
import app.loadsir.StatusCallbackBase
import app.loadstate.LoadingDefault
import app.loadstate.MivoViaEvent
import androidx.lifecycle.Observer

class OfflineManagerActivity : BaseDataBindActivity<ActivityOfflineManagerBinding>(
    OfflineManagerBindingInflater, StatusCallbackBase(true)
) {
    lateinit var offlineViewModel: OfflineViewModel
    override fun initView() {
        offlineViewModel = getScopeViewModel(this, OfflineViewModel::class.java)
        // The cast is unchecked: the observer from getObserver is treated as accepting the
        // MivoViaEvent page-state events that pageState emits.
        @Suppress("UNCHECKED_CAST")
        offlineViewModel.pageState.observe(this, getObserver() as Observer<MivoViaEvent>)
        registerLoadSirByView(binding.root, null) {}

        val offlinePackageAdapter = OfflinePackageAdapter()
        // Each row class gets its own binder, and the two click actions carry codes 0 and 1, one
        // per row type.
        offlinePackageAdapter.register(
            OfflineViewModel2::class.java,
            OfflinePackageBinder(OfflineItemClickAction(offlinePackageAdapter, DEFAULT_CODE))
        )
        offlinePackageAdapter.register(
            StateViewModel::class.java,
            SpeechModelBinder(OfflineItemClickAction(offlinePackageAdapter, DEFAULT_CODE + 1))
        )
        // The adapter is registered for download status events here, and again in its
        // onAttachedToRecyclerView.
        OfflinePackageManager.addCallback(offlinePackageAdapter)
        adapter = offlinePackageAdapter

        // With no item animator, the repeated per-row progress notifications redraw rows in place
        // without running change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The divider sizes are given in pt and converted to pixels by AdaptScreenUtils.
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                getColor(R.color.color_line, this),
                AdaptScreenUtils.pt2Px(16f),
                false
            )
        )
        // The loading page stays up until the view model's pageState reports another state.
        showLoading(LoadingDefault.INSTANCE)
    }

    override fun loadData() {
        super.loadData()
        // The ItemRegistry intent makes OfflineViewModel.onHandle start the package load.
        offlineViewModel.input(ItemRegistry.instance)
    }


    override fun onDestroy() {
        // Clearing the adapter triggers onDetachedFromRecyclerView, which removes the adapter from
        // OfflinePackageManager.callbacks, so the manager stops notifying this destroyed screen.
        binding.recyclerView.adapter = null
        super.onDestroy()
    }

    lateinit var adapter: OfflinePackageAdapter

    override fun setListener() {
        super.setListener()
        offlineViewModel.output(this) {
            when (it) {
                ItemRegistry.instance -> adapter.run {
                    // The unchecked cast treats every registry item as a package row. packageItems
                    // is replaced in place because onStatusChanged looks up rows by their index in
                    // it.
                    val data = ItemRegistry.items as List<OfflineViewModel2>
                    packageItems.clear()
                    packageItems.addAll(data)
                    items.clear()
                    setItems(packageItems)
                    notifyDataSetChanged()
                }

                // A speech model result is added as a header row, and the adapter then finds it
                // among header.items.
                StateHolder.instance -> adapter.addHeader(StateHolder.state)

                else -> {}
            }
        }
    }

    companion object {
        /**
         * This is the base code for the click actions: 0 for package rows and 1 for speech model
         * rows.
         */
        const val DEFAULT_CODE = 0
    }
}
