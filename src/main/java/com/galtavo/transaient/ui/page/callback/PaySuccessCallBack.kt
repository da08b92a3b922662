/*
 * Payment-success state page inflated from layout_pay_success, with the base Callback behaviour
 * otherwise.
 */
package com.galtavo.transaient.ui.page.callback

import com.talrefen.base.R
import com.zenderex.gamma.callback.Callback

class PaySuccessCallBack : Callback() {
    override fun onCreateView() = R.layout.layout_pay_success
}
