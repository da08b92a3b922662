/*
 * Shows the recordings stored on a connected earphone: a capacity card for each ear, a recording
 * list filtered by side, and edit, delete and download actions, with a "not connected" page when
 * the link is down. A debounced connection check, triggered at start, by Bluetooth state changes
 * and by retry taps, decides which of these the screen shows. The view model's output events only
 * replace the latest header, list and mode snapshots. Rendering is then posted to the root view,
 * either as one full pass or as a refresh of a few changed rows, and it runs only while the
 * activity is started and connected. Each download action first asks the earphone link for its app
 * state and goes ahead only when that state is NORMAL.
 */
package com.galtavo.transaient.ui.offline.record

import android.content.Context
import android.content.SharedPreferences
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.galtavo.transaient.ext.setBottomPadding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView as goneView
import app.insets.setThrottledClickListener
import app.insets.showView

import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState

import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.databinding.ActivityEarphoneStorageBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import app.player.BluetoothUiHelper
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.zenderex.atmosphere.headset.server.UnifiedEarphoneCommandSupport
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.offline.record.adapter.EarphoneRecordingAdapter
import com.galtavo.transaient.view.DividerItemDecoration
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.MelraNexFilter
import com.zenderex.atmosphere.headset.EarphoneHeaderState
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import com.zenderex.atmosphere.skin.R

import earphone.storage.state.All
import earphone.storage.state.CallNoteItemType
import earphone.storage.state.CancelAllDownloads
import earphone.storage.state.DeleteSelectedEvent
import earphone.storage.state.DownloadBlockedByAppState
import storage.DownloadSelected
import earphone.storage.state.DownloadingState
import earphone.storage.state.EarphoneListState
import earphone.storage.state.EarphoneModeState
import earphone.storage.state.EarphoneRecordingRowItemVm
import earphone.storage.state.HeaderChanged
import earphone.storage.state.ListChangedEvent
import earphone.storage.state.ModeChangedEvent
import earphone.storage.state.PausedState
import storage.Saving as PendingState
import earphone.storage.state.Rows
import earphone.storage.state.SetEditMode
import storage.ToggleDownload
import earphone.storage.state.ActivityCallbackLambda
import earphone.storage.state.RetryLoadByConnectionState
import match.matchesCategory
import earphone.storage.state.ToggleSelectAll
import earphone.storage.state.Waiting

import app.loadstate.EarphoneScene
import app.loadstate.EmptyState
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter

import app.tws.BleController
import app.insets.TimeSizeFormatKt.formatByteSize as formatFileSize
import app.reflect.getStringRes

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.ArrayList

/**
 * 耳机存储：已连接时展示耳机录音列表与管理能力；未连接时提示连接。
 */
