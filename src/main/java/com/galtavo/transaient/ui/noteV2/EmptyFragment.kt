/*
 * Fragment whose view is a bare LinearLayout built in code with no children, created from the
 * parent container's context, so a non-null container is required.
 */
package com.galtavo.transaient.ui.noteV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.galtavo.transaient.ui.base.BaseFragment

class EmptyFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(container!!.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
