/*
 * Adapts a three-argument callback into a function that receives a pair of languages. The dialog
 * is reached through dialogRef, which must be filled before the first call. The constructor used
 * fixes kind. Kind 0 caches the dialog's phoneticTranslationModel and passes it first. Kind 1
 * passes the VoiceLanguageDialog's currentModel last.
 */
package app.language.dialog

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import kotlin.jvm.internal.Ref

// kind 0 serves PhoneticTranslationLanguageDialog, kind 1 serves VoiceLanguageDialog
class PhoneticLanguageCallback private constructor(
    private val kind: Int,
    private val callback: (Any?, Any?, Any?) -> Unit,
    private val dialogRef: Ref.ObjectRef<Any?>
) : ((LanguageBean, LanguageBean) -> Unit) {

    /**
     * The two constructors differ only in argument order: dialogRef first selects kind 0, and
     * callback first selects kind 1.
     */
    constructor(dialogRef: Ref.ObjectRef<Any?>, callback: (Any?, Any?, Any?) -> Unit) : this(0, callback, dialogRef)
    constructor(callback: (Any?, Any?, Any?) -> Unit, dialogRef: Ref.ObjectRef<Any?>) : this(1, callback, dialogRef)

    fun handleSelection(fromLanguage: LanguageBean, toLanguage: LanguageBean) {
        when (kind) {
            0 -> {
                // The model is cached before the callback runs, and an empty dialogRef throws
                // before either happens.
                ServiceHub.getCacheInterface()
                    .saveLanguageTranslationModel(
                        ((dialogRef.element
                            ?: throw UninitializedPropertyAccessException("phoneticTranslationLanguageDialog"))
                                as PhoneticTranslationLanguageDialog)
                            .phoneticTranslationModel
                    )
                callback(
                    ((dialogRef.element
                        ?: throw UninitializedPropertyAccessException("phoneticTranslationLanguageDialog"))
                            as PhoneticTranslationLanguageDialog)
                        .phoneticTranslationModel,
                    fromLanguage,
                    toLanguage
                )
            }
            else -> {
                // dialogRef must hold a VoiceLanguageDialog here, or the cast throws.
                callback(
                    fromLanguage,
                    toLanguage,
                    (dialogRef.element as VoiceLanguageDialog).currentModel
                )
            }
        }
    }

    override fun invoke(fromLanguage: LanguageBean, toLanguage: LanguageBean) {
        handleSelection(fromLanguage, toLanguage)
    }
}
