/*
 * Builds a VoiceLanguageDialog whose arguments carry the scene code, the source language, the
 * optional target language and the model. It then gives the dialog a language callback that holds
 * a reference to the dialog itself.
 */
@file:JvmName("VoiceLanguageDialogs")

package languagedialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.language.dialog.PhoneticLanguageCallback
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import kotlin.jvm.internal.Ref

// 创建 VoiceLanguageDialog
fun createVoiceLanguageDialog(
    context: Context,
    mSceneType: SceneType,
    model: Int,
    from: LanguageBean,
    to: LanguageBean?,
    callback: (Any?, Any?, Any?) -> Unit
): VoiceLanguageDialog {
    val dialogRef = Ref.ObjectRef<Any?>()

    val bundle = Bundle().apply {
        putString("sceneType", mSceneType.code)
        putSerializable("from", from)
        // When to is null, the "to" key is left out of the arguments entirely.
        to?.let {
            putSerializable("to", to)
        }
        putInt("model", model)
    }

    // The dialog is made through its no-argument constructor by reflection, and the cast fails if
    // VoiceLanguageDialog is not a LanguageDialog.
    val fragment: Fragment = VoiceLanguageDialog::class.java.newInstance() as LanguageDialog
    fragment.arguments = bundle
    // The reference is filled before the callback is built, so it already holds the dialog when
    // the callback receives it.
    dialogRef.element = fragment
    (fragment as VoiceLanguageDialog).setLanguageCallback(PhoneticLanguageCallback(callback, dialogRef))
    return dialogRef.element as VoiceLanguageDialog
}
