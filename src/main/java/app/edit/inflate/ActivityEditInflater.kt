/*
 * Exposes ActivityEditBinding inflation as a function value for callers that take a factory.
 */
package app.edit.inflate

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityEditBinding

object ActivityEditInflater {

    val FACTORY: (LayoutInflater) -> ActivityEditBinding = { inflate ->
        ActivityEditBinding.inflate(inflate)
    }

}
