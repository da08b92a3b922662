/*
 * Dialog fragment that hosts a NoteListFragment for choosing notes. It forwards its page-state
 * methods to one StatePresenter, except showIdle and cancelLoading. The fragment switcher gets the
 * list from createFragment and hands it to selectFragment, which keeps it and moves focus to the
 * recycler view container. The complete button starts disabled and is enabled once the list fires
 * itemListener. The button, a tap on the root, or a finished seek bar drag closes the dialog.
 */
package com.galtavo.transaient.ui.chat.chat.dailog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogSelectNoteBinding
import com.galtavo.transaient.ui.base.BaseDialogFragment
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.zenderex.loading.dialog.LoadingDialog
import app.selectnote.AllNoteTabSupplier
import app.insets.setThrottledClickListener
import app.beauty.FragmentSwitcher
import fragments.setFragmentSwitcher
import app.gamma.load.GammaLoader
import app.loadstate.MivoViaEvent
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter
import app.reflect.getStringRes
import com.galtavo.string.R as StringR

class SelectNoteDialog : BaseDialogFragment<DialogSelectNoteBinding>(DialogSelectNoteBinding::inflate), PageStateHost, FragmentSwitcher {

    private val delegate = StatePresenter()

    private var noteFragment: NoteListFragment? = null

    override fun initData() {

    }

    override fun initView() {
        // Registers this dialog as the switcher on the child fragment manager, using the
        // NoteListFragment simple name as the tag.
        setFragmentSwitcher(childFragmentManager, NoteListFragment::class.java.simpleName, this)
        binding.dialogSelectNoteTitle.text = getStringRes(StringR.string.select_notes_05_51cd9b)
        // The button stays disabled until the note list's itemListener, set in createFragment,
        // fires.
        binding.dialogSelectNoteCompleteButton.isEnabled = false
    }

    override fun showView(page: Class<*>, m: MivoViaEvent) {
        delegate.showView(page, m)
    }

    override fun showView(page: Class<*>, m: MivoViaEvent, bundle: Bundle) {
        delegate.showView(page, m, bundle)
    }

    override fun showView(page: MivoViaEvent) {
        delegate.showView(page)

    }

    override fun registerLoadSir(mLoadSir: GammaLoader, reloadCallback: ((v: View) -> Unit)?, emptyCallback: ((v: View) -> Unit)?) {
        delegate.registerLoadSir(mLoadSir, reloadCallback, emptyCallback)
    }

    override fun registerLoadSirByView(
        view: Any,
        reloadCallback: ((v: View) -> Unit)?,
        emptyCallback: ((v: View) -> Unit)?
    ) {
        delegate.registerLoadSirByView(view, reloadCallback, emptyCallback)
    }

    override fun showIdle() {

    }

    override fun showFinish() {
        delegate.showFinish()
    }

    override fun showLoading(loadingPage: LoadingPageState?) {
        delegate.showLoading(loadingPage)
    }

    override var observer: Observer<*>
        get() = delegate.observer
        set(value) {
            delegate.observer = value
        }

    override fun cancelLoading() {
        // Dismisses the shared LoadingDialog directly instead of going through the delegate.
        LoadingDialog.dismiss()
    }

    override fun showSuccess() {
        delegate.showSuccess()
    }

    override fun showError(errorPage: ErrorPageState?) {
        delegate.showError(errorPage)
    }

    override fun showEmptyPage(emptyPage: EmptyPageState?) {
        delegate.showEmptyPage(emptyPage)
    }

    override fun showNetError() {
        delegate.showNetError()
    }

    override fun showExPage(t: ExceptionPage) {
        delegate.showExPage(t)
    }

    override fun selectFragment(fragment: Fragment?) {
        // The nullable cast accepts null; any fragment that is not a NoteListFragment throws
        // ClassCastException.
        noteFragment = fragment as NoteListFragment?
        binding.root.post {
            binding.dialogSelectNoteRecyclerView.requestFocus()
        }
    }

    override fun createFragment(tag: String?): Fragment {
        val fragment = NoteListFragment()
        fragment.arguments = Bundle().apply {
            putInt("funType", 2)
        }
        // Lists notes from all tabs. Any item event enables the complete button, and nothing here
        // disables it again afterwards.
        fragment.tabTypeProvider = AllNoteTabSupplier
        fragment.itemListener = {
            binding.dialogSelectNoteCompleteButton.isEnabled = true
        }
        return fragment
    }

    /**
     * Returns a view id, the note recycler view, rather than a Context.
     */
    override fun context(): Int? = R.id.dialog_select_note_recycler_view

    override fun getCurrentPageState(): GammaLoader? {
        return delegate.getCurrentPageState()
    }

    override fun setListener() {
        binding.root.setThrottledClickListener(200L) { dismiss() }
        binding.layoutSeekBarView.secondSeekBarView.bindTargetView(binding.dialogSelectNoteBg)
        binding.layoutSeekBarView.secondSeekBarView.setOnHeightStopChangeListener { dismiss() }
        // Completing only dismisses the dialog; this listener passes no selection on.
        binding.dialogSelectNoteCompleteButton.setThrottledClickListener(200L) { dismiss() }
        // Empty handlers on the list and the inner root swallow taps, so only taps on the outer
        // root dismiss.
        binding.dialogSelectNoteRecyclerView.setThrottledClickListener(200L) {}
        binding.dialogSelectNoteRoot.setThrottledClickListener(200L) {}
    }

}
