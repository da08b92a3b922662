/*
 * Returns the ViewModelStore of whichever owner the producer supplies, and calls the producer anew
 * on every invoke.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
