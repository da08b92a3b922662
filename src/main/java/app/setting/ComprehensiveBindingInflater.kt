/*
 * Inflates ActivityComprehensiveBinding from a supplied LayoutInflater, packaged as a singleton
 * function object for reuse.
 */
package app.setting

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityComprehensiveBinding

internal object ComprehensiveBindingInflater : (LayoutInflater) -> ActivityComprehensiveBinding {
    override fun invoke(inflater: LayoutInflater) = ActivityComprehensiveBinding.inflate(inflater)
}
