/*
 * Fetches the payment channels for the selected goods model id, stores them as goodsList on the
 * flow state, and posts that state through the request.
 */
package app.pay2

import com.galtavo.transaient.getHttp
import com.galtavo.transaient.ui.pay.NoteDetailsRequest

internal class PayChannelLoader(private val request: NoteDetailsRequest, private val view: PayFlowState) {
    suspend fun load() {
        val payApi = getHttp().pay()
        val id = (view as GoodsListState).goods.model.id
        (view as GoodsListState).goodsList = payApi.payChannel(id).getOrThrow()
        request.postResult(view)
    }
}
