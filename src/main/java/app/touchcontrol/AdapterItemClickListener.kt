/*
 * One click listener serves several list screens, choosing its behaviour from the integer type and
 * reading four untyped slots whose meaning depends on that type. Each branch casts the slots to
 * the classes it expects and finds the clicked item through the binder's position for the holder.
 * It then hands the item to a dialog callback, updates the selection and redraws rows, or starts a
 * language switch. The secondary constructors fix the slot order, and in two cases the type too,
 * so callers cannot misplace arguments. A mismatch between type and slot contents fails with
 * ClassCastException at click time, and every type above 5 falls to the last branch.
 */
package app.touchcontrol

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.entity.word.WordBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog
import com.galtavo.transaient.ui.device.set.sidekey.SideKeySelectDialog
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionInitDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteAdapter
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity
import com.galtavo.transaient.ui.words.view.FlexboxAdapter
import com.zenderex.atmosphere.headset.IDeviceManager
import app.sidekey.SoundEffectItemBinder
import app.tip.TipPresenter
import app.note.dialog.ExportDialogData
import app.note.dialog.ExportNoteItemBinder
import app.note.summarize.AiSummarizeTemplateBinder
import app.setting.LanguageItemBinder
import app.setting.AppLanguageSwitchSuspendFunction
import app.hotword.FlexboxItemBinder
import app.error.RequestHelper
import app.insets.showToast
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import app.language.Language

/**
 * 公共点击监听器（通过 type 区分）
 */
