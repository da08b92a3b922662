/*
 * Displays a paged history of conferences with pull-to-refresh and load-more, backed by
 * ConferenceHistoryViewModel. initView obtains the view model, loadData shows a loading page and
 * asks for a refresh, and setListener wires the refresh layout to the view model and collects its
 * list and toast flows. Each emitted list is checked against the view model's pageIndex: page 1
 * with no items shows the empty state, and non-empty lists go to the recycler view.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.click.EmptyLayoutState
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitActivityConferenceHistoryBinding
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import com.zenderex.gamma.core.IShowCallback
import app.loadstate.LoadingDefault
import com.galtavo.transaient.ui.page.IRefreshStateView
import com.galtavo.transaient.ui.page.RefreshStateView
import app.reflect.CompatUtils
import app.ui.statepage.NoopUnitAction

class ConferenceHistoryActivity :
    BaseDataBindActivity<TuiroomkitActivityConferenceHistoryBinding>(
        TuiroomkitActivityConferenceHistoryBinding::inflate
    ),
    IRefreshStateView by RefreshStateView() {
    /**
     * Assigned in initView, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ConferenceHistoryViewModel

    override fun initView() {
        mViewModel = getScopeViewModel(this, ConferenceHistoryViewModel::class.java)
    }

    override fun loadData() {
        super.loadData()
        // This loading page stays until the first list emission calls showSuccess.
        showLoading(LoadingDefault.INSTANCE)
        mViewModel.refresh()
    }

    override fun setListener() {
        super.setListener()
        binding.iconBackRoom.setThrottledClickListener(200L) {
            finish()
        }
        binding.smartRefreshlayout.setEnableLoadMoreWhenContentNotFull(true)
        binding.smartRefreshlayout.setEnableLoadMore(true)
        registerRefresh(binding.smartRefreshlayout)
        mViewModel.outputRefresh(this, refreshObserver)

        lifecycleScope.launchWhenCreated {
            mViewModel.conferenceListLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect { list ->
                showSuccess()
                // pageIndex is read when the list arrives rather than sent with it, so both checks
                // use the view model's value at that moment.
                if (mViewModel.pageIndex == 1 && list.isEmpty()) {
                    currentPageState?.showDefaultState(EmptyLayoutState::class.java)
                }

                // An empty list on a later page adds nothing to the recycler view.
                if(!list.isEmpty()) {
                    binding.recyclerview.addData(mViewModel.pageIndex == 1, list)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // Toast messages arrive as pairs; the second element is the text shown
            mViewModel.toastListLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect {
                showToast(it.second)
            }
        }
        binding.smartRefreshlayout.setOnRefreshListener {
            mViewModel.refresh()
        }

        // Load-more calls getConferenceHistory, while pull-to-refresh and the initial load go
        // through refresh.
        binding.smartRefreshlayout.setOnLoadMoreListener { mViewModel.getConferenceHistory() }
        // A retry from the load-state page runs loadData again, so the loading page shows and a
        // refresh is requested.
        registerLoadSirByView(binding.smartRefreshlayout, null) { loadData() }
        // The empty page gets the no-call-record text, an empty second text, a no-op action and
        // false.
        currentPageState?.layout?.setIShowCallback(IShowCallback { clazz, view ->
            if (clazz == EmptyLayoutState::class.java) {
                (view as com.galtavo.transaient.ui.page.view.EmptyLayout).setContent(
                    CompatUtils.getStringRes(com.galtavo.string.R.string.empty_no_call_record),
                    "",
                    NoopUnitAction.noopAction0, false)
            }
        })
    }
}
