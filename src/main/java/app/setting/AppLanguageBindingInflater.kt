/*
 * Inflates ActivityAppLanguageBinding from a given LayoutInflater, packaged as a reusable function
 * object.
 */
package app.setting

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityAppLanguageBinding

internal object AppLanguageBindingInflater : (LayoutInflater) -> ActivityAppLanguageBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityAppLanguageBinding.inflate(inflater)
}
