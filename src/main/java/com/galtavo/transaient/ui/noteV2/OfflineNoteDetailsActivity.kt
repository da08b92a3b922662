/*
 * Shows one offline note on a tabbed detail screen. The transcript, overview and mind-map titles
 * are each mapped to a fragment by createFragment and switched through the FragmentSwitcher
 * callbacks. initView registers the page-state layouts, obtains the NoteDetailsRequest and opens
 * the first tab. loadData shows the loading layout and starts the delayed load, and setListener
 * wires the buttons, back handling, app-bar listener, event bus and LiveData observers. Button
 * visibility, tab enabling and the player's AI flag are recomputed from request.noteState,
 * request.noteInfo, request.translateResult and the summary requester's state whenever a tab is
 * selected or a load ends.
 */
package com.galtavo.transaient.ui.noteV2


import app.reflect.getStringRes
import app.language3.ActivityResultHandler
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.R.id
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding
import com.galtavo.transaient.funs.record.service.processor.getOriginalContent
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.ui.noteV2.mindmap.OfflineRecordNoteMindMapFragment
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.skin.R
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import app.beauty.FragmentSwitcher
import app.beauty.showTabFragment as showFragment
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showToast
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.popup.keyboard.KeyboardListener
import app.popup.keyboard.KeyboardObserver
import app.error.RequestHelper
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.NoNetworkLayoutState
import app.loadstate.CancelCallback
import app.loadstate.ConstantCallback
import app.loadstate.LoadingDefault
import app.note.details.DelayedNoteDetailsLoad
import app.note.details.NoteDetailsObserver
import notedetails.NoteDetailsViewListener
import app.note.details.NoteInfoConsumer
import app.note.details.OfflineAppBarOffsetListener
import app.note.details.OfflineNoteClickListener
import app.note.details.OfflineNoteDetailsHandler
import app.note.details.OfflineTabSelectListener
import app.note.details.CacheClearCoroutine
import notedetails.RepairConfirmListener
import app.note.details.SpeedConsumer
import app.note2.DefaultNoteDetailsStatus
import app.note2.DeleteNoteAction
import app.note2.EditNoteDetailsStatus
import app.note2.EditNoteListener
import app.note2.FontSettingsListener
import app.note2.LanguageListener
import app.note2.NoteDetailsAction
import app.note2.NoteDetailsStatusNone
import app.note2.NormalNoteDetailsStatus
import app.note2.SaveNoteAction
import app.note2.ShareNoteAction
import pagestate.PageStateManager
import app.permission.DialogResultListener
import tornerex.TorneRexPage
import tornerex.TranscriptionErrorPage
import app.loadstate.MivoViaEvent
import app.lifecycle.LifecycleScopes
import com.zenderex.gamma.callback.SuccessCallback as DefaultStateCallback
import app.loadsir.StatusCallbackBase
import app.ui.overview.summarizeLoad
import app.ui.overview.SummarizingState

/**
 * Passes StatusCallbackBase(true) to the base and implements the listener interfaces, so
 * fragments, dialogs and keyboard events can call back into this activity. Many listeners below
 * are OfflineNoteDetailsHandler, OfflineNoteClickListener or NoteDetailsObserver instances, each
 * built from this activity and an integer code.
 */
