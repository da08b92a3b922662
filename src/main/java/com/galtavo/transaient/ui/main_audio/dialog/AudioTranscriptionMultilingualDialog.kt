/*
 * Dialog whose tabs are titled language, dialect and scene, with page-loading states shown over
 * its content area. initView wires the drag handle, the two click listeners and the blocking click
 * on binding.c, registers binding.b with a StatePresenter and shows the loading state. loadData
 * then builds a tab strip, a spacer and a ViewPager2 into one vertical container and inserts it at
 * the top of binding.b. It then launches LoadDialectsAndIndustries with the tab frame and spacer.
 * Every PageStateHost method forwards to the same StatePresenter.
 */
package com.galtavo.transaient.ui.main_audio.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.audio.dialog.DomainSelectListener
import app.audio.dialog.LoadDialectsAndIndustries
import audiodialog.LoadStateCallback
import app.audio.dialog.MultilingualDialogClickListener
import app.audio.dialog.MultilingualPagerAdapter
import app.audio.dialog.TranscriptionBindingInflater
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.ActivationStyle
import com.galtavo.transaient.databinding.FragmentDialogAudioTranscriptionMultilingualBinding
import com.galtavo.transaient.ui.base.BaseDialogFragment
import com.galtavo.transaient.ui.main_audio.dialog.page.AudioTranscriptionMultilingualVm
import com.google.android.material.tabs.TabLayout
import com.zenderex.atmosphere.skin.R
import app.reflect.CompatUtils
import coroutine.safeLaunch
import app.drawable.DrawableBuilder
import app.gamma.load.GammaLoader
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.applyNavigationBarColor
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import kotlin.jvm.internal.Ref
import app.loadstate.MivoViaEvent
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingDefault
import app.loadstate.LoadingPageState
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter
import scopes.scopeOf

