/*
 * Reuses ConfirmSaveDialog with the same constructor arguments and changes only the title and body
 * texts shown.
 */
package com.galtavo.transaient.ui.main_languageTranslation.dialog

import android.content.Context
import android.os.Bundle
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import app.reflect.getStringRes
import java.lang.ref.WeakReference

class PhoneticTranslationConfirmSaveDailog(
    context: Context, subtitle: String, onDismissListener: (Int) -> Unit, showCancel: Boolean
) : ConfirmSaveDialog(context, subtitle, onDismissListener, showCancel) {

    companion object {
        /**
         * A weak reference does not keep the dialog, or the Context it holds, from being
         * collected, so callers must handle a null get().
         */
        @JvmField
        var dialogReference: WeakReference<PhoneticTranslationConfirmSaveDailog>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The texts are set after super.onCreate, so they replace whatever the base dialog put in
        // these views.
        super.onCreate(savedInstanceState)

        // 保存并退出
        binding.titleTv.text = getStringRes(R.string.save_and_exit_8ed8b0)

        // 将本次面对面翻译保存为笔记
        binding.contentTv.text =
            getStringRes(R.string.save_this_facetoface_translation_as_a_note_2af5cc)
    }
}
