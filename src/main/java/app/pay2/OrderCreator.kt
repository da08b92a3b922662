/*
 * Creates an order for the selected goods model's id, saves the reply as orderInfo on the flow
 * state, then posts that state through the request.
 */
package app.pay2

import com.galtavo.transaient.getHttp
import com.galtavo.transaient.ui.pay.NoteDetailsRequest

internal class OrderCreator(private val request: NoteDetailsRequest, private val view: PayFlowState) {
    suspend fun load() {
        val createOrder = getHttp().pay().createOrder((view as GoodsModelState).goods.model.id).getOrThrow()
        (view as GoodsModelState).orderInfo = createOrder
        request.postResult(view)
    }
}
