/*
 * Requests a sub-order for the order's payOrderId and the chosen channel code, keeps the reply as
 * submitBean and posts the state. PayAlipaySubmitter later reads submitBean's displayContent from
 * this same state.
 */
package app.pay2

import com.galtavo.transaient.getHttp
import com.galtavo.transaient.ui.pay.NoteDetailsRequest

internal class SubOrderLoader(private val request: NoteDetailsRequest, private val view: PayFlowState) {
    suspend fun load() {
        val payApi = getHttp().pay()
        val state = view as PaySelectionState
        val orderId = state.orderInfo.payOrderId
        val code = state.channel.code
        state.submitBean = payApi.subOrder(orderId, code).getOrThrow()
        request.postResult(view)
    }
}
