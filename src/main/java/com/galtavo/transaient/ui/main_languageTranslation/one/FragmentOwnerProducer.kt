/*
 * Returns the wrapped fragment on every call, as a no-argument function.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