class AudioTranscriptionMultilingualDialog :
    BaseDialogFragment<FragmentDialogAudioTranscriptionMultilingualBinding>(
        TranscriptionBindingInflater
    ), PageStateHost {
    /**
     * Scoped to the hosting activity, so other fragments of that activity that read this view
     * model get the same instance.
     */
    private  val viewModel: AudioTranscriptionMultilingualVm by activityViewModels()

    private val pageDelegate = StatePresenter()
    var dialogCallback: Function3<*, *, *, *>? = null
    /**
     * Runs after the base class has handled the dismissal, and only if it is set.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Both are created in loadData; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Titles are resolved once, when the dialog object is constructed.
     */
    private var tabTitles = mutableListOf(
        CompatUtils.getStringRes(string.language),
        CompatUtils.getStringRes(string.dialect),
        CompatUtils.getStringRes(string.Scene)
    )

    /**
     * All the page-state methods below forward to pageDelegate, so the dialog holds no page state
     * of its own.
     */
    override fun showView(page: Class<*>, event: MivoViaEvent) {
        pageDelegate.showView(page,event)
    }

    override fun getCurrentPageState(): GammaLoader {
        return pageDelegate.getCurrentPageState()
    }


    override fun showView(page: Class<*>, event: MivoViaEvent, bundle: Bundle) {
        pageDelegate.showView(page,event,bundle)
    }


    override fun getObserver(): Observer<*>?  {
        return pageDelegate.getObserver()
    }


    override fun cancelLoading() {
        pageDelegate.cancelLoading()
    }

    override fun showView(event: MivoViaEvent) {
        pageDelegate.showView(event)
    }


    override fun showLoading(loadingState: LoadingPageState) {
        pageDelegate.showLoading(loadingState)
    }

    override fun showEmptyPage(emptyState: EmptyPageState) {
        pageDelegate.showEmptyPage(emptyState)
    }

    override fun showExPage(ex: ExceptionPage) {
        pageDelegate.showExPage(ex)
    }

    override fun showError(errorState: ErrorPageState) {
        pageDelegate.showError(errorState)
    }

    override fun showNetError() {
        pageDelegate.showNetError()
    }

    override fun showFinish() {
        pageDelegate.showFinish()
    }

    override fun showSuccess() {
        pageDelegate.showSuccess()
    }

    override fun showIdle() {
        pageDelegate.showIdle()
    }

    override fun setObserver(observer: Observer<*>) {
        pageDelegate.setObserver(observer)
    }

    override fun initView() {
        // Binds the drag handle to binding.c and reports the height where dragging stops to
        // DomainSelectListener.
        binding.e.b.bindTargetView(binding.c)
            //拖动高度事件监听
            binding.e.b.setOnHeightStopChangeListener(
                DomainSelectListener(
                    this@AudioTranscriptionMultilingualDialog,
                    1
                )
            )

        //关闭弹窗
        binding.a.setThrottledClickListener(200L, MultilingualDialogClickListener(this,0))
        //屏蔽点击穿透
        binding.c.setThrottledClickListener(200L) {  }
        // binding.b is registered with the presenter before showLoading, so the loading state
        // appears over that view; the content built in loadData is later added to the same view.
        registerLoadSirByView(binding.b, null, LoadStateCallback)
        showLoading(LoadingDefault)
        //关闭弹窗
        binding.d.setThrottledClickListener(200L, MultilingualDialogClickListener(this,1))
        // Skipped when no dialog is attached; otherwise the navigation bar takes the container
        // colour and binding.c gets padding from the window insets.
        dialog?.apply {
            val color = getColor(R.color.colorbgcontainer, requireContext())
            window?.applyNavigationBarColor(color)
            applyInsetPadding(binding.c)
        }
    }

    /**
     * Left empty: every click and drag listener is attached in initView.
     */
    override fun setListener() {

    }

    override fun loadData() {

        //tab
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ).apply params@{
            // Unselected tabs use the secondary text colour and the selected tab uses the primary
            // colour; no indicator is drawn under the selected tab.
            tabLayout = TabLayout(requireContext()).apply {
                layoutParams = this@params;
                setTabTextColors(
                    getColor(R.color.colortextsecondary, null),
                    getColor(R.color.colorprimary, null)
                );
                setSelectedTabIndicator(null)
            }
        }

        //创建 ViewPager2
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(310f)
        ).apply params@{
            // Fixed at 310 pt tall, the same height as the list in
            // AudioTranscriptionLanguageFragment; its pages come from a MultilingualPagerAdapter
            // built on this dialog.
            viewPager = ViewPager2(requireContext()).apply {
                layoutParams = this@params
                adapter = MultilingualPagerAdapter(this@AudioTranscriptionMultilingualDialog)
            }
        }


        // Holders passed by reference to LoadDialectsAndIndustries; both elements are assigned
        // before the launch at the end of this method.
        val tabFrame = Ref.ObjectRef<FrameLayout>()
        val containerSpace = Ref.ObjectRef<Space>()
        val contentContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0
            )
        }
        //tab容器
        //tab内边距
        //tab添加
        //背景颜色
        //容器大小
        //选择语言/方言/场景
        tabFrame.element = FrameLayout(requireContext()).apply {
            // 4 pt of inner padding on every side around the tab strip, inside a full-width, 54 pt
            // tall frame with 12 pt rounded corners.
            setPadding(
                AdaptScreenUtils.pt2Px(4f),
                AdaptScreenUtils.pt2Px(4f),
                AdaptScreenUtils.pt2Px(4f),
                AdaptScreenUtils.pt2Px(4f)
            )
            addView(tabLayout)
            background = DrawableBuilder().apply {
                radius = AdaptScreenUtils.pt2Px(12f).toFloat()
                color = getColor(R.color.colorbgsecondarycontainer, null)
            }.build()
            layoutParams =
                LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(54f))
        }.also {
            contentContainer.addView(it)
        }
        //添加分割线
        containerSpace.element = Space(requireContext()).also { space ->
            contentContainer.addView(
                space,
                AdaptScreenUtils.pt2Px(1f),
                AdaptScreenUtils.pt2Px(16f)
            )
        }
        //主题内容
        contentContainer.addView(viewPager)
        // Index 0 puts the column of tab frame, 1 x 16 pt spacer and pager ahead of any children
        // binding.b already has.
        binding.b.addView(contentContainer, 0)
        // Runs LoadDialectsAndIndustries in this dialog's scope, with ActivationStyle as the first
        // argument to safeLaunch; the task reaches the tab frame and spacer through the holders
        // above.
        scopeOf(this).safeLaunch(
            ActivationStyle(this@AudioTranscriptionMultilingualDialog),
            LoadDialectsAndIndustries(
                this@AudioTranscriptionMultilingualDialog,
                tabFrame,
                containerSpace
            )
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    /**
     * Both registration methods forward to pageDelegate, the presenter that initView registers
     * binding.b with.
     */
    override fun registerLoadSir(mLoadSir: GammaLoader, reload: Function1<*, *>?, state: Function1<*, *>?) {
        pageDelegate.registerLoadSir(mLoadSir,reload,state)
    }

    override fun registerLoadSirByView(view: Any, reload: Function1<*, *>?, state: Function1<*, *>?) {
        pageDelegate.registerLoadSirByView(view,reload,state)
    }
}
