/*
 * Holds `ActivityLanguageBinding::inflate` as a function value, so callers can create the language
 * screen's binding from a LayoutInflater.
 */
package app.language3

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityLanguageBinding

internal object LanguageBindingFactory {
    val INFLATER: (LayoutInflater) -> ActivityLanguageBinding = ActivityLanguageBinding::inflate
}
