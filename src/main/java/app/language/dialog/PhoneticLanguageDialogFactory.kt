/*
 * Creates a PhoneticTranslationLanguageDialog for the phonetic translation scene, with from, to,
 * model and mode passed as arguments. It connects the caller's callback through a kind 0
 * PhoneticLanguageCallback.
 */
package app.language.dialog

import android.content.Context
import android.os.Bundle
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog
import kotlin.jvm.internal.Ref

object PhoneticLanguageDialogFactory {

    fun createPhoneticDialog(
        context: Context,
        model: Int,
        mode: Boolean,
        from: LanguageBean,
        to: LanguageBean,
        callback: (model: Any?, from: Any?, to: Any?) -> Unit
    ): PhoneticTranslationLanguageDialog {
        val dialogRef = Ref.ObjectRef<Any?>()
        val callbackHandler = PhoneticLanguageCallback(dialogRef, callback)

        val sceneType: SceneType = SceneType.PhoneticTranslation
        val bundle = Bundle()
        bundle.putString("sceneType", sceneType.code)
        bundle.putSerializable("from", from)
        bundle.putSerializable("to", to)
        bundle.putInt("model", model)
        bundle.putBoolean("mode", mode)
        // The fragment is created by reflection through its no-argument constructor, and all setup
        // travels in the arguments bundle.
        val fragment: LanguageDialog = PhoneticTranslationLanguageDialog::class.java.newInstance()
        fragment.arguments = bundle
        val dialog = fragment as PhoneticTranslationLanguageDialog
        dialog.setCallback(callbackHandler)

        // The handler reads the ref only when it is invoked, so setting it here, after
        // setCallback, is in time as long as no language pair is chosen before this assignment.
        dialogRef.element = fragment
        return dialog
    }
}
