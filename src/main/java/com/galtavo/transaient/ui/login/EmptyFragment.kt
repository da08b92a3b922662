/*
 * A fragment with no behaviour of its own: it inflates its binding through the shared empty
 * factory and leaves both setup hooks empty.
 */
package com.galtavo.transaient.ui.login

import app.ui.empty.EmptyViewBindingInflater
import com.galtavo.transaient.databinding.FragmentEmptyBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment

class EmptyFragment : BaseDataBindFragment<FragmentEmptyBinding>(
    EmptyViewBindingInflater.FACTORY
) {
    override fun initData() {

    }

    override fun initView() {

    }

}
