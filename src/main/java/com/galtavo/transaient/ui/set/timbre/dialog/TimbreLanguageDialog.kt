/*
 * Dialog that lists the voices of one language and tracks which one is selected. onCreate inflates
 * the layout and wires the backdrop, close icon and confirm button to dismiss. It then marks the
 * cached voice for language.voiceLangCode as selected and loads that language's speakers in the
 * dialog's lifecycle scope to fill the adapter. updateSelection moves the selection and refreshes
 * only the rows whose voiceCode matches the old or new choice.
 */
package com.galtavo.transaient.ui.set.timbre.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.RequestHelper
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.language3.LanguageSceneRepository
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter
import app.lifecycle.LifecycleScopes
import app.timbre2.TimbreLanguageAdapter
import app.insets.showToast
import app.reflect.CompatUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.DialogTimbreLanguageBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.set.timbre.TimbreActivity

/**
 * Page-state calls such as showSuccess are delegated to a StatePresenter created with the dialog.
 */
class TimbreLanguageDialog(context: TimbreActivity,val language: LanguageBean) : BaseDialog(context, R.style.ViewerDialogBase), PageStateHost by StatePresenter() {
    lateinit var binding: DialogTimbreLanguageBinding
    /**
     * Only updateSelection writes this, and it is first set from the cache before any speakers
     * arrive.
     */
    var selectedLanguage: LanguageBean? = null
        private set
    private val viewModel = LanguageSceneRepository()
    //适配器
    val multiTypeAdapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTimbreLanguageBinding.inflate(LayoutInflater.from(context))
        applyFullColorBackground()
        setContentView(binding.root)

        // Page states cover only the list container, not the whole dialog.
        registerLoadSirByView(binding.dialogLanguageContainer2, null) {

        }

        // A tap on the root outside the content closes the dialog. The container's empty listener
        // below consumes taps inside it, so those taps do not reach the root.
        binding.root.apply {
            setThrottledClickListener(200L) {
                dismiss()
            }
        }
        binding.dialogLanguageContainer.apply {
            setThrottledClickListener(200L) {
                // 不做处理
            }
        }
        binding.dialogLanguageCloseIcon.setThrottledClickListener(200L) {
            dismiss()
        }

        binding.dialogLanguageRecyclerView.apply {
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        binding.dialogLanguageConfirmButton.setThrottledClickListener(200L) {
            // 确认按钮
            dismiss()
        }


        // 初始化选中项
        updateSelection(
            ServiceHub.getCacheInterface().getVoiceLangCodeTimbres(language.voiceLangCode)
        )

        // The initial selection above runs before any speakers are put in the adapter, so it finds
        // no rows to refresh and only sets selectedLanguage.
        multiTypeAdapter.register(
            LanguageBean::class.java,
            TimbreLanguageAdapter(this)
        )
        // Cancellation is ignored, so closing the dialog does not raise a toast.
        RequestHelper.launchSafely(
            LifecycleScopes.scopeOf(this),
            // A failed load closes the dialog, then tells the user.
            CoroutineExceptionHandler { _, e ->
                if (e is CancellationException || e.cause is CancellationException) return@CoroutineExceptionHandler
                Log.e("ErrorCoroutineExceptionHandler", "runTry error:" + e.message)
                // Dismiss and toast are posted to the UI thread because the handler may be called
                // from another thread.
                ThreadUtils.runOnUiThread {
                    dismiss()
                    showToast(CompatUtils.getStringRes(com.galtavo.string.R.string.data_loading_error_865491))
                }
            }
        ) {
            // A null voiceLangCode is sent as an empty string instead of skipping the request.
            val timbres = viewModel.getVoiceNameSpeakers(language.voiceLangCode ?: "")
            multiTypeAdapter.items = timbres
            multiTypeAdapter.notifyDataSetChanged()
            // Shows the content state in the container registered above.
            showSuccess()
        }
    }

    // 更新选中状态
    fun updateSelection(language: LanguageBean?) {
        // The previous choice is kept so its row can still be found and redrawn after
        // selectedLanguage changes.
        val oldSelection = selectedLanguage
        selectedLanguage = language
        // 刷新之前选中的项
        var position = multiTypeAdapter.items.indexOfFirst { item ->
            item is LanguageBean && item.voiceCode == oldSelection?.voiceCode
        }
        // A result of -1 means no row matched, so nothing is notified. With a null old selection,
        // a row matches only if its voiceCode is null.
        if (position != -1) {
            multiTypeAdapter.notifyItemChanged(position)
        }
        // 刷新新选中的项
        position = multiTypeAdapter.items.indexOfFirst { item ->
            item is LanguageBean && item.voiceCode == selectedLanguage?.voiceCode
        }
        // For example, picking voice B after A redraws A's row and then B's row, while picking A
        // again redraws the same row twice.
        if (position != -1) {
            multiTypeAdapter.notifyItemChanged(position)
        }
    }
}
