/*
 * A dialog fragment that hosts an OnlineContentFragment in its content area and passes every page
 * state call on to a StatePresenter. loadData asks showTabFragment to show the tab, with this
 * dialog acting as the FragmentSwitcher. createFragment then builds the fragment from the dialog's
 * arguments and the current contentListener, and selectFragment records it. Because the
 * contentListener setter also pushes into the recorded fragment, a listener set before or after
 * creation reaches the fragment. initView reads sceneType, applies the navigation bar colour and
 * insets, and onDismiss runs dismissCallback.
 */
package com.galtavo.transaient.ui.language

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.DialogLanguageBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.base.BaseDialogFragment
import com.zenderex.atmosphere.skin.R
import app.beauty.FragmentSwitcher
import app.beauty.showTabFragment
import app.language3.LanguageDialogClickListener
import app.language3.LanguageViewBindingFactory
import app.gamma.load.GammaLoader
import app.loadstate.MivoViaEvent
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.applyNavigationBarColor
import app.insets.setThrottledClickListener
import app.insets.ResourceDisplayKt.getColor
import app.lambda.ActionLambda

open class LanguageDialog : BaseDialogFragment<DialogLanguageBinding>({ inflater, container -> LanguageViewBindingFactory.dialogLanguageFactory(inflater, container) as DialogLanguageBinding }),
    PageStateHost,
    FragmentSwitcher {

    // Every PageStateHost method of this dialog forwards to this presenter unchanged.
    val pageDelegate = StatePresenter()

    // This runs after the base onDismiss, on every dismissal.
    var dismissCallback: (() -> Unit)? = null

    var sceneType: SceneType? = null
    var contentListener: ((LanguageBean, LanguageBean?) -> Unit)? = null
        set(value) {
            field = value

            // Only an OnlineContentFragment gets the new listener. Otherwise the value is only
            // stored, and createFragment hands it to the next fragment it builds.
            val fragment =
                currentFragment as? OnlineContentFragment
            fragment?.listener = value
        }
    var currentFragment: Fragment? = null

    override fun selectFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    override fun loadData() {
        // The tag names the single page this dialog shows.
        showTabFragment(childFragmentManager, "OnlineContentFragment", this)
    }

    override fun getObserver(): Observer<*>? {
        return pageDelegate.getObserver()
    }

    override fun setObserver(observer: Observer<*>) {
        pageDelegate.setObserver(observer)
    }

    override fun cancelLoading() {
        pageDelegate.cancelLoading()
    }

    override fun getCurrentPageState(): GammaLoader? {
        return pageDelegate.getCurrentPageState()
    }

    // Answers the switcher with the resource id of the dialog's content view.
    override fun context(): Int? {
        return com.galtavo.transaient.R.id.dialog_language_content
    }

    // The page name is ignored, so every call builds an OnlineContentFragment. requireArguments
    // throws if the dialog has no arguments.
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun createFragment(page: String): Fragment {
        val bundle = requireArguments()
        return OnlineContentFragment::class.java.newInstance().apply {
            // The child gets the dialog's own arguments, so it sees the same keys, such as
            // "sceneType".
            arguments = bundle

            listener = contentListener
        }
    }

    override fun setListener() {
        // Swallows clicks on the content container.
        binding.dialogLanguageContainer.setThrottledClickListener(200L) { }

        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = { ActionLambda(this, 20)(it) }

        // The root and the help row share LanguageDialogClickListener and are told apart by index
        // 0 or 1.
        binding.root.setThrottledClickListener(200L, LanguageDialogClickListener(this, 0))

        binding.dilaogLanguageHelpLl.setThrottledClickListener(200L, LanguageDialogClickListener(this, 1))
    }

    override fun initView() {
        // The "sceneType" string from the arguments is converted with toSceneType.
        sceneType = requireArguments().getString("sceneType").toSceneType()

        val bgColor = getColor(R.color.colorbgcontainer, requireContext())
        dialog?.run {
            val container = binding.dialogLanguageContainer
            window?.applyNavigationBarColor(bgColor)
            applyInsetPadding(container)
        }
        // Binding is posted so the seek bar attaches to the container after layout.
        binding.root.post { binding.layoutSeekBarView.seekBarView.bindTargetView(binding.dialogLanguageContainer) }
        (dialog as BaseDialog).applyFullColorBackground()
    }

    // The callback is read at dismissal, so the latest value assigned is the one that runs.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.let { block ->
            block()
        }
    }

    override fun showView(
        page: Class<*>,
        m: MivoViaEvent
    ) {
        pageDelegate.showView(page, m)
    }

    override fun showError(u: ErrorPageState?) {
        pageDelegate.showError(u)
    }

    override fun showSuccess() {
        pageDelegate.showSuccess()
    }

    override fun showLoading(x: LoadingPageState?) {
        pageDelegate.showLoading(x)
    }

    override fun showView(
        page: Class<*>,
        m: MivoViaEvent,
        bundle: Bundle
    ) {
        pageDelegate.showView(page, m, bundle)
    }

    override fun showEmptyPage(r: EmptyPageState?) {
        pageDelegate.showEmptyPage(r)
    }

    override fun showExPage(t: ExceptionPage) {
        pageDelegate.showExPage(t)
    }

    override fun showNetError() {
        pageDelegate.showNetError()
    }

    override fun showIdle() {
        pageDelegate.showIdle()
    }

    override fun showFinish() {
        pageDelegate.showFinish()
    }

    override fun registerLoadSir(
        mLoadSir: GammaLoader,
        callback: ((Any?) -> Any?)?,
        runnable: ((Any?) -> Any?)?
    ) {
        pageDelegate.registerLoadSir(mLoadSir, callback, runnable)
    }

    override fun showView(
        page: MivoViaEvent
    ) {
        pageDelegate.showView(page)
    }

    override fun registerLoadSirByView(
        view: Any,
        callback: ((Any?) -> Any?)?,
        runnable: ((Any?) -> Any?)?
    ) {
        pageDelegate.registerLoadSirByView(view, callback, runnable)
    }

    companion object {
        const val DEFAULT_INDEX = 0

    }
}
