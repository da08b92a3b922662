/*
 * Exposes the binding's inflate function as a plain function value, so callers can pass it
 * wherever a LayoutInflater-to-binding factory is expected.
 */
package app.phonetic

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityLanguageTranslationBinding

/**
 * ActivityLanguageTranslationBinding 的 inflate 引用
 */
object BindingInflater {
    val BINDING_INFLATER: (LayoutInflater) -> ActivityLanguageTranslationBinding =
        ActivityLanguageTranslationBinding::inflate
}
