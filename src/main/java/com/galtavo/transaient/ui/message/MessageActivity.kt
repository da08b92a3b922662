/*
 * Runs the messages screen. Both its first setup and each reload end by showing the empty "no
 * messages" state, so the screen always settles on that page.
 */
package com.galtavo.transaient.ui.message


import app.reflect.getStringRes
import app.binding.message.ActivityMessageBindingInflater
import app.loadstate.LoadingDefault
import app.loadstate.EmptyState
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityMessageBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class MessageActivity : BaseDataBindActivity<ActivityMessageBinding>(
    ActivityMessageBindingInflater.INFLATER) {

    override fun initView() {
        // The retry action of the status layout over contentFrame shows loading and then reruns
        // loadData, which lands on the same empty page.
        registerLoadSirByView(binding.contentFrame, null) {
            showLoading(LoadingDefault.INSTANCE)
            loadData()
        }
        showEmptyPage(EmptyState(getStringRes(R.string.no_messages_at_the_moment_66de7f), null, 4))
    }

    override fun loadData() {
        super.loadData()
        showEmptyPage(EmptyState(getStringRes(R.string.no_messages_at_the_moment_66de7f), null, 4))
    }
}
