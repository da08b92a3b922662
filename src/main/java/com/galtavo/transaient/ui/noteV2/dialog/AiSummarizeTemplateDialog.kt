/*
 * Panel showing AI summarize templates in a two-column grid and returning the chosen one to the
 * callback on confirm. The grid's binder is given both the adapter and this dialog, and the first
 * template is preselected while the list is set up. Confirming passes selectedTemplate, which is
 * null when templates is empty.
 */
package com.galtavo.transaient.ui.noteV2.dialog

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.galtavo.transaient.ext.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R.style
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.string.R.string
import com.galtavo.transaient.databinding.DialogAiSummarizeTemplateBinding
import com.galtavo.transaient.ui.base.BaseDialog

import app.note.summarize.AiSummarizeTemplateBinder
import app.reflect.getStringRes

/**
 *AI整理
 */
class AiSummarizeTemplateDialog(
        context: FragmentActivity,
        private val templates: List<AiSummarizeTemplateData>,
        private val callback: (AiSummarizeTemplateData?) -> Unit,
) : BaseDialog(context, style.ViewerDialogBase) {
        /**
         * The setter is renamed on the JVM because the generated setter would clash with the
         * explicit setSelectedTemplate function below; private set routes outside writes through
         * that function, which also refreshes the title.
         */
        @set:JvmName("storeSelectedTemplate") var selectedTemplate: AiSummarizeTemplateData? = null
                private set
        private lateinit var binding: DialogAiSummarizeTemplateBinding
        override fun isTranslationDialog(): Boolean = false
        /**
         * Shows the selected label, a space and the title; a null item, null title or empty title
         * clears the text. It reads binding, so it may only run after onCreate has inflated it.
         */
        fun setSelectedTemplate(item: AiSummarizeTemplateData?) {
                selectedTemplate = item
                binding.dialogAiSummarizeTitleTv.text = item?.title?.takeIf { it.isNotEmpty() }?.let {
                        string.selected_f08afd.getStringRes() + " $it"
                }.orEmpty()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                binding = DialogAiSummarizeTemplateBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)
                initRootView()
                // Hands the container background color and the panel view to the base dialog's
                // inset handling.
                applyPanelInset(com.zenderex.atmosphere.skin.R.color.colorbgcontainer.getColor(context), binding.dialogOfflineTranscriptionBgV)
                //拖动屏幕
                binding.layoutSeekBarView.secondSeekBarView.run {
                        bindTargetView(binding.dialogOfflineTranscriptionBgV)
                        onHeightStopChangeListener = {
                                dismiss()
                        }
                }
                //拦截面板点击
                binding.dialogOfflineTranscriptionBgV.setThrottledClickListener(200L) {
                }
                binding.dialogAiSummarizeBtn.setThrottledClickListener(200L) {
                        callback.invoke(selectedTemplate)
                        dismiss()
                }
                //空白触摸关闭dialog
                binding.root.setThrottledClickListener(200L) {
                        dismiss()
                }
                binding.dialogAiSummarizeTemplateRv.run {
                        layoutManager = GridLayoutManager(this@AiSummarizeTemplateDialog.context, 2)
                        adapter = MultiTypeAdapter().apply {
                                register(AiSummarizeTemplateData::class.java, AiSummarizeTemplateBinder(this, this@AiSummarizeTemplateDialog))
                                setItems(templates)
                                // Runs after binding is assigned, preselecting the first template,
                                // or clearing the selection when the list is empty.
                                setSelectedTemplate(templates.firstOrNull())
                        }
                }
        }
}
