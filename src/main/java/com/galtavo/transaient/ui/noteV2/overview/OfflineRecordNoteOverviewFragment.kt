/*
 * Shows an offline note's overview tab: an AI summary in a markdown view and, when present, to-do
 * rows with dividers, all inside the binding's contentLayout. A summary starts from setLanguage or
 * onLanguageChanged through startSummarizing. startSummarizing checks the note data, the network,
 * the requester's state and the content, then runs SummarizeOnLoadCoroutine in a job kept in
 * summarizeJob. State moves through the activity-scoped AudioSummaryRequester, where failures are
 * posted as SummarizeFailedState and OverviewChangeObserver instances react to page states, to-do
 * events and summary output. The markdown view is built once and re-attached to the end of the
 * layout on each loadData.
 */
package com.galtavo.transaient.ui.noteV2.overview


import app.reflect.getStringRes
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.NetworkUtils
import com.talrefen.base.R as BaseR
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOverviewBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.toDo.ToDoListRequest
import com.galtavo.transaient.view.DbPrinterMarkDownTextView
import com.zenderex.gamma.core.LoadSir
import com.zenderex.atmosphere.skin.R
import app.reflect.CompatUtils
import app.error.launchDefault
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import app.error.RequestHelper
import app.gamma.load.GammaLoader
import app.note.ui.ActivityCompanion
import app.ui.overview.LoadSummarizeCoroutine
import app.ui.overview.OverviewChangeObserver
import app.ui.overview.OverviewEventHandler
import app.ui.overview.SummarizeOnLoadCoroutine
import app.ui.overview.copySummary
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.note2.LanguageListener
import com.galtavo.transaient.ui.noteV2.ISummaryCallback as LinkPolicyCause
import app.ui.click.LoadingLayoutState
import tornerex.SummaryStartPage
import tornerex.TranscriptionErrorPage
import app.ui.overview.OverviewIdleState
import app.ui.overview.SummarizeFailedState
import com.galtavo.transaient.ext.getColor
import app.insets.showToast

/**
 * 离线笔记详情页面 - 概览Fragment
 */
