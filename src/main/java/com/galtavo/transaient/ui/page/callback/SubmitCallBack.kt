package com.galtavo.transaient.ui.page.callback

import com.talrefen.base.R
import com.zenderex.gamma.callback.Callback

class SubmitCallBack: Callback() {
    override fun onCreateView() = R.layout.layout_submit_problem
}