class OfflineNoteDetailsActivity : BaseDataBindActivity<ActivityNoteDetailsV111Binding>(
    ActivityNoteDetailsV111Binding::inflate, StatusCallbackBase(true)
), DialogResultListener, FragmentSwitcher, FontSettingsListener, RepairConfirmListener,
    KeyboardListener, NoteDetailsViewListener {

    companion object {
        /**
         * Serves two roles. It is the index used by updateTabColors when -1 is passed, and it is
         * the tab-count threshold in updateActionIcons: with zero tabs the call-language button is
         * hidden and nothing else is updated.
         */
        const val NO_TAB_INDEX = 0
        /**
         * Returns true for OfflineTranscription, OfflineLiveRecording, WelnoVel or any value of
         * type RecordingTranscription, which is checked with is rather than ==. A null scene gives
         * false. updateActionIcons uses it to decide the translate button on tab 0.
         */
        @JvmStatic
        fun isTranscriptionScene(type: SceneType?): kotlin.Boolean {
            return type == SceneType.OfflineTranscription
                    || type == SceneType.OfflineLiveRecording
                    || type is SceneType.RecordingTranscription
                    || type == SceneType.WelnoVel
        }
    }

    /**
     * Assigned in initView. Any read before that assignment throws
     * UninitializedPropertyAccessException, so finish, loadData and setListener all depend on
     * initView having run.
     */
    lateinit var request: NoteDetailsRequest
    /**
     * Set only while the origin fragment is selected, and null otherwise. finish() asks it whether
     * edits are pending, and applyFontSettings forwards only to it, so font changes are dropped on
     * the other tabs.
     */
    var originCallback: EditNoteListener? = null
    /**
     * Set for both the overview and origin fragments and cleared for the mind map. onDestroy also
     * clears it.
     */
    @JvmField var overviewCallback: LanguageListener? = null
    /**
     * selectFragment compares against this to tell a reselection apart from a real switch.
     */
    @JvmField var currentFragment: Fragment? = null

    /**
     * Set by onAppBarOffset after contentLayout is resized and cleared by onClose. onResume reads
     * it to schedule the height restore.
     */
    var appBarOffsetChanged = false
    @JvmField
    var pendingTabIndex = 0
    /**
     * The status-bar height is read once on first use and then reused for the toolbar margin,
     * heights and paddings.
     */
    private val statusBarHeightLazy = lazy { BarUtils.getStatusBarHeight() }

    fun getStatusBarHeight(): Int = statusBarHeightLazy.value

    /**
     * Holds three titles, but initView adds only the first two as tabs. createFragment matches on
     * these same strings, getCurrentTabIndex falls back to indexOf on them, and updateTabColors
     * loops over all three.
     */
    @JvmField val tabTitles = listOf(
        getStringRes(string.tab_1),
        getStringRes(string.tab_2),
        getStringRes(string.tab_3)
    )
    /**
     * Starts as the first title in initView and is the fallback source for getCurrentTabIndex when
     * no tab is selected.
     */
    @JvmField var currentTabTitle = ""
    var defaultTitle = ""

    override fun initView() {
        binding.noteDetailsPlayView.setBackgroundColor(getColor(R.color.colorbgcontainer, this))
        // The same code-4 handler is used twice: as the last handler given to registerLoadSir and
        // inside the retry lambda. Both paths therefore reach one instance.
        val nooptag = OfflineNoteDetailsHandler(this, 4)
        // The page-state manager falls back to DefaultStateCallback and knows four extra layouts:
        // loading, error, no-network and TorneRexPage. Handlers with codes 3 and 4 are registered
        // alongside it.
        registerLoadSir(
            PageStateManager(PageStateManager.newBuilder().apply {
                defaultCallback = DefaultStateCallback::class.java
                addCallback(LoadingLayoutState())
                addCallback(ErrorLayoutState())
                addCallback(NoNetworkLayoutState())
                addCallback(TorneRexPage())
            }).register(binding.root) {
                // A retry hands the state that the page shows to the reload handler.
                (currentPageState?.layout?.getTag(R.id.state_page_tag) as? MivoViaEvent)?.let { nooptag.invoke(it) }
            },
            OfflineNoteDetailsHandler(this, 3),
            nooptag
        )
        (binding.toolbarContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        // Must come before the pageState observer below, and before setListener or loadData touch
        // request.
        request = getScopeViewModel(this, NoteDetailsRequest::class.java)
        // Generics are erased, so this cast never fails here. A mismatched value would surface
        // only when the observer receives it.
        @Suppress("UNCHECKED_CAST")
        request.pageState.observe(this, getObserver() as Observer<MivoViaEvent>)
        binding.editToolbar.noteDetailsRequest = request
        // Only the first two titles become tabs, so the mind-map title has no tab on this screen.
        binding.tabLayout.run {
            addTab(newTab().setText(tabTitles[0]))
            addTab(newTab().setText(tabTitles[1]))
            addOnTabSelectedListener(OfflineTabSelectListener(this@OfflineNoteDetailsActivity))
        }
        currentTabTitle = tabTitles[0]
        // Opens the first title's fragment, passing supportFragmentManager and this activity as
        // the FragmentSwitcher.
        showFragment(supportFragmentManager, currentTabTitle, this)
    }

    override fun loadData() {
        // Shows the loading layout first. DelayedNoteDetailsLoad.load then runs through
        // RequestHelper.launchDefault in this activity's lifecycle scope.
        showLoading(LoadingDefault.INSTANCE)
        RequestHelper.launchDefault(
            LifecycleScopes.of(this),
            { DelayedNoteDetailsLoad(this@OfflineNoteDetailsActivity).load() }
        )
    }

    /**
     * Left empty, so the base class's empty-state hook has no effect on this screen.
     */
    override fun onEmptyState() {
    }

    /**
     * 加载结束后锁定 Tab 与操作按钮，并显示异常页
     */
    fun onRequestSuccess() {
        // A translateResult value that is not a NoteDetailsAction becomes null through as?.
        // updatePlayer then treats it as neither delete nor save, so aiEnabled ends up true.
        updatePlayer(request.translateResult.value as? NoteDetailsAction)
        // With delay false, only tab 0 stays enabled and the other tabs use the tertiary text
        // colour.
        updateTabColors(0, false)
        updateActionIcons(false)
        binding.noteDetailsShareIv.hideView()
        showSuccess()
        (currentFragment as? OfflineRecordNoteOriginDetailsFragment)?.showExPage(CancelCallback.INSTANCE)
    }

    /**
     * 加载笔记
     */
    fun onNoteLoaded(noteInfo: NoteInfo) {
        // Passing true re-enables every tab and restores the secondary colour for unselected tabs.
        updateTabColors(0, true)
        updateActionIcons(true)
        binding.noteDetailsShareIv.showView()
        // ShareNoteAction is neither delete nor save, so the player's AI button is enabled for
        // every scene.
        updatePlayer(ShareNoteAction)
        (currentFragment as? OfflineRecordNoteOriginDetailsFragment)?.let { fragment ->
            if (fragment.hasNoVisibleText(noteInfo)) {
                fragment.showExPage(ConstantCallback.THIRD)
            } else {
                fragment.showSuccess()
            }
        }
    }

    /**
     * 打开翻译语言选择页
     */
    fun launchLanguagePicker(bean: LanguageBean?) {
        // Does nothing in edit or default states. The picker opens only from
        // NormalNoteDetailsStatus or NoteDetailsStatusNone.
        if (request.noteState.value is NormalNoteDetailsStatus || request.noteState.value is NoteDetailsStatusNone) {
            // A null noteInfo yields an empty string, so a missing note and an empty note both end
            // in the toast below.
            val content = request.noteInfo.value?.run { getOriginalContent() } ?: ""
            if (TextUtils.isEmpty(content)) {
                getStringRes(string.content_is_empty_31224a).showToast()
                return
            }
            // The result comes back through ActivityResultHandler with code 2.
            ServiceHub.router.startLauncher(LinkBuilder.builder(this).setJumpConfig(
                JumpConfig("transaient://router.example/language").apply {
                    addParameter("type", "wbfy")
                    addParameter("scene", "translate")
                    // The current language is sent as JSON only when present. With a null bean the
                    // parameter is omitted entirely.
                    if (bean != null) addParameter(
                        "language",
                        GsonHelper.gson.toJson(bean)
                    )
                }).setActivityResultRequest(ActivityResultHandler(this, 2))
            )
        }
    }

    /**
     * 编辑状态下有改动且笔记有名称时，先弹出保存确认
     */
    override fun finish() {
        // All three conditions must hold. The state must be EditNoteDetailsStatus, originCallback
        // must report isEnabled (a null callback counts as false), and the note name must be
        // non-empty. For example, an edited note with an empty name closes at once.
        val canConfirm = (request.noteState.value is EditNoteDetailsStatus)
                && originCallback?.isEnabled() == true
                && (request.noteInfo.value?.noteName?.isNotEmpty() == true)
        if (!canConfirm) {
            super.finish()
            return
        }
        // Instead of closing, shows the save dialog with the code-2 handler. The activity stays
        // open until that handler acts.
        ConfirmSaveDialog(this, "", OfflineNoteDetailsHandler(this, 2), true).show()
    }

    /**
     * 不经保存确认直接关闭页面
     */
    fun finishWithoutConfirm() {
        // Calls the base finish directly, skipping the save check in the overridden finish above.
        super.finish()
    }

    /**
     * 恢复内容区域高度
     */
    override fun onClose() {
        // Undoes the resize made by onAppBarOffset: the content goes back to MATCH_PARENT and the
        // flag is reset, so onResume stops scheduling this call.
        val params = binding.contentLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.contentLayout.layoutParams = params
        appBarOffsetChanged = false
    }

    /**
     * viewModels is lazy, so the requester is created on the first getSummaryRequester call and
     * lives in this activity's ViewModel store.
     */
    private val audioSummaryViewModel = viewModels<AudioSummaryRequester>()

    override fun setListener() {
        super.setListener()
        // Paired with KeyboardObserver.unregister in onDestroy.
        KeyboardObserver.register(this)
        binding.appBarLayout.addOnOffsetChangedListener(OfflineAppBarOffsetListener(this))
        binding.run {
            noteDetailsHeaderTitleTv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 4))
            // The code-0 observer follows the summary requester's stateLiveData for as long as
            // this activity's lifecycle allows.
            getSummaryRequester().stateLiveData.observe(this@OfflineNoteDetailsActivity, NoteDetailsObserver(this@OfflineNoteDetailsActivity, 0))
            noteDetailsBackIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 5))
            // The callback is always enabled, so it takes every back press. In
            // DefaultNoteDetailsStatus it posts NormalNoteDetailsStatus(0) and stays open;
            // otherwise it calls finish, which may show the save dialog.
            onBackPressedDispatcher.addCallback(
                this@OfflineNoteDetailsActivity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (request.noteState.value == DefaultNoteDetailsStatus) {
                            // postValue is asynchronous, so noteState still reads Default until
                            // the posted value is dispatched on the main thread.
                            request.noteStateData.postValue(NormalNoteDetailsStatus(0))
                        } else {
                            finish()
                        }
                    }
                }
            )
            // Back and forward actions of the edit toolbar go to the code-7 handler.
            editToolbar.setOnBackOrForwardListener(OfflineNoteDetailsHandler(this@OfflineNoteDetailsActivity, 7))
            noteDetailsShareIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 6))
            noteDetailsTranslateIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 7))
            noteDetailsPlayView.setMAudioPlaybackSpeedCallback(SpeedConsumer)
            // Four observers cover the request: the state (code 1), the output (code 2),
            // noteInfoData (code 3) and noteInfo through NoteInfoConsumer.
            request.apply {
                noteStateData.observe(this@OfflineNoteDetailsActivity, NoteDetailsObserver(this@OfflineNoteDetailsActivity, 1))
                output(this@OfflineNoteDetailsActivity, NoteDetailsObserver(this@OfflineNoteDetailsActivity, 2))
                noteInfoData.observe(this@OfflineNoteDetailsActivity, NoteDetailsObserver(this@OfflineNoteDetailsActivity, 3))
                noteInfo.observe(this@OfflineNoteDetailsActivity, Observer(NoteInfoConsumer(this@OfflineNoteDetailsActivity)))
            }
            // Closing the action bar returns the note to its normal state.
            actionToolbar.onCloseListener = { request.noteStateData.postValue(NormalNoteDetailsStatus(0)) }
            // Toolbar height is 44pt converted to pixels plus the status bar. The matching top
            // padding keeps the toolbar content below the status bar.
            actionToolbar.layoutParams.height = AdaptScreenUtils.pt2Px(44f) + getStatusBarHeight()
            actionToolbar.setPadding(0, getStatusBarHeight(), 0, 0)
            // The edit toolbar gets the same height and padding, so both bars line up when they
            // swap.
            editToolbar.layoutParams.height = AdaptScreenUtils.pt2Px(44f) + getStatusBarHeight()
            editToolbar.setPadding(0, getStatusBarHeight(), 0, 0)
            // Every header button ignores repeated taps within 200 ms. Click codes 8, 0, 1, 2 and
            // 3 select the action.
            noteDetailsEditV.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 8))
            noteDetailsSearchIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 0))
            noteDetailsRefreshIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 1))
            noteDetailsCopyIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 2))
            noteDetailsOfflineCallLangIv.setThrottledClickListener(200L, OfflineNoteClickListener(this@OfflineNoteDetailsActivity, 3))
        }
        // Handles NoteOperateEventType events from the application-scoped bus.
        val noteOperateHandler = OfflineNoteDetailsHandler(this, 5)
        // Events arrive only while the activity is at least STARTED.
        val mainDispatcher = Dispatchers.Main.immediate
        // The bus is application-scoped, but this activity is passed as the lifecycle owner, and
        // events are keyed by the event class's name.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NoteOperateEventType::class.java.name,
                Lifecycle.State.STARTED,
                mainDispatcher,
                noteOperateHandler
            )
        // Each new translateResult goes to the code-6 handler.
        request.translateResult.observe(this, Observer(OfflineNoteDetailsHandler(this, 6)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.root.apply {
            // These two calls take the root view and this activity. onDestroy repeats them with
            // null, so they must stay paired.
            com.bumptech.glide.c.E(this, this@OfflineNoteDetailsActivity)
            com.bumptech.glide.d_2.setViewModelStoreOwner(this, this@OfflineNoteDetailsActivity)
        }
    }

    override fun onDestroy() {
        // Everything registered against this activity is released before super.onDestroy: the
        // keyboard listener, the loading dialog, the fragment references and the root-view
        // bindings.
        KeyboardObserver.unregister(this)
        LoadingDialog.dismiss()
        // Dropping the fragment references means the callbacks are not held once the activity is
        // destroyed.
        originCallback = null
        overviewCallback = null
        currentFragment = null
        com.bumptech.glide.c.E(binding.root, null)
        com.bumptech.glide.d_2.setViewModelStoreOwner(binding.root, null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume in lifecycleScope, so the work is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch { CacheClearCoroutine(this@OfflineNoteDetailsActivity).clear() }
        if (appBarOffsetChanged) {
            // If the content was resized by the app bar, its height is restored 500 ms after
            // resuming.
            Handler(Looper.getMainLooper()).postDelayed({ onClose() }, 500L)
        }
    }

    override fun onAppBarOffset(offset: Int) {
        // For example, a content height of 1200, an offset of -300 and a player height of 150 give
        // 1200 - (-300) + 150 = 1650.
        val editMaxHeight = binding.contentLayout.height - offset + binding.noteDetailsPlayView.height
        val params = binding.contentLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.height = editMaxHeight
        binding.contentLayout.layoutParams = params
        // Tells onResume and onClose that the content height was changed.
        appBarOffsetChanged = true
    }

    /**
     * 更新操作按钮的显示状态
     */
    fun updateActionIcons(hasContent: Boolean) {
        // With no tabs, only the call-language button is hidden. The edit, translate and search
        // buttons keep their current visibility.
        if (binding.tabLayout.tabCount <= NO_TAB_INDEX) {
            binding.noteDetailsOfflineCallLangIv.hideView()
            return
        }

        val tabIndex = getCurrentTabIndex()
        val currentNoteInfo = request.noteInfo.value
        // Compares the class of the page-state layout currently shown, so the call-language button
        // stays hidden while TorneRexPage is displayed.
        val currentPage = getCurrentPageState()?.layout?.currentCallback
        val isTranscriptionPage = currentPage == TorneRexPage::class.java

        // Example: an OfflineCallRecording note on tab 0 with content, not processing and not yet
        // processed, shows the button. Once isSuccessProcess becomes true it is hidden.
        val showTranscriptionButton = (currentNoteInfo != null
                && currentNoteInfo.noteScene == SceneType.OfflineCallRecording
                && binding.tabLayout.selectedTabPosition == 0 && hasContent
                && !isTranscriptionPage
                && !currentNoteInfo.isProcessing && !currentNoteInfo.isSuccessProcess)
        binding.noteDetailsOfflineCallLangIv.setViewVisible(showTranscriptionButton)

        val noteScene = currentNoteInfo?.noteScene
        // Unlike isTranscriptionScene, this check leaves out WelnoVel, so the edit button never
        // appears for WelnoVel notes.
        val isAudioTranscriptionScene = noteScene == SceneType.OfflineTranscription
                || noteScene == SceneType.OfflineLiveRecording
                || noteScene is SceneType.RecordingTranscription
        // Adds SimultaneousInterpretation, AudioVideoTranslation and WelnoVel on top of the audio
        // transcription scenes. Any other scene hides the edit and translate buttons.
        val isAiVisible = isAudioTranscriptionScene || (noteScene == SceneType.SimultaneousInterpretation
                || noteScene == SceneType.AudioVideoTranslation
                || noteScene == SceneType.WelnoVel)

        // The third index, or any index other than 0 and 1, hides both AI buttons.
        if (!isAiVisible || (tabIndex != 0 && tabIndex != 1)) {
            binding.noteDetailsEditV.setViewVisible(false)
            binding.noteDetailsTranslateIv.setViewVisible(false)
        } else {
            // The edit button needs tab 0, content and an audio transcription scene.
            binding.noteDetailsEditV.setViewVisible(hasContent && tabIndex == 0 && isAudioTranscriptionScene)
            val isAiTranslateVisible = if (!hasContent) false else when {
                // isTranscriptionScene also accepts WelnoVel, but not
                // SimultaneousInterpretation or AudioVideoTranslation.
                tabIndex == 0 && isTranscriptionScene(noteScene) -> true
                // On tab 1 the button shows while summarizing or when a stored summary has
                // non-blank content. A null noteId makes let return null, isNullOrBlank gives
                // true, and the comparison with false gives false.
                tabIndex == 1 -> {
                    (getSummaryRequester().state.value is SummarizingState) ||
                            (currentNoteInfo?.noteId?.let {
                                ServiceHub.summarize.findSummarize(it)?.content
                            }.isNullOrBlank() == false)
                }
                else -> false
            }
            binding.noteDetailsTranslateIv.setViewVisible(isAiTranslateVisible)
        }
        // Search depends only on content and tab 0, not on the scene.
        binding.noteDetailsSearchIv.setViewVisible(hasContent && tabIndex == 0)
    }

    /**
     * Supplies the container view id in which the tab fragments are placed.
     */
    override fun context(): Int? = id.fragment_container

    /**
     * 根据 Tab 标题创建对应页面
     */
    override fun createFragment(title: String): Fragment = when (title) {
        // Titles are compared with freshly resolved strings. Any title other than tab_2 or tab_3,
        // including tab_1, yields the origin fragment.
        getStringRes(string.tab_2) -> OfflineRecordNoteOverviewFragment()
        getStringRes(string.tab_3) -> OfflineRecordNoteMindMapFragment()
        else -> OfflineRecordNoteOriginDetailsFragment()
    }

    /**
     * Tab 切换后更新回调与按钮状态
     */
    override fun selectFragment(selected: Fragment?) {
        // On reselection only the icons are refreshed: a pending DeleteNoteAction or
        // SaveNoteAction hides the content-dependent buttons, and anything else shows them.
        if (currentFragment == selected) {
            val currentNoteInfo = request.translateResult.value
            if (currentNoteInfo == DeleteNoteAction || currentNoteInfo == SaveNoteAction) {
                updateActionIcons(false)
            } else {
                updateActionIcons(true)
            }
            return
        } else {
            // Records the new fragment and re-enables all tabs, highlighting the current index.
            currentFragment = selected
            updateTabColors(getCurrentTabIndex(), true)
        }
        when (selected) {
            is OfflineRecordNoteOverviewFragment -> {
                originCallback = null
                // The overview fragment takes the LanguageListener role, and originCallback is
                // cleared so finish() skips the save dialog.
                overviewCallback = selected
                selected.apply {
                    // 未处于错误页或默认页时加载摘要
                    if (getCurrentPageState()?.layout?.currentCallback != TranscriptionErrorPage::class.java && getCurrentPageState()?.layout?.currentCallback != DefaultStateCallback::class.java) {
                        // Inside apply, this is the selected fragment, so the summary load runs in
                        // that fragment's lifecycle scope.
                        RequestHelper.launchDefault(
                            LifecycleScopes.of(this),
                            { summarizeLoad(this@apply) }
                        )
                    }
                }
                // 摘要状态为 SummarizingState 时显示刷新和复制按钮
                if (getSummaryRequester().state.value is SummarizingState) {
                    // Refresh and copy are shown together and hidden together.
                    binding.noteDetailsRefreshIv.setViewVisible(true)
                    binding.noteDetailsCopyIv.setViewVisible(true)
                } else {
                    binding.noteDetailsRefreshIv.setViewVisible(false)
                    binding.noteDetailsCopyIv.setViewVisible(false)
                }
                updateActionIcons(true)
                // The translate icon shows as selected when the summary already has a current
                // language code.
                setTranslateIcon(getSummaryRequester().summary?.getCurrentLanguageCode().isNullOrEmpty() == false)
            }

            is OfflineRecordNoteMindMapFragment -> {
                // Clearing both callbacks means font settings and the save check are ignored on
                // the mind-map tab.
                originCallback = null
                overviewCallback = null

                binding.noteDetailsRefreshIv.setViewVisible(false)
                binding.noteDetailsCopyIv.setViewVisible(false)
                // Passing false hides the content-dependent buttons on this tab.
                updateActionIcons(false)
            }

            is OfflineRecordNoteOriginDetailsFragment -> {
                // The origin fragment takes both roles, so font settings and the edit check in
                // finish() reach it.
                originCallback = selected
                overviewCallback = selected

                binding.noteDetailsRefreshIv.setViewVisible(false)
                binding.noteDetailsCopyIv.setViewVisible(false)
                updateActionIcons(true)
                // The translate icon reflects whether the request already holds a target language.
                setTranslateIcon(request.language != null)
            }
        }
    }

    /**
     * 当前是否处于编辑状态
     */
    fun isPendingState(): Boolean {
        // Also true for DefaultNoteDetailsStatus, the state that a back press turns into
        // NormalNoteDetailsStatus(0).
        val state = request.noteState.value
        return state is EditNoteDetailsStatus || state == DefaultNoteDetailsStatus
    }
    /** 隐藏标题栏并清除标题栏容器的内边距 */
    fun applyToolbarInsets() {
        // Hides the header bar and zeroes the container padding.
        binding.headerBar.hideView()
        binding.toolbarContainer.setPadding(0, 0, 0, 0)
    }
    /**
     * 切换翻译按钮的选中图标
     */
    fun setTranslateIcon(entry: kotlin.Boolean) {
        // true selects the highlighted icon. setActionsEnabled uses this with false and sets its
        // own disabled icon.
        if (entry) {
            binding.noteDetailsTranslateIv.setImageResource(drawable.icon_translate_ai_3_selected)
        } else {
            binding.noteDetailsTranslateIv.setImageResource(drawable.icon_translate_ai_3)
        }
    }
    /**
     * 更新UI样式
     */
    fun updatePlayer(action: NoteDetailsAction?) {
        // aiEnabled is false only when the action is delete or save and the scene is not
        // OfflineCallRecording or OfflineLiveRecording. For example, OfflineTranscription with
        // SaveNoteAction disables it, while OfflineCallRecording with SaveNoteAction keeps it
        // enabled.
        val scene = request.noteInfo.value?.noteScene
        val isOfflineRecordingScene = scene == SceneType.OfflineCallRecording || scene == SceneType.OfflineLiveRecording
        val isDeleteOrSave = (action is DeleteNoteAction || action is SaveNoteAction)
        binding.noteDetailsPlayView.aiEnabled = (isOfflineRecordingScene || !isDeleteOrSave)
        binding.noteDetailsPlayView.updateAiButton()
    }

    /**
     * 切换折叠模式
     * @param isNoTab true 时使用 Gravity.TOP 并放在标题下方；false 时使用 Gravity.BOTTOM + margin=0
     */
    fun setCollapsingLayoutMode(isNoTab: kotlin.Boolean) {
        // Clears any earlier translation before the gravity and margin are recomputed.
        binding.tabContainer.translationY = 0f
        (binding.tabContainer.layoutParams as? CollapsingToolbarLayout.LayoutParams)?.let { lp ->
            if (isNoTab) {
                // The top margin is the title height plus the title's own top margin plus 6pt.
                // Before layout the height reads 0, so 30pt is used as a fallback.
                lp.gravity = Gravity.TOP

                // 【神级魔法】：根据标题真实高度算位移
                val toolbarHeight =
                    if (binding.titleLayout.height > 0) binding.titleLayout.height else AdaptScreenUtils.pt2Px(30f)
                val titleHeight =
                    toolbarHeight + (binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                lp.topMargin = titleHeight + AdaptScreenUtils.pt2Px(6f)
            } else {
                lp.gravity = Gravity.BOTTOM
                lp.topMargin = 0
            }
            // Assigning the params back is what applies the new gravity and margin to the view.
            binding.tabContainer.layoutParams = lp
        }
    }
    /**
     * 动态更新标题栏行距（topMargin）
     */
    fun updateTitleMargin(hasTab: kotlin.Boolean) {
        // Returns early if the params are not MarginLayoutParams. The margin is 14pt with tabs and
        // 56pt without.
        val params = binding.titleLayout.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val dimenPx =
            AdaptScreenUtils.pt2Px(if (hasTab) 14f else 56f)
        if (params.topMargin == dimenPx) return // 避免不必要赋值
        params.topMargin = dimenPx
        binding.titleLayout.layoutParams = params
    }
    /**
     * With tabs the panel wraps its content. Without tabs it gets a fixed height: 150pt for
     * SimultaneousInterpretation, AudioVideoTranslation and WelnoVel, and 97pt + 25pt = 122pt for
     * every other scene, including a null note.
     */
    fun updateBottomPanelHeight(hasTab: kotlin.Boolean) {
        val params = binding.collapsingToolbar.layoutParams
        if (hasTab) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val type = request.noteInfo.value?.noteScene
            val noAnimationHeightPx =
                if (type == SceneType.SimultaneousInterpretation || type == SceneType.AudioVideoTranslation || type == SceneType.WelnoVel) {
                    AdaptScreenUtils.pt2Px(150f)
                } else {
                    AdaptScreenUtils.pt2Px(97f + 25f)
                }
            params.height = noAnimationHeightPx
        }
        binding.collapsingToolbar.layoutParams = params
    }
    fun getCurrentTabIndex(): Int {
        // selectedTabPosition is -1 when no tab is selected. The index then comes from
        // currentTabTitle, or 0 if that title is unknown; for example, tab_3 gives 2 even though
        // only two tabs exist.
        val index = binding.tabLayout.selectedTabPosition
        return if (index >= 0 && index < binding.tabLayout.tabCount) index else {
            tabTitles.indexOf(currentTabTitle).takeIf { it >= 0 } ?: 0
        }
    }
    fun updateTabColors(defaultIndex: Int, delay: kotlin.Boolean) {
        // -1 maps to NO_TAB_INDEX, which is 0.
        val selectedIndex = if (defaultIndex == -1) {
            NO_TAB_INDEX
        } else {
            defaultIndex
        }
        // The delay flag chooses the unselected colour: secondary when true, tertiary when false.
        // The selected colour is always primary.
        binding.tabLayout.setTabTextColors(
            getColor(if (delay) R.color.colortextsecondary else R.color.colortexttertiary, null),
            getColor(R.color.colortextprimary, null)
        )
        // Loops over all three titles, but getTabAt returns null past the last tab, so the ?.
        // calls skip the missing tab. With delay false, every tab except the selected one is
        // disabled.
        tabTitles.forEachIndexed { index, _ ->
            val tab = binding.tabLayout.getTabAt(index)
            val tabView: View? = tab?.view
            if (selectedIndex == index) {
                tabView?.setEnabled(true)
            } else {
                tabView?.setEnabled(delay)
            }
        }
    }
    /**
     * 更新导航栏标题
     */
    fun updateToolbarTitle(tabIndex: Int) {
        // Skipped when the app bar is not visible. Tab 0 shows the custom title layout with empty
        // toolbar titles, and other tabs copy the header text into both toolbar titles.
        if (binding.appBarLayout.visibility != View.VISIBLE) return
        if (tabIndex == 0) {
            binding.collapsingToolbar.title = ""
            binding.toolbar.title = ""
            binding.titleLayout.showView()
        } else {
            val title = binding.noteDetailsHeaderTitleTv.text?.toString() ?: ""
            binding.collapsingToolbar.title = title
            binding.toolbar.title = title
            binding.titleLayout.hideView()
        }
    }

    override fun applyFontSettings(settings: FontSettings) {
        // Only the origin fragment receives font settings. On other tabs originCallback is null
        // and the call is skipped.
        originCallback?.applyFontSettings(settings)
    }

    /**
     * Returns false for the bottom system inset.
     */
    override fun shouldApplyBottomSystemInset(): Boolean = false

    override fun systemBarBackgroundColor(): Int? = getColor(R.color.colorbgsurface, this)

    /**
     * 设置AI编辑按钮的启用/禁用状态
     */
    fun setActionsEnabled(enabled: kotlin.Boolean) {
        // Enabling restores the unselected translate icon through setTranslateIcon(false) even if
        // a translation was active. Disabling uses dedicated disabled icons.
        binding.noteDetailsEditV.setEnabled(enabled)
        binding.noteDetailsSearchIv.setEnabled(enabled)
        binding.noteDetailsTranslateIv.setEnabled(enabled)
        if (enabled) {
            binding.noteDetailsEditV.setImageResource(drawable.edit_circle_line)
            binding.noteDetailsSearchIv.setImageResource(drawable.icon_list_search)
            setTranslateIcon(entry = false)
        } else {
            binding.noteDetailsEditV.setImageResource(drawable.edit_circle_line_disable)
            binding.noteDetailsSearchIv.setImageResource(drawable.icon_list_search_disable)
            binding.noteDetailsTranslateIv.setImageResource(drawable.icon_translate_ai_3_disable)
        }
    }
    /**
     * The first call creates the AudioSummaryRequester through the lazy viewModels delegate.
     */
    fun getSummaryRequester() = audioSummaryViewModel.value
}