class EarphoneStorageActivity :
    BaseDataBindActivity<ActivityEarphoneStorageBinding>(ActivityEarphoneStorageBinding::inflate, StatePresenter()),
    IBackActivity {

    /**
     * Created on first access, so it cannot be used before the activity can supply a scoped view
     * model.
     */
    val viewModel: EarphoneStorageViewModel by lazy { getScopeViewModel(this, EarphoneStorageViewModel::class.java) }
    /**
     * The two callbacks are handed to every row; the adapter's contents are replaced only by the
     * render methods below.
     */
    private val recordingAdapter: EarphoneRecordingAdapter by lazy { EarphoneRecordingAdapter(ActivityCallbackLambda(this, 4), ActivityCallbackLambda(this, 5)) }

    /**
     * Latest header snapshot from the view model; the render methods read it instead of taking it
     * as a parameter.
     */
    private var latestHeaderState = EarphoneHeaderState(0, 0, 0, 0, 1023)
    /**
     * Latest list snapshot. Every check of selection, active downloads and row lookup reads it, so
     * it must be replaced before any render is scheduled.
     */
    private var latestListState = EarphoneListState()
    /**
     * Latest mode snapshot (edit mode, batch deleting, all selected); back, tab and toolbar
     * handlers read it to decide whether to act.
     */
    private var latestModeState = EarphoneModeState(false, false, false)

    /** 是否已确定首次连接态 */
    var hasResolvedInitialConnection = false

    /**
     * Written only by scheduleConnectionRefresh. Every render path checks it, so output events
     * that arrive while disconnected are stored but not drawn.
     */
    var isEarphoneConnected = false
    /**
     * Holds the pending debounced connection check so that a newer request can cancel it.
     */
    private var connectionRefreshJob: Job? = null
    /**
     * True while a full render is posted and has not run yet; it merges bursts of events into one
     * render.
     */
    private var renderPosted = false
    /** 列表区域的状态页（加载/空/错误） */
    private val mPageStateView: PageStateHost = StatePresenter()
    val earphoneStoragePrefs: SharedPreferences by lazy {
        getSharedPreferences(PREFS_EARPHONE_STORAGE, Context.MODE_PRIVATE)
    }
    var appStateBlockedDialog: ConfirmTipDialog? = null

    /** 连接闪断时只提示一次，避免反复弹窗 */
    private var hasShownDisconnectStopTip = false

    /** 防止同一状态门禁请求并发重复发起 */
    var appStateGateInFlight = false

    /**
     * Binds the page states, subscribes to view model output and Bluetooth state, sets up the list
     * and starts an immediate connection check.
     */
    override fun initView() {
        // The root page and the list area each have their own page state, and a retry on either
        // one runs a debounced connection check.
        registerLoadSirByView(binding.root, null) { scheduleConnectionRefresh() }
        mPageStateView.registerLoadSirByView(binding.rvRecordings, null) { scheduleConnectionRefresh() }
        viewModel.pageState.observe(this, observer)
        viewModel.listPageState.observe(this, mPageStateView.getObserver())
        // Snapshots are stored even when the screen is stopped or disconnected, so the next full
        // render draws current data; only the drawing itself is skipped.
        viewModel.output(this) { result ->
            val started = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            when (result) {
                is HeaderChanged -> {
                    latestHeaderState = result.state
                    if (started && isEarphoneConnected) {
                        scheduleRenderCombined()
                    }
                }

                is ListChangedEvent -> {
                    latestListState = result.state
                    // Leaves the lambda, not initView, so the new list stays stored without being
                    // drawn.
                    if (!started || !isEarphoneConnected) return@output
                    val change = result.update
                    // A whole-list change takes the full render; a Rows change carries only the
                    // ids of the changed rows and takes the partial path.
                    if (change == All.INSTANCE) {
                        scheduleRenderCombined()
                    } else if (change is Rows) {
                        scheduleRenderListRowsPartial(change.recordIds as Set<String>)
                    }
                }

                is ModeChangedEvent -> {
                    latestModeState = result.state
                    if (started && isEarphoneConnected) {
                        scheduleRenderCombined()
                    }
                }

                is DownloadBlockedByAppState -> {
                    // The blocked dialog is shown only while started; when stopped the event is
                    // dropped rather than queued.
                    if (started) {
                        showAppStateBlockedDialog(result.state, result.queryFailed)
                    }
                }

                else -> Unit
            }
        }
        mPageStateView.getCurrentPageState()?.loadLayout?.setIShowCallback { _, _ ->
        }
        // The root page's retry is bound to a tap anywhere on the root while the error page shows,
        // and is cleared on the other pages.
        getCurrentPageState()?.loadLayout?.setIShowCallback { page, _ ->
            if (page == ErrorLayoutState::class.java) {
                // Tapping anywhere on the root while the root error page shows runs a new
                // connection check.
                binding.root.setOnClickListener { scheduleConnectionRefresh() }
            } else {
                binding.root.setOnClickListener(null)
            }
        }
        // Every Bluetooth state change goes through the debounce, so a burst of changes leads to a
        // single isEarphoneConnected query.
        BleController.observeState(this) {
            scheduleConnectionRefresh()
        }
        // A zero delay resolves the first connection state at once instead of after the default
        // 300 ms.
        scheduleConnectionRefresh(0L)
        setBottomPadding(binding.root)
        binding.rvRecordings.layoutManager = LinearLayoutManager(this)
        // Without an item animator, single-row notifyItemChanged calls during download progress
        // redraw in place without animating.
        binding.rvRecordings.itemAnimator = null
        binding.rvRecordings.adapter = recordingAdapter
        binding.rvRecordings.addItemDecoration(
            DividerItemDecoration(
                AdaptScreenUtils.pt2Px(0.5f).toFloat(),
                getColor(R.color.color_line, this),
                AdaptScreenUtils.pt2Px(16f),
                true
            )
        )
        // System back and gesture back both go to onBackEvent, so the same edit-mode and download
        // checks apply.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackEvent()
            }
        })
    }

    /**
     * Back does nothing during a batch delete. In edit mode it only leaves edit mode. Otherwise it
     * asks for confirmation first if any download is active.
     */
    override fun onBackEvent() {
        if (latestModeState.isBatchDeleting) return
        when {
            latestModeState.isEditMode -> {
                viewModel.handleIntent(SetEditMode(false))
                binding.toolbar.showArrowIcon()
            }

            else -> {
                // If the dialog is dismissed without confirming, the activity stays open; finish
                // runs only in the confirm callback.
                if (hasActiveDownloads()) {
                    IAppInterface.get().showConfirmTipDialog(
                        this,
                        getStringRes(string.prompt),
                        getStringRes(string.earphone_storage_exit_downloading_tip),
                        getStringRes(string.confirm_e83a25)
                    ) {
                        finish()
                    }
                    return
                }
                finish()
            }
        }
    }

    /**
     * Older back handling is routed to the same onBackEvent logic.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        onBackEvent()
    }

    public override fun onDestroy() {
        // Cancelling the pending check keeps it from touching views or the view model after
        // destruction.
        connectionRefreshJob?.cancel()
        connectionRefreshJob = null
        super.onDestroy()
    }

    public override fun onStop() {
        super.onStop()
        // A configuration change such as rotation keeps downloads running; a real stop cancels all
        // active downloads and releases the record download transport.
        if (!isChangingConfigurations) {
            if (hasActiveDownloads()) {
                viewModel.handleIntent(CancelAllDownloads.INSTANCE)
            }
            IDeviceManager.get().releaseEarphoneRecordFileDownloadTransport()
        }
    }

    /**
     * Every click handler is throttled to 200 ms and checks the latest snapshots, not the view
     * state, before it sends intents.
     */
    override fun setListener() {
        binding.tvToolbarRight.setThrottledClickListener(200L) {
            val mode = latestModeState
            // While the list area shows its loading page or a batch delete runs, the toolbar
            // button does nothing; the first tap enters edit mode and later taps toggle select
            // all.
            if (!mode.isBatchDeleting && !isListAreaLoadSirLoading()) {
                if (!mode.isEditMode) {
                    viewModel.handleIntent(SetEditMode(true))
                } else {
                    viewModel.handleIntent(ToggleSelectAll.INSTANCE)
                }
            }
        }
        binding.tabLeft.setThrottledClickListener(200L) {
            if (!isListAreaLoadSirLoading() && !latestModeState.isBatchDeleting) {
                viewModel.selectTab(MelraNexFilter.LEFT_ONLY)
            }
        }
        binding.tabRight.setThrottledClickListener(200L) {
            if (!isListAreaLoadSirLoading() && !latestModeState.isBatchDeleting) {
                viewModel.selectTab(MelraNexFilter.RIGHT_ONLY)
            }
        }
        // The capacity cards also pick a side, but they are ignored while the root page is loading
        // as well as while the list area is loading.
        binding.activityEarphoneStorageL.setThrottledClickListener(200L) {
            if (getCurrentPageState()?.loadLayout?.currentCallback == LoadingLayoutState::class.java) {
                return@setThrottledClickListener
            }
            if (!isListAreaLoadSirLoading() && !latestModeState.isBatchDeleting) {
                viewModel.selectTab(MelraNexFilter.LEFT_ONLY)
            }
        }
        binding.activityEarphoneStorageR.setThrottledClickListener(200L) {
            if (getCurrentPageState()?.loadLayout?.currentCallback == LoadingLayoutState::class.java) {
                return@setThrottledClickListener
            }
            if (!isListAreaLoadSirLoading() && !latestModeState.isBatchDeleting) {
                viewModel.selectTab(MelraNexFilter.RIGHT_ONLY)
            }
        }
        binding.btnCancelDownload.setThrottledClickListener(200L) {
            BluetoothUiHelper.createConfirmDialog(
                this,
                getStringRes(string.prompt),
                getStringRes(string.earphone_storage_cancel_all_download_tip),
                getStringRes(string.cancel),
                getStringRes(string.confirm_e83a25)
            ) {
                // The callback's flag is true only when the confirm button was pressed.
                if (it) viewModel.handleIntent(CancelAllDownloads.INSTANCE)
            }.show()
        }
        binding.btnEditDelete.setThrottledClickListener(200L) {
            if (latestModeState.isBatchDeleting) return@setThrottledClickListener
            // The selection count comes from the full list, not from the filtered rows, so rows
            // selected on the other side are counted too.
            val selectedCount = latestListState.items.count { it.selected }
            if (selectedCount <= 0) return@setThrottledClickListener
            // The count fills the format placeholder in the confirmation subtitle; zero selected
            // returns earlier without a dialog.
            val subtitle = String.format(getStringRes(string.earphone_storage_confirm_delete_subtitle), selectedCount)
            val title = getString(string.earphone_storage_confirm_delete_title)
            DeleteConfirmDialog(this, title, subtitle) {
                if (it) viewModel.handleIntent(DeleteSelectedEvent.INSTANCE)
            }.show()
        }
        binding.btnEditDownload.setThrottledClickListener(200L) {
            // Downloading the selection goes through the app-state gate, so it runs only when the
            // earphone reports NORMAL.
            runWithDownloadTransferTip {
                viewModel.handleIntent(DownloadSelected)
            }
        }
    }

    /**
     * Called on every resolved connection check. It switches both page states and the toolbar
     * button; the list itself is drawn later by the render paths.
     */
    fun applyConnectionUi(connected: Boolean) {
        if (connected) {
            // Cleared on connect, so the next disconnect during a download shows the tip again.
            hasShownDisconnectStopTip = false
            showSuccess()
            // Alpha is not reset here; applyToolbarRightState sets it back on the next render.
            binding.tvToolbarRight.apply {
                isEnabled = true
                isClickable = true
            }
        } else {
            // Downloads cannot continue without a link, so they are cancelled; the tip appears at
            // most once per disconnect, even if several checks report disconnected.
            if (hasActiveDownloads()) {
                viewModel.handleIntent(CancelAllDownloads.INSTANCE)
                if (!hasShownDisconnectStopTip) {
                    hasShownDisconnectStopTip = true
                    IAppInterface.get().showConfirmTipDialog(
                        this,
                        getStringRes(string.prompt),
                        getStringRes(string.bluetooth_disconnected_download_failed),
                        getStringRes(string.i_know_fe0337)
                    ) { }
                }
            }
            // The same not-connected state object is shown on both the root and the list area, so
            // the list area cannot keep an older success or error page.
            val disconnectedState = EmptyState(null, EarphoneScene.EMPTY_HEADPHONES_NOT_CONNECTED, 1)
            showEmptyPage(disconnectedState)
            binding.tvToolbarRight.apply {
                isEnabled = false
                isClickable = false
                alpha = 0.4f
            }
            mPageStateView.showEmptyPage(disconnectedState)
            // Leaving edit mode here means the screen shows the normal layout again after
            // reconnecting.
            if (latestModeState.isEditMode) {
                viewModel.handleIntent(SetEditMode(false))
            }
        }
    }

    /** @return true 表示当前正在展示 LoadSir 加载态，调用方应跳过业务渲染 */
    private fun applyLoadingUiIfNeeded(): Boolean {
        // This checks the root page state, not the list area's; isListAreaLoadSirLoading checks
        // the list area.
        val isLoading = getCurrentPageState()?.loadLayout?.currentCallback ==
            LoadingLayoutState::class.java
        if (!isLoading) return false
        binding.tvToolbarRight.isEnabled = false
        binding.tvToolbarRight.isClickable = false
        // Clearing the adapter keeps stale rows from showing behind the loading page.
        recordingAdapter.submitList(emptyList())
        return true
    }

    /**
     * A row counts as active in any of four transfer states. applyToolbarRightState and
     * renderToolbarAndBottomChrome repeat the same set, so a change to it must be made in all
     * three places.
     */
    private fun hasActiveDownloads(): Boolean {
        return latestListState.items.any {
            it.transfer is DownloadingState ||
                it.transfer is PendingState ||
                it.transfer is PausedState ||
                it.transfer is CallNoteItemType
        }
    }

    /** 与 renderListSection / renderListRowsPartial 共用，保持顶栏窄路径与全量路径门禁一致。 */
    private fun applyToolbarRightState(list: EarphoneListState, mode: EarphoneModeState, isListEmpty: Boolean) {
        // Blocked when the filtered list is empty, during a batch delete, while the list area
        // loads, or when a download is active outside edit mode. Example: one Downloading row
        // outside edit mode blocks the button; the same list in edit mode leaves it enabled so
        // select all still works.
        val blocked = isListEmpty ||
            mode.isBatchDeleting ||
            isListAreaLoadSirLoading() ||
            (list.items.any {
                it.transfer is DownloadingState ||
                    it.transfer is PendingState ||
                    it.transfer is PausedState ||
                    it.transfer is CallNoteItemType
            } && !mode.isEditMode)
        binding.tvToolbarRight.isEnabled = !blocked
        binding.tvToolbarRight.isClickable = !blocked
        binding.tvToolbarRight.alpha = if (blocked) 0.4f else 1f
    }

    /** 已用容量占总容量的百分比（0..100） */
    private fun storageUsagePercent(usedBytes: Long, totalBytes: Long): Int {
        // Callers pass only positive totals. The max with 1 guards the division. Example: used
        // 3000 of 8000 gives 300000 / 8000 = 37. A used value above the total is first clamped to
        // the total, giving 100.
        val total = maxOf(totalBytes, 1L)
        val used = usedBytes.coerceIn(0L, totalBytes)
        return (used.times(100L) / total).toInt().coerceIn(0, 100)
    }

    /** 左：字号 14pt、主色；「/」与右侧总容量 10pt、次要色 */
    private fun bindStorageCardCapacityTexts(left: Pair<Long, Long>, right: Pair<Long, Long>) {
        // A total of zero or less hides that ear's capacity text by setting an empty string.
        val (leftUsed, leftTotal) = left
        val (rightUsed, rightTotal) = right
        val showLeft = leftTotal > 0
        val showRight = rightTotal > 0
        val primary = getColor(R.color.colortextprimary, this)
        binding.tvCardLeftTitle.setTextColor(primary)
        binding.tvCardRightTitle.setTextColor(primary)
        binding.tvCardLeftTime.text =
            if (showLeft) buildStorageCapacityLabel(leftUsed, leftTotal) else ""
        binding.tvCardRightTime.text =
            if (showRight) buildStorageCapacityLabel(rightUsed, rightTotal) else ""
    }

    /**
     * Builds "used / total" with the used part at 14 pt in the primary color and the separator and
     * total at 10 pt in the secondary color.
     */
    private fun buildStorageCapacityLabel(usedBytes: Long, totalBytes: Long): CharSequence {
        val usedText = formatFileSize(usedBytes)
        val totalText = formatFileSize(totalBytes)
        val full = "$usedText / $totalText"
        val sb = SpannableString(full)
        val primary = getColor(R.color.colortextprimary, this)
        val secondary = getColor(R.color.colortextsecondary, this)
        val u = usedText.length
        // The separator " / " is three characters long, so sepEnd marks where the total starts.
        // Example: usedText "1.5 MB" gives u = 6, separator 6..9, total from 9 to the end.
        // Changing the separator text requires changing this offset.
        val sepEnd = u + 3
        // Setting the size flag to false means the pixel values from pt2Px are used as raw pixels,
        // not dips.
        sb.setSpan(
            AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(14f), false),
            0,
            u,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(primary),
            0,
            u,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val smallPt = 10f
        sb.setSpan(
            AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(smallPt), false),
            u,
            sepEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(secondary),
            u,
            sepEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(smallPt), false),
            sepEnd,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.setSpan(
            ForegroundColorSpan(secondary),
            sepEnd,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    /**
     * Checks the list area's page state only; the root page state has its own check in
     * applyLoadingUiIfNeeded.
     */
    private fun isListAreaLoadSirLoading(): Boolean {
        return mPageStateView.getCurrentPageState()?.loadLayout?.currentCallback ==
            LoadingLayoutState::class.java
    }

    private fun isListAreaLoadSirError(): Boolean {
        return mPageStateView.getCurrentPageState()?.loadLayout?.currentCallback ==
            ErrorLayoutState::class.java
    }

    /**
     * Marks the card for the chosen side as selected; for any other filter value neither card is
     * selected.
     */
    private fun refreshStorageCardSelection(selectedSide: MelraNexFilter) {
        binding.run {
            activityEarphoneStorageL.isSelected = (selectedSide == MelraNexFilter.LEFT_ONLY)
            activityEarphoneStorageR.isSelected = (selectedSide == MelraNexFilter.RIGHT_ONLY)
        }
    }

    /**
     * Selection state drives the selected styling of the tabs and of each card's title and
     * capacity text; a filter that is neither side clears all of them.
     */
    private fun refreshTabUi(selectedSide: MelraNexFilter, isEditMode: Boolean) {
        fun styleTab(view: TextView, on: Boolean) {
            view.isSelected = on
        }
        styleTab(binding.tabLeft, selectedSide == MelraNexFilter.LEFT_ONLY)
        styleTab(binding.tabRight, selectedSide == MelraNexFilter.RIGHT_ONLY)
        styleTab(binding.tvCardLeftTime, selectedSide == MelraNexFilter.LEFT_ONLY)
        styleTab(binding.tvCardLeftTitle, selectedSide == MelraNexFilter.LEFT_ONLY)
        styleTab(binding.tvCardRightTime, selectedSide == MelraNexFilter.RIGHT_ONLY)
        styleTab(binding.tvCardRightTitle, selectedSide == MelraNexFilter.RIGHT_ONLY)
    }

    /**
     * Draws the whole screen from the three snapshots; it is reached only through
     * scheduleRenderCombined.
     */
    private fun renderCombined() {
        // 根布局处于加载态时仅刷新头部卡片
        val isListAreaLoading = applyLoadingUiIfNeeded()
        val header = latestHeaderState
        val list = latestListState
        val mode = latestModeState
        renderHeaderCards(header, list, mode)
        // The header cards stay current even while the root page is loading; everything else waits
        // for a later render.
        if (isListAreaLoading) return

        binding.toolbar.mBackView.showView()
        renderListSection(list, mode)
        renderToolbarAndBottomChrome(list, mode)
        refreshTabUi(list.filter, mode.isEditMode)
        refreshStorageCardSelection(list.filter)
        bindStorageCardCapacityTexts(earByteUsage(header, true), earByteUsage(header, false))
    }

    /**
     * Several events in one frame post only one render. The flag is cleared before rendering, so
     * an event raised during the render can post another.
     */
    private fun scheduleRenderCombined() {
        if (renderPosted) return
        renderPosted = true
        binding.root.post {
            renderPosted = false
            // Checked again at run time, because the activity may have stopped or lost the link
            // after the post.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isEarphoneConnected) {
                renderCombined()
            }
        }
    }

    /**
     * Unlike the full render, these posts are not merged; each Rows event posts its own partial
     * render.
     */
    private fun scheduleRenderListRowsPartial(recordIds: Set<String>) {
        if (recordIds.isEmpty()) return
        binding.root.post {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isEarphoneConnected) {
                renderListRowsPartial(recordIds)
            }
        }
    }

    /**
     * 列表部分更新：[Rows] 给出变化的 id 且行数与当前列表一致时，仅刷新对应行；否则整体提交列表。
     */
    private fun renderListRowsPartial(ids: Set<String>) {
        // Both the root and the list-area loading pages skip partial updates; the full render path
        // restores the list later.
        if (getCurrentPageState()?.loadLayout?.currentCallback == LoadingLayoutState::class.java) return
        if (isListAreaLoadSirLoading()) return
        val list = latestListState
        val mode = latestModeState
        // Rows are filtered the same way renderListSection filters them, so positions line up with
        // what the adapter shows.
        val rows = list.items.filter {
            matchesCategory(it, list.filter)
        }
        // A different row count means rows were added or removed, so a partial update cannot line
        // up by position and a full render is scheduled instead.
        if (rows.size != recordingAdapter.itemCount) {
            scheduleRenderCombined()
            return
        }
        val adapter = recordingAdapter
        // The partial path needs the adapter's current list, exposed as selectedItems, to match
        // the filtered rows in length.
        if (ids.isNotEmpty() && adapter.selectedItems.size == rows.size) {
            val old = adapter.selectedItems
            for (j in rows.indices) {
                // Any position whose row id differs means the order changed; the whole list is
                // submitted and the toolbar refreshed instead of per-row changes.
                if (j >= old.size || old[j].model.rowId != rows[j].model.rowId) {
                    adapter.submitList(rows)
                    applyToolbarRightState(list, mode, rows.isEmpty())
                    renderToolbarAndBottomChrome(list, mode)
                    return
                }
            }
            val idx = ArrayList<Int>(ids.size)
            for (i in rows.indices) {
                // Only rows whose ids are in the change set are replaced and notified. Example:
                // ids {b} over rows [a, b, c] updates position 1 only.
                if (rows[i].model.rowId in ids) {
                    old[i] = rows[i]
                    idx.add(i)
                }
            }
            // toList hands the adapter a new list holding the updated rows before the per-position
            // notifications.
            adapter.setItems(old.toList())
            for (i in idx) {
                adapter.notifyItemChanged(i)
            }
        } else {
            adapter.submitList(rows)
        }
        applyToolbarRightState(list, mode, rows.isEmpty())
        renderToolbarAndBottomChrome(list, mode)
    }

    /**
     * Fills both capacity cards and sets their progress bars and alpha. An ear with no total shows
     * no text, 0 progress and alpha 0.45.
     */
    private fun renderHeaderCards(
        header: EarphoneHeaderState,
        list: EarphoneListState,
        mode: EarphoneModeState
    ) {
        val leftCap = earByteUsage(header, true)
        val rightCap = earByteUsage(header, false)
        val leftHasData = leftCap.second > 0L
        val rightHasData = rightCap.second > 0L
        bindStorageCardCapacityTexts(leftCap, rightCap)
        binding.progressCardLeft.progress =
            if (leftHasData) storageUsagePercent(leftCap.first, leftCap.second) else 0
        binding.progressCardRight.progress =
            if (rightHasData) storageUsagePercent(rightCap.first, rightCap.second) else 0

        // In edit mode both cards are drawn as if ALL were chosen, so neither is dimmed.
        val highlight = if (mode.isEditMode) MelraNexFilter.ALL else list.filter
        fun cardAlpha(has: Boolean, isSel: Boolean): Float {
            if (!has) return 0.45f
            // With ALL, every card that has data is fully opaque; otherwise the card that is not
            // selected drops to 0.55.
            return when (highlight) {
                MelraNexFilter.ALL -> 1f
                else -> if (isSel) 1f else 0.55f
            }
        }

        binding.activityEarphoneStorageL.alpha =
            cardAlpha(leftHasData, isSel = highlight == MelraNexFilter.LEFT_ONLY)
        binding.activityEarphoneStorageR.alpha =
            cardAlpha(rightHasData, isSel = highlight == MelraNexFilter.RIGHT_ONLY)
    }

    private fun renderListSection(list: EarphoneListState, mode: EarphoneModeState) {
        val adapter = recordingAdapter
        // The edit flag is set and existing rows rebound before the new list is submitted, so rows
        // that stay in place still switch between edit and normal look.
        adapter.editMode = mode.isEditMode
        adapter.notifyDataSetChanged()
        val rows = list.items.filter { matchesCategory(it, list.filter) }
        val isEmpty = rows.isEmpty()
        // The list area's loading and error pages are left alone; an empty or success page is
        // shown only when neither is active.
        if (!isListAreaLoadSirLoading() && !isListAreaLoadSirError()) {
            if (isEmpty) {
                mPageStateView.showEmptyPage(
                    EmptyState(getString(string.empty_no_record_content_title), null, 4)
                )
            } else {
                mPageStateView.showSuccess()
            }
        }
        applyToolbarRightState(list, mode, isEmpty)
        recordingAdapter.submitList(rows)
    }

    /**
     * Switches the toolbar and the bottom bars between edit and normal layout and colors the edit
     * actions by whether anything is selected.
     */
    private fun renderToolbarAndBottomChrome(list: EarphoneListState, mode: EarphoneModeState) {
        val hasDownloadTask =
            list.items.any {
                it.transfer is DownloadingState ||
                    it.transfer is PendingState ||
                    it.transfer is PausedState ||
                    it.transfer is CallNoteItemType
            }
        fun hideDownloadingCancel() {
            binding.layoutBottomDownload.goneView()
        }
        // The cancel-all bar appears only outside edit mode; in edit mode the edit action bar
        // takes its place.
        val showDownloadingCancel = hasDownloadTask && !mode.isEditMode
        val selectedCount = list.items.count { it.selected }
        if (mode.isEditMode) {
            // In edit mode the title shows the selected count from the full list, not from the
            // current tab.
            binding.tvToolbarTitle.text = String.format(getStringRes(string.earphone_storage_selected_fmt), selectedCount)
            binding.tvToolbarRight.text =
                if (mode.isAllSelectedMode) getString(string.deselect_all_a04144)
                else getString(string.select_all)
            binding.toolbar.showCloseIcon()
            binding.layoutStorageCards.goneView()
            binding.layoutEditTabs.showView()
            hideDownloadingCancel()
            binding.layoutBottomEditActions.showView()
        } else {
            binding.tvToolbarTitle.text = getString(string.earphone_storage_title)
            binding.tvToolbarRight.text = getString(string.earphone_storage_edit)
            binding.toolbar.showArrowIcon()
            binding.layoutStorageCards.showView()
            binding.layoutEditTabs.goneView()
            if (showDownloadingCancel) binding.layoutBottomDownload.showView() else hideDownloadingCancel()
            binding.layoutBottomEditActions.goneView()
        }
        // A batch delete in progress greys out both edit actions, even when rows are selected.
        val hasSelection = selectedCount > 0 && !mode.isBatchDeleting

        val primary = getColor(R.color.colortextprimary, this)
        val deleteActionColor =
            if (hasSelection) getColor(R.color.colorerror, null)
            else getColor(R.color.colorlablequaternary, null)
        val importActionColor =
            if (hasSelection) primary
            else getColor(R.color.colorlablequaternary, null)
        binding.tvEditDelete.apply {
            setTextColor(deleteActionColor)
        }
        binding.ivEditDelete.apply {
            // mutate gives each view its own drawable state, so tinting here does not change other
            // users of the same drawable resource.
            setImageDrawable(
                if (hasSelection) getDrawable(com.galtavo.transaient.R.drawable.icon_delete_enable, null)?.mutate()?.apply {
                    setTint(getColor(R.color.colorerror, null))
                } else getDrawable(com.galtavo.transaient.R.drawable.icon_delete_disable, null)?.mutate()?.apply {
                    setTint(getColor(R.color.colorlablequaternary, null))
                }
            )
        }
        binding.tvEditDownload.apply {
            setTextColor(importActionColor)
        }
        binding.ivEditDownload.apply {
            setImageDrawable(
                if (hasSelection) getDrawable(com.galtavo.transaient.R.drawable.import_box, null)?.mutate()?.apply {
                    setTint(getColor(R.color.colortextprimary, null))
                } else getDrawable(com.galtavo.transaient.R.drawable.import_box, null)?.mutate()?.apply {
                    setTint(getColor(R.color.colorlablequaternary, null))
                }
            )
        }
    }

    /**
     * 优先使用设备上报的总容量/剩余容量原始字节；
     * 原始容量不可用时，回退到分钟统计值。
     */
    private fun earByteUsage(header: EarphoneHeaderState, isLeft: Boolean): Pair<Long, Long> {
        // Uses the raw total and free figures when the total is positive. Example: total 1000,
        // free 250 gives (750, 1000); a free value above the total clamps used to 0.
        val total = if (isLeft) header.leftStorageTotalRaw else header.rightStorageTotalRaw
        val free = if (isLeft) header.leftStorageFreeRaw else header.rightStorageFreeRaw
        if (total > 0L) {
            val used = (total - free).coerceIn(0L, total)
            return used to total
        }
        // Otherwise it falls back to the minute figures, and the pair then holds minutes that
        // callers handle like the raw pair. Example: total 120, used 150 gives (120, 120); a total
        // of 0 or less gives (0, 0), which hides that card's text.
        val earTotalMin = if (isLeft) header.leftTotalMin else header.rightTotalMin
        val totalBytes = earTotalMin.coerceAtLeast(0).toLong()
        if (totalBytes <= 0L) return 0L to 0L
        val earUsedMin = if (isLeft) header.leftUsedMin else header.rightUsedMin
        val usedBytes = earUsedMin.coerceAtLeast(0).toLong().coerceAtMost(totalBytes)
        return usedBytes to totalBytes
    }

    /**
     * Splits seconds into zero-padded minutes and seconds. Example: 125 gives "02:05".
     */
    private fun formatMmSs(totalSec: Int): String {
        val m = totalSec / 60
        val s = totalSec % 60
        val formatInfo = String.format("%02d:%02d", m, s)
        return formatInfo
    }

    /** 行操作按钮点击：根据当前下载中的行决定取消、切换或开始下载 */
    fun handleRowActionClick(id: String) {

        val list = latestListState
        // Only Downloading and Pending count as current here; Paused and CallNoteItemType rows do
        // not.
        val currentDownloading =
            list.items.firstOrNull {
                it.transfer is DownloadingState ||
                    it.transfer is PendingState
            }
        // An id that is no longer in the latest list is ignored.
        val row = list.items.firstOrNull {
            it.model.rowId == id
        } ?: return

        if (currentDownloading != null) {
            when (currentDownloading.transfer) {
                is PendingState -> {
                    val sameRow = currentDownloading.model.rowId == id
                    // Clicking the row that is already pending does nothing.
                    if (sameRow) {
                        return
                    } else {
                        runWithNormalAppStateGate {
                            viewModel.handleIntent(ToggleDownload(id))
                        }
                    }
                }

                else -> {
                    val sameRow = currentDownloading.model.rowId == id
                    if (sameRow) {
                        // Clicking the row that is downloading asks for confirmation before
                        // toggling it, which is taken as cancelling its transfer.
                        BluetoothUiHelper.createConfirmDialog(
                            this,
                            getStringRes(string.prompt),
                            getStringRes(string.earphone_storage_cancel_current_download_tip),
                            getStringRes(string.cancel),
                            getStringRes(string.confirm_e83a25)
                        ) {
                            if (it) viewModel.handleIntent(ToggleDownload(id))
                        }.show()
                    } else {
                        runWithNormalAppStateGate {
                            viewModel.handleIntent(ToggleDownload(id))
                        }
                    }
                }
            }
            return
        }
        // Waiting, Paused and CallNoteItemType rows start a download and must pass the gate; any
        // other state is toggled at once.
        if (rowClickWillStartDownload(row)) {
            runWithDownloadTransferTip {
                viewModel.handleIntent(
                    ToggleDownload(id)
                )
            }
        } else {
            viewModel.handleIntent(
                ToggleDownload(
                    id
                )
            )
        }
    }

    private fun rowClickWillStartDownload(row: EarphoneRecordingRowItemVm): Boolean {
        return when (row.transfer) {
            is Waiting, is CallNoteItemType, is PausedState -> true
            else -> false
        }
    }

    /**
     * Adds nothing beyond the app-state gate; the action runs only after the link reports NORMAL.
     */
    private fun runWithDownloadTransferTip(onConfirm: () -> Unit) {
        runWithNormalAppStateGate {
            onConfirm()
        }
    }

    /**
     * At most one gate query runs at a time, and none starts while the blocked dialog is showing.
     * The in-flight flag is set under the activity lock and cleared in finally, so a failed query
     * does not block later clicks.
     */
    private fun runWithNormalAppStateGate(action: () -> Unit) {
        synchronized(this) {
            val blockedDialog = appStateBlockedDialog
            if ((blockedDialog?.isShowing ?: false) || appStateGateInFlight) {
                return
            }
            appStateGateInFlight = true
        }
        // The query runs on the lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                val state = UnifiedEarphoneCommandSupport.getAppStateFromLink(this@EarphoneStorageActivity)
                if (state == AppStateValue.NORMAL) {
                    action()
                } else {
                    showAppStateBlockedDialog(state, false)
                }
            } catch (_: Exception) {
                showAppStateBlockedDialog(
                    state = null,
                    queryFailed = true
                )
            } finally {
                synchronized(this@EarphoneStorageActivity) {
                    appStateGateInFlight = false
                }
            }
        }
    }

    /**
     * Shows one blocked-download dialog at a time. A second call while it is open returns without
     * doing anything.
     */
    fun showAppStateBlockedDialog(
        state: AppStateValue?,
        queryFailed: Boolean
    ) {
        if (isFinishing || isDestroyed) return
        synchronized(this) {
            if (appStateBlockedDialog?.isShowing == true) return
            // A failed query takes precedence. Otherwise the state's description fills the format,
            // and a null state without failure also falls back to the query-failed text.
            val msg = when {
                queryFailed -> getStringRes(string.earphone_storage_download_app_state_query_failed)
                state != null -> String.format(
                    getStringRes(string.earphone_storage_download_app_state_not_normal_fmt),
                    state.desc
                )
                else -> getStringRes(string.earphone_storage_download_app_state_query_failed)
            }
            appStateBlockedDialog = BluetoothUiHelper.createConfirmTipDialog(
                this,
                getStringRes(string.prompt),
                msg,
                getStringRes(string.i_know_fe0337),
            ).apply {
                // Clearing the field on dismiss reopens the gate, which refuses to run while this
                // dialog is showing.
                setOnDismissListener {
                    appStateBlockedDialog = null
                }
            }
            appStateBlockedDialog?.show()
        }
    }

    /**
     * Debounced connection check: each call cancels the pending one. Example: three Bluetooth
     * callbacks within 300 ms result in one isEarphoneConnected query, 300 ms after the last call.
     */
    fun scheduleConnectionRefresh(
        debounceMs: Long = CONNECTION_REFRESH_DEBOUNCE_MS,
        silent: Boolean = false,
        onLoadFinish: ((Any?) -> Unit)? = null
    ) {

        connectionRefreshJob?.cancel()
        connectionRefreshJob = lifecycleScope.launch {
            delay(debounceMs)
            val connected = IDeviceManager.get().isEarphoneConnected()
            // Set before the UI changes, so observers of these fields see the result together with
            // the page switch.
            hasResolvedInitialConnection = true
            isEarphoneConnected = connected
            applyConnectionUi(connected)
            if (connected) {
                // Only a connected result asks the view model to load; a disconnected result only
                // switches to the not-connected page.
                viewModel.handleIntent(RetryLoadByConnectionState(true))
            }
            // The callback receives the Boolean connection result.
            onLoadFinish?.invoke(connected)
        }

    }

    companion object {
        private const val PREFS_EARPHONE_STORAGE = "earphone_storage_ui"
        private const val KEY_DOWNLOAD_TRANSFER_TIP_ACK = "download_transfer_tip_ack"
        /**
         * Default debounce for connection checks; the first check in initView passes 0 instead.
         */
        private const val CONNECTION_REFRESH_DEBOUNCE_MS = 300L

        private const val STORAGE_CAP_CURRENT_PX = 14
        private const val STORAGE_CAP_TOTAL_PX = 10
    }
}
