/*
 * Hosts the note details screen. It reads a note passed as JSON in the launch intent, hands it to
 * NoteDetailsRequest, and shows a fragment chosen by the note's scene code. The request's page
 * state and output feed this activity's observers, and its noteState decides how back and finish
 * behave. Back in the default state returns to the normal state instead of closing. Closing while
 * editing with enabled changes asks to save first, and finishBase closes without that check.
 */
package com.galtavo.transaient.ui.note

import android.os.Bundle
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.beauty.switchFragment
import app.loadsir.StatusCallbackBase
import app.loadstate.LoadingDefault
import app.note.ActivityNoteDetailsInflater
import app.note.NoteDetailsClickHandler
import app.note.NoteDetailsFragmentFactory
import app.note.NoteDetailsObserver
import app.note2.DefaultNoteDetailsStatus
import app.note2.EditNoteDetailsStatus
import app.note2.EditNoteListener
import app.note2.FontSettingsListener
import app.note2.NormalNoteDetailsStatus
import app.permission.DialogResultListener
import app.ui.click.LoadingLayoutState
import com.bumptech.glide.c
import com.bumptech.glide.d_2
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.ActivityNoteDetailsBinding
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.zenderex.loading.dialog.LoadingDialog
import app.lifecycle.LifecycleScopes

class NoteDetailsActivity : BaseDataBindActivity<ActivityNoteDetailsBinding>(
    ActivityNoteDetailsInflater,
    StatusCallbackBase(true)
), DialogResultListener, FontSettingsListener {
    lateinit var request: NoteDetailsRequest
    @JvmField
    var currentFragment: Fragment? = null

    @JvmField
    var confirmHandler: EditNoteListener? = null

    override fun initView() {
        registerLoadSirByView(
            binding.root,
            null,
            NoteDetailsClickHandler(this, 1)
        )
        showLoading(LoadingDefault.INSTANCE)
        getScopeViewModel(this, AudioSummaryRequester::class.java)
        // request is lateinit, and every other method here reads it, so reading it before this
        // assignment throws.
        request = getScopeViewModel(this, NoteDetailsRequest::class.java)
        request.pageState.output(this, observer)
        request.output(this, NoteDetailsObserver(this, 1))
    }

    override fun loadData() {
        try {
            // A missing or empty data extra closes the screen with an error. So does any exception
            // below, for example JSON that Gson cannot turn into a NoteInfo.
            val noteJson = this.intent.getStringExtra("data") ?: ""
            if (TextUtils.isEmpty(noteJson)){
                LifecycleScopes.finishWithError(this)
                return
            }
            val noteInfo = GsonHelper.gson.fromJson(noteJson, NoteInfo::class.java)
            request.publishNoteInfo(noteInfo,"1")
            // refreshNoteFragment returns without changing anything if noteInfo holds no note yet
            // at this point.
            refreshNoteFragment()
        } catch (e: Exception){
            LifecycleScopes.finishWithError(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        c.E(binding.root, this)
        d_2.setViewModelStoreOwner(binding.root, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any loading dialog still open is dismissed along with the screen.
        LoadingDialog.dismiss()
    }

    override fun setListener() {
        super.setListener()
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val state = request.noteState.value
                // Back from the default state returns to the normal state instead of closing
                if (request.noteState.value is DefaultNoteDetailsStatus) {
                    // postNoteState uses postValue, so the switch to the normal state reaches
                    // observers later on the main thread, not during this call.
                    val newState = NormalNoteDetailsStatus(0)
                    request.postNoteState(newState)
                    return
                }
                // This goes through the overridden finish, so an unsaved edit still raises the
                // save dialog.
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
        request.noteState.observe(this, NoteDetailsObserver(this,0))
    }

    override fun applyFontSettings(it: FontSettings) {
        confirmHandler?.applyFontSettings(it)
    }

    override fun finish() {
        val state = request.noteState.value
        // A null confirmHandler counts as nothing to save, and the screen closes at once.
        // Otherwise the dialog is shown and this call returns without closing.
        if (state is EditNoteDetailsStatus && confirmHandler?.isEnabled() == true){
            val dialog = ConfirmSaveDialog(this, "", NoteDetailsClickHandler(this, 0), true)
            dialog.show()
            return
        }
        super.finish()
    }

    fun refreshNoteFragment(){
        // The method only goes on when a page state exists, its layout's current callback is
        // LoadingLayoutState, and a note is published; otherwise it does nothing.
        val pageState = currentPageState ?: return
        if (pageState.layout.currentCallback != LoadingLayoutState::class.java) return
        if (request.noteInfo.value == null) return
        val tag = currentFragment?.tag
        // If the shown fragment's tag matches the scene code, the fragment is kept and only gets
        // onStart2. For example, tag "a" with code "a" reuses it, while code "b" switches to a new
        // fragment from the factory under "b".
        if (TextUtils.equals(tag, request.noteInfo.value!!.noteScene.code)){
            val fragment = (currentFragment as? EditNoteListener) ?: return
            fragment.onStart2()
            return
        }
        val createFragment = NoteDetailsFragmentFactory(this)
        val code = request.noteInfo.value!!.noteScene.code
        switchFragment(supportFragmentManager, createFragment, code, true)
    }

    /** Closes the screen past the save check of [finish]. */
    private fun finishBase() = super.finish()

    companion object {
        const val defaultFlag = 0

        fun finishBase(activity: NoteDetailsActivity) = activity.finishBase()
    }
}
