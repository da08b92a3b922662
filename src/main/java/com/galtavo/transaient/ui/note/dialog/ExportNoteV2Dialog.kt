/*
 * Lets the user pick what to export from a note and in which file format, using two horizontal
 * lists. onCreate builds the export types for the note's scene. It makes the first type and that
 * type's first format the current choice and fills the format list. It then posts a
 * DispatchRunnable that sizes and fills the type list once the view has a width. The item binders
 * and ExportClickListener are handed this dialog, so they can reach selectedFormat, selectedFile
 * and binding. hasContent tells whether the note holds any text.
 */
package com.galtavo.transaient.ui.note.dialog


import app.reflect.getStringRes
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.note.dialog.ExportClickListener
import app.note.dialog.ExportDialogData
import app.note.dialog.ExportFormat
import app.note.dialog.ExportNoteItemBinder
import app.note.dialog.ExportOptionItemBinder
import app.phonetic.DispatchRunnable
import loading.LoadingStyle
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R as BaseR
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.SummarizeBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogExportNoteV2Binding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.loading.dialog.LoadingDialog

class ExportNoteV2Dialog(context: Context, @JvmField val noteInfo: NoteInfo, @JvmField val summary: SummarizeBean?) : BaseDialog(context, BaseR.style.ViewerDialogBase){

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * 检查导出笔记v2dialog是否有可导出的内容
         * @param dialog ExportNoteV2Dialog
         * @return 如果笔记内容包含文本，返回true；否则返回false
         */
        fun hasContent(dialog: ExportNoteV2Dialog): Boolean {
            // Example: a flash note (ElneZo) with empty text gives false. A full note whose only
            // item has null details but translation "hi" gives true. A full note with no items
            // gives false, because any on an empty list is false.
            return if (dialog.noteInfo.noteScene == SceneType.ElneZo) {
                //闪记：检查text是否为空
                !TextUtils.isEmpty(dialog.noteInfo.flashNoteInfoItemDetails.text)
            } else {
                //完整笔记：检查details或translation是否有非空内容
                dialog.noteInfo.noteInfoItemDetails.any { item ->
                    !item.details.isNullOrEmpty() || !item.translation.isNullOrEmpty()
                }
            }
        }

        @JvmStatic
        fun runDelayedOnUi() {
            // Returns at once and dismisses the loading dialog on the UI thread after 1500 ms, so
            // it may be called from any thread.
            ThreadUtils.runOnUiThreadDelayed({ LoadingDialog.dismiss() }, 1500L)
        }
    }

    /**
     * Set in onCreate; reading it before then throws, since it is lateinit.
     */
    lateinit var binding: DialogExportNoteV2Binding

    /**
     * Instance shortcut to the companion check for callers that hold the dialog.
     */
    fun hasContent() = hasContent(this)

    /**
     * The export type chosen in the content list; null until onCreate sets it to the first type.
     */
    @JvmField
    var selectedFormat: ExportDialogData? = null

    /**
     * The file format chosen within selectedFormat; onCreate sets it to that type's first format.
     */
    @JvmField
    var selectedFile: ExportFormat? = null

    fun showLoading() {
        // Creates and shows a loading dialog with the exporting message. The cast requires the
        // created dialog to be a BaseLoadingDialog. The companion's runDelayedOnUi dismisses a
        // LoadingDialog after a delay.
        LoadingDialog.create(this.context, LoadingStyle.DEFAULT).apply {
            (this.dialog as BaseLoadingDialog).setMessage(getStringRes(StringR.string.exporting_4062b2))
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogExportNoteV2Binding.inflate(LayoutInflater.from(this.context), null, false)
            .let { binding ->
                this.binding = binding
                super.setContentView(binding.root)
                super.applyFullColorBackground()

                binding.layoutSeekBarView.root.bindTargetView(binding.dialogExportContainer)
                // When the seek bar reports a height stop, this dialog closes.
                binding.layoutSeekBarView.root.onHeightStopChangeListener = { dismiss() }

                binding.root.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportClickListener(this, 0)
                )

                // An empty listener still makes the panel clickable, so taps inside it end here
                // instead of reaching root's listener with index 0.
                binding.dialogExportContainer.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = {}
                )

                // Export types scroll horizontally; this adapter is left empty here and filled by
                // the posted runnable.
                binding.dialogExportNoteV2ContentLl.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // The selected type is selectedFormat (list[0] below); the adapter's selectedPosition
                // is the items' width, set when DispatchRunnable kind 8 lays them out.
                val adapter = ExportNoteAdapter()
                adapter.register(ExportDialogData::class.java, ExportNoteItemBinder(adapter, this))
                binding.dialogExportNoteV2ContentLl.adapter = adapter

                // The format row also scrolls horizontally and is filled below with the formats of
                // selectedFormat.
                binding.dialogExportNoteV2FormatLl.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                val adapter1 = MultiTypeAdapter()
                adapter1.register(ExportFormat::class.java, ExportOptionItemBinder(this))
                binding.dialogExportNoteV2FormatLl.adapter = adapter1



                // Cancel and OK share ExportClickListener with root and are told apart by indexes
                // 1 and 2.
                binding.dialogExportNoteV2CancelBtn.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportClickListener(this, 1)
                )

                binding.dialogExportNoteV2OkBtn.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportClickListener(this, 2)
                )

                // Flash notes (ElneZo) get only audio and original text; other scenes also get AI
                // summary and brain map. Each type holds one format whose number, 0 to 3, matches
                // the type's own number.
                val list = if (noteInfo.noteScene == SceneType.ElneZo) {
                    listOf(
                        ExportDialogData(
                            getStringRes(StringR.string.audio_recording_1d4d8f),
                            listOf(ExportFormat(".mp3", 0, R.drawable.icon_file_mp3)), 0
                        ),
                        ExportDialogData(
                            getStringRes(StringR.string.original_text_e5729e),
                            listOf(ExportFormat(".txt", 1, R.drawable.icon_file_text)), 1
                        )
                    )
                } else {
                    listOf(
                        ExportDialogData(
                            getStringRes(StringR.string.audio_recording_1d4d8f),
                            listOf(ExportFormat(".mp3", 0, R.drawable.icon_file_mp3)), 0
                        ),
                        ExportDialogData(
                            getStringRes(StringR.string.original_text_e5729e),
                            listOf(ExportFormat(".txt", 1, R.drawable.icon_file_text)), 1
                        ),
                        ExportDialogData(
                            getStringRes(StringR.string.ai_summarize_with_space),
                            listOf(ExportFormat(".txt", 2, R.drawable.icon_file_text)), 2
                        ),
                        ExportDialogData(
                            getStringRes(StringR.string.brain_map_6079ab),
                            listOf(ExportFormat(".png", 3, R.drawable.icon_img)), 3
                        )
                    )
                }
                // list[0] always exists because both branches build a non-empty list. The selected
                // type therefore starts as the audio recording, and the selected file as its .mp3,
                // which is the only item shown in the format row.
                selectedFormat = list[0]
                (binding.dialogExportNoteV2FormatLl.adapter as MultiTypeAdapter).setItems(selectedFormat!!.formats)
                (binding.dialogExportNoteV2FormatLl.adapter as MultiTypeAdapter).notifyDataSetChanged()
                selectedFile = selectedFormat!!.formats[0]

                // Posted to root so it runs after layout, when the list has a width to split. For
                // example, a 1000 px list gives each of four types 250 px, or 500 px each to a
                // flash note's two types.
                binding.root.post(DispatchRunnable(8, this, list))

            }




    }


}
