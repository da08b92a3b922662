/*
 * Inflates an ItemMultipleLanguiageBinding from a LayoutInflater and a parent ViewGroup, so it can
 * be passed around as a function value. The mode only picks a branch, and every branch makes the
 * same two-argument inflate call. Two ready-made instances are shared from the companion.
 */
package app.language2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding

internal class ItemLanguageBindingFactory(
    private val mode: Int
) : (LayoutInflater, ViewGroup) -> ItemMultipleLanguiageBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup
    ): ItemMultipleLanguiageBinding {
        return when (mode) {
            MODE_INFLATER -> ItemMultipleLanguiageBinding.inflate(
                layoutInflater,
                viewGroup
            )

            MODE_INFLATER_ALT -> ItemMultipleLanguiageBinding.inflate(
                layoutInflater,
                viewGroup
            )

            else -> ItemMultipleLanguiageBinding.inflate(
                layoutInflater,
                viewGroup
            )
        }
    }

    companion object {
        private const val MODE_INFLATER = 0
        private const val MODE_INFLATER_ALT = 1


        @JvmField
        val BINDING_INFLATER = ItemLanguageBindingFactory(MODE_INFLATER)

        @JvmField
        val BINDING_INFLATER_ALT = ItemLanguageBindingFactory(MODE_INFLATER_ALT)
    }
}