class AdapterItemClickListener(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : View.OnClickListener {

    /**
     * Stores binder, holder, adapter and dialog in slots one to four, the order that branches 0
     * and 4 read. Type 5 expects an activity in slot four and so needs the primary constructor.
     */
    constructor(
        adapter: MultiTypeAdapter,
        itemViewBinder: ItemViewBinder<*, *>,
        holder: BaseViewHolder,
        dialog: BaseDialog,
        type: Int
    ) : this(type, itemViewBinder, holder, adapter, dialog)

    /**
     * Fixes type 1 and puts the dialog in slot one and the sound-effect binder in slot four,
     * matching how branch 1 unpacks them.
     */
    constructor(
        dialog: SideKeySelectDialog,
        itemViewBinder: SoundEffectItemBinder,
        holder: BaseViewHolder,
        adapter: MultiTypeAdapter
    ) : this(1, dialog, holder, adapter, itemViewBinder)

    /**
     * Fixes type 3 with adapter, holder, binder and dialog in that order, as branch 3 reads them.
     */
    constructor(
        adapter: ExportNoteAdapter,
        itemViewBinder: ExportNoteItemBinder,
        holder: BaseViewHolder,
        dialog: ExportNoteV2Dialog
    ) : this(3, adapter, holder, itemViewBinder, dialog)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val binder = first as TouchSelectItemBinder
                val holder = second as BaseViewHolder
                val adapter = third as MultiTypeAdapter
                val touchSelectDialog = fourth as TouchSelectDialog<Any>

                // getOrNull skips the callback when the holder's position is stale or -1, but the
                // dialog is still dismissed below.
                adapter.items.getOrNull(binder.getPosition(holder))?.also { item ->
                    touchSelectDialog.callback.invoke(item)
                }
                touchSelectDialog.dismiss()
            }
            1 -> {
                val sideKeySelectDialog = first as SideKeySelectDialog
                val itemViewBinder = fourth as SoundEffectItemBinder
                val baseViewHolder = second as BaseViewHolder
                val multiTypeAdapter = third as MultiTypeAdapter

                // With no connected device, the dialog closes without invoking the callback. A tip
                // is shown only if the top activity implements TipPresenter.
                if (!LifecycleScopes.isConnected(IDeviceManager.get())) {
                    sideKeySelectDialog.dismiss()
                    ActivityUtils.getTopActivity().let {
                        ((if (it is TipPresenter) it else null))?.showBottomTip(
                            it,
                            CompatUtils.getStringRes(R.string.disconnect_cab),
                            null
                        )
                    }
                } else {
                    multiTypeAdapter.items.getOrNull(itemViewBinder.getPosition(baseViewHolder))?.also { item ->
                        sideKeySelectDialog.callback.invoke(item)
                    }
                    sideKeySelectDialog.dismiss()
                }
            }
            2 -> {
                val adapter = third as MultiTypeAdapter
                val holder = second as BaseViewHolder
                val dialog = fourth as OfflineTranscriptionInitDialog
                // the item binder is always null here, so this click always fails
                throw NullPointerException()
            }
            3 -> {
                val adapter = first as ExportNoteAdapter
                val viewHolder = second as BaseViewHolder
                val itemViewBinder = third as ExportNoteItemBinder
                val exportNoteV2Dialog = fourth as ExportNoteV2Dialog

                // Index of the format currently chosen in the dialog, or -1 when none of the items
                // equals it.
                val clickItemId = adapter.items.indexOfFirst {
                    it == exportNoteV2Dialog.selectedFormat
                }
                val position = itemViewBinder.getPosition(viewHolder)
                val exportDialogData = adapter.items.getOrNull(position)
                if (exportDialogData is ExportDialogData) {
                    when (exportDialogData.type) {
                        // Format type 1 needs note content and returns silently without it. Type 2
                        // needs a summary and shows a toast when there is none.
                        1 -> if (!exportNoteV2Dialog.hasContent()) return
                        2 -> if (exportNoteV2Dialog.summary == null) {
                            showToast(CompatUtils.getStringRes(R.string.please_summarize_first_1a5622))
                            return
                        }

                    }
                    // Format type 3 needs a stored mind map for the note. TextUtils.isEmpty treats
                    // both null and an empty string as missing.
                    if (exportDialogData.type == 3 && TextUtils.isEmpty(
                            ServiceHub.cacheInterface.getNoteMindMap(
                                exportNoteV2Dialog.noteInfo
                            )
                        )
                    ) {
                        showToast(CompatUtils.getStringRes(R.string.please_create_a_mind_map_5ff504))
                    } else {
                        // Clicking the row that is already selected changes nothing; for example,
                        // with the selection at index 2, a click on index 2 skips the whole
                        // update.
                        if (position != clickItemId) {
                            viewHolder.itemView.isSelected = true
                            exportNoteV2Dialog.selectedFormat = exportDialogData
                            // The first file of the new format becomes the selected file, so the
                            // format's noteInfoDetailsBean list must not be empty or this indexing
                            // throws.
                            exportNoteV2Dialog.selectedFile =
                                exportDialogData.noteInfoDetailsBean[0]
                            // The clicked row is marked selected directly above; only the previous
                            // row is redrawn with a payload, so it can drop its selected look.
                            adapter.notifyItemChanged(clickItemId, "xxx")
                            (exportNoteV2Dialog.binding.rvFileOptions.adapter as MultiTypeAdapter).run {
                                // The file-options list is replaced wholesale with the chosen
                                // format's files and fully redrawn.
                                setItems(
                                    exportDialogData.noteInfoDetailsBean
                                )
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            4 -> {
                val adapter = third as MultiTypeAdapter
                val binder = first as AiSummarizeTemplateBinder
                val holder = second as BaseViewHolder
                val dialog = fourth as AiSummarizeTemplateDialog

                val clickItemId = adapter.items.indexOfFirst {
                    it == dialog.selectedTemplate
                }
                val position = binder.getPosition(holder)
                // Re-clicking the selected template returns early. When both indices are -1 it
                // carries on, but getOrNull(-1) then yields null and nothing happens.
                if (clickItemId == position && position != -1) return

                val item = adapter.items.getOrNull(position)

                if (item is AiSummarizeTemplateData) {
                    // VIP-only templates are refused for non-VIP users with a toast, leaving the
                    // current selection untouched.
                    if (item.isVip() && !ServiceHub.user.isVipUser) {
                        showToast(CompatUtils.getStringRes(R.string.vip_tips))
                        return
                    }

                    dialog.selectTemplate(item)
                    // Both the old and the new rows are redrawn through the binder's own adapter,
                    // not through the adapter in slot three.
                    binder.adapter.notifyItemChanged(clickItemId, "xxxx")
                    binder.adapter.notifyItemChanged(position, "xxxx")
                }

            }

            5 -> {
                val binder = first as LanguageItemBinder
                val holder = second as BaseViewHolder
                val adapter = third as MultiTypeAdapter
                val activity = fourth as AppLanguageActivity

                // Only Language items act; choosing the language already active does nothing.
                val item = adapter.items.getOrNull(binder.getPosition(holder))

                (if (item is Language) item else null)?.also { language ->
                    if (language != activity.currentLanguage)
                        // The switch runs as a coroutine in the activity's lifecycle scope through
                        // RequestHelper.launchDefault.
                        RequestHelper.launchDefault(
                            LifecycleScopes.lifecycleScope(activity),
                            AppLanguageSwitchSuspendFunction(
                                activity,
                                language
                            )
                        )
                }
            }
            else -> {
                val adapter = first as FlexboxAdapter
                val binder = second as FlexboxItemBinder
                val bean = third as WordBean
                val holder = fourth as BaseDataBindViewHolder

                // Clicks are ignored while the adapter's isClickEnabled is false; otherwise the
                // listener gets the word, the clicked view and the holder's position.
                adapter.isClickEnabled.takeIf { it }?.let {
                    binder.itemListener.invoke(
                        bean, view, binder.getPosition(holder)
                    )
                }
            }
        }
    }
}
