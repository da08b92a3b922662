/*
 * Inflates the one-way fragment's view binding from a layout inflater and an optional parent.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.databinding.FragmentOneWayBinding

object OneWayBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentOneWayBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentOneWayBinding {
        // Passing false leaves attaching to the caller, so the parent only supplies layout params.
        return FragmentOneWayBinding.inflate(inflater, parent, false)
    }
}