class OfflineRecordNoteOverviewFragment :
    BaseDataBindFragment<FragmentOfflineRecordNoteOverviewBinding>(FragmentOfflineRecordNoteOverviewBinding::inflate),
    LinkPolicyCause,
    LanguageListener {

    /**
     * activityViewModels scopes this requester to the activity, so the summary, its state and
     * language are shared with other fragments of the same activity; the to-do request below is
     * scoped to this fragment.
     */
    private val audioSummaryRequestLazy = activityViewModels<AudioSummaryRequester>()

    val toDoListRequestLazy = viewModels<ToDoListRequest>()
    private var todoItems: List<ToDoSummarizeBean>? = null
    /**
     * Built lazily by showMarkdownView and reused afterwards, so each reload moves the same view
     * instead of creating a new one.
     */
    @JvmField var markdownView: DbPrinterMarkDownTextView? = null
    /**
     * Holds the running summary coroutine so onDestroy can cancel it.
     */
    private var summarizeJob: Job? = null
    private val noteDetailsRequestLazy = activityViewModels<NoteDetailsRequest>()

    /**
     * Without a template in the requester, this loads the stored summary through
     * LoadSummarizeCoroutine on the view's lifecycle scope and does not summarize; with a
     * template, it shows a toast and summarizes in the chosen language.
     */
    override fun setLanguage(bean: LanguageBean) {
        val mAiSummarizeTemplateData = getAudioSummaryRequester().templateData
        if (mAiSummarizeTemplateData == null) {
            viewLifecycleOwner.lifecycleScope.launchDefault {
                LoadSummarizeCoroutine(this@OfflineRecordNoteOverviewFragment)()
            }
            com.galtavo.transaient.ext.Log.e("ssssssssss", "mAudioSummaryRequester.mAiSummarizeTemplateData==null")
        } else {
            showToast(getStringRes(StringR.string.start_translating))
            startSummarizing(mAiSummarizeTemplateData, bean)
        }
    }

    fun showTodoItems(str: String, list: List<ToDoSummarizeBean>) {
        this.todoItems = list
        clearTodoViews()
        var index = 0
        for (bean in list) {
            val nextIndex = index + 1
            val summarizeItemView = ToDoSummarizeItemView(requireContext(), null)
            summarizeItemView.setEditCallback { item -> OverviewEventHandler(this, 0)(item) }
            summarizeItemView.setAddCallback { item -> OverviewEventHandler(this, 0)(item) }
            summarizeItemView.setData(bean)
            this.binding.contentLayout.addView(summarizeItemView)
            // divider between two items, none after the last one
            if (index < list.size - 1) {
                val linearLayout = this.binding.contentLayout
                val view = View(getContext())
                val lineColor = getColor(R.color.color_line, null)
                view.background = ColorDrawable(lineColor)
                val horizontalPt = 0f
                val padding = AdaptScreenUtils.pt2Px(horizontalPt)
                view.setPadding(padding, AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(horizontalPt), AdaptScreenUtils.pt2Px(16f))
                // The view_anim id marks dividers so clearTodoViews can find and remove them
                // together with the rows.
                view.id = BaseR.id.view_anim
                // -1 is MATCH_PARENT, so the divider spans the full width and is 1pt tall in
                // pixels.
                linearLayout.addView(view, LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(1f)))
            }
            index = nextIndex
        }
    }

    /**
     * Walks the children from last to first so a removal does not shift the indexes still to be
     * visited. Only to-do rows and view_anim dividers are removed; the markdown view and other
     * children stay. Exceptions are printed and not rethrown.
     */
    fun clearTodoViews() {
        try {
            // With no children this is -1, and the loop does not run.
            val childCount = this.binding.contentLayout.childCount - 1
            for (index in childCount downTo 0) {
                val childAt = this.binding.contentLayout.getChildAt(index)
                if (childAt is ToDoSummarizeItemView || childAt?.id == BaseR.id.view_anim) {
                    this.binding.contentLayout.removeView(childAt)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAudioSummaryRequester(): AudioSummaryRequester = audioSummaryRequestLazy.value

    fun getNoteDetailsRequest(): NoteDetailsRequest = noteDetailsRequestLazy.value

    override fun initData() {
    }

    /**
     * LoadSir wraps loadLayout with the start, transcription-error and loading pages, with loading
     * as the default. The retry callback needs the reload lambda, which is created after register
     * returns, so it reads it through the ObjectRef that is filled in just after. The wrapped
     * layout and loadData then go to the base class through registerLoadSir.
     */
    override fun initView() {
        val objectRef = Ref.ObjectRef<(View) -> Unit>()
        val createPool = LoadSir.beginBuilder()
        createPool.setDefaultCallback(LoadingLayoutState::class.java)
        createPool.addCallback(SummaryStartPage())
        createPool.addCallback(TranscriptionErrorPage())
        createPool.addCallback(LoadingLayoutState())
        val wrapper = createPool.build().register(
            binding.loadLayout
        ) { view -> objectRef.element?.invoke(view) }
        val reload: (View) -> Unit = { loadData() }
        objectRef.element = reload
        registerLoadSir(GammaLoader().apply { layout = wrapper.loadLayout }, { loadData() }, reload)
    }

    /**
     * Clears the stored summary's language code, saves that through ServiceHub, and summarizes
     * again with the summary's own template. Passing null makes startSummarizing use the
     * requester's current language. With no summary or no template, nothing happens.
     */
    override fun onLanguageChanged() {
        val summary = getAudioSummaryRequester().summary
        if (summary != null) {
            summary.languageCode = ""
            com.galtavo.transaient.ServiceHub.summarize.updateSummarize(summary)
            val templateData = summary.mAiSummarizeTemplateData
            if (templateData != null) {
                startSummarizing(templateData, null)
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // Re-attaches the markdown view after the base reload, keeping it below anything the
        // reload added.
        showMarkdownView()
    }

    override fun onDestroy() {
        super.onDestroy()
        val job = summarizeJob
        // Stops the summary coroutine so it does not keep posting states after the fragment is
        // gone.
        if (job != null) {
            job.cancel()
        }
    }

    override fun setListener() {
        super.setListener()
        // Failures posted by startSummarizing arrive here and are shown as a toast. This observes
        // the view's lifecycle, so a recreated view does not add a second observer.
        getAudioSummaryRequester().stateLiveData.observe(viewLifecycleOwner) { state ->
            if (state is SummarizeFailedState) {
                showToast(state.message)
            }
        }
        // Any to-do output reloads the page, and any summary output only re-attaches the markdown
        // view.
        toDoListRequestLazy.value.output(this) { loadData() }
        getAudioSummaryRequester().output(this) { showMarkdownView() }
        // The page's states, the to-do events and the summary's parts as they stream in.
        getAudioSummaryRequester().state.observe(viewLifecycleOwner, OverviewChangeObserver(this, 0))
        toDoListRequestLazy.value.output(this, OverviewChangeObserver(this, 1))
        getAudioSummaryRequester().output(this, OverviewChangeObserver(this, 2))
    }

    /**
     * Detaches the view from its current parent first, because addView fails on a child that
     * already has a parent; it is then appended at the end of contentLayout. Without a context the
     * view stays detached.
     */
    fun showMarkdownView() {
        val existing = this.markdownView
        if (existing != null) {
            (existing.parent as? android.view.ViewGroup)?.removeView(existing)
        }
        val context = context
        if (context != null) {
            if (this.markdownView == null) {
                val newView = DbPrinterMarkDownTextView(context)
                this.markdownView = newView
                CompatUtils.setTextSizePtRes(newView, 16)
                this.markdownView?.setTextColor(getColor(R.color.colortextprimary, null))
                // Unit 3 is TypedValue.COMPLEX_UNIT_PT: 4pt of extra line spacing, converted to
                // pixels with the display metrics.
                this.markdownView?.setLineSpacing(TypedValue.applyDimension(3, 4.0f, context.resources.displayMetrics), 1.0f)
                this.markdownView?.movementMethod = ScrollingMovementMethod()
            }
            val view = this.markdownView
            if (view != null) {
                this.binding.contentLayout.addView(view)
            }
        }
    }

    /**
     * Clears the to-do rows, re-attaches the markdown view and posts IDLE, then checks its cases
     * in order. Missing note info, no network or empty summarize content each post a
     * SummarizeFailedState. A state other than IDLE only logs. When every check passes, the
     * coroutine is launched.
     */
    fun startSummarizing(templateData: AiSummarizeTemplateData, bean: LanguageBean?) {
        com.galtavo.transaient.ext.Log.e("summarize", "startSummarizing")
        clearTodoViews()
        showMarkdownView()
        getAudioSummaryRequester().postState(OverviewIdleState.IDLE)
        val noteInfo = getNoteDetailsRequest().noteInfo.value
        if (noteInfo == null) {
            getAudioSummaryRequester().postState(SummarizeFailedState(getStringRes(StringR.string.note_data_is_empty_0b75db)))
        } else if (!NetworkUtils.isConnected()) {
            getAudioSummaryRequester().postState(SummarizeFailedState(getStringRes(StringR.string.no_network_29599b)))
        } else if (getAudioSummaryRequester().state.value != OverviewIdleState.IDLE) {
            com.galtavo.transaient.ext.Log.e("summarize", "summarize is summarizing")
        } else if (TextUtils.isEmpty(noteInfo.summarizeContent)) {
            getAudioSummaryRequester().postState(SummarizeFailedState(getStringRes(StringR.string.no_content_9d0f6f)))
        } else {
            // The note's old stored summary is deleted before a new one is generated.
            com.galtavo.transaient.ServiceHub.summarize.deleteSummarize(noteInfo.noteId)
            // Runs on the fragment's lifecycleScope, not the view's, so it outlives a view
            // recreation; it is cancelled in onDestroy.
            this.summarizeJob = lifecycleScope.launch(ErrorCoroutineExceptionHandler { _, t ->
                // A failed summary posts its message, which setListener shows as a toast.
                val message = RequestHelper.toAppException(t).message
                getAudioSummaryRequester().postState(SummarizeFailedState(message ?: getStringRes(StringR.string.exception_c195df)))
            }) {
                // Uses the given language, or the requester's current language when bean is null.
                SummarizeOnLoadCoroutine(noteInfo, this@OfflineRecordNoteOverviewFragment, templateData, bean ?: getAudioSummaryRequester().language)()
            }
        }
    }

    /** The summary bar's refresh: pick a template again, then summarize with it. */
    override fun onSummarizeAgain() {
        ActivityCompanion.show(requireActivity(), null, OverviewEventHandler(this, 4))
    }

    /** The summary bar's copy: the stored summary goes to the clipboard. */
    override fun onCopySummary() {
        lifecycleScope.launchDefault { copySummary(this@OfflineRecordNoteOverviewFragment) }
    }

    companion object {
        /** The value that the compiled steps of this tab read before each step. */
        const val DEFAULT_VALUE = 0
    }
}
