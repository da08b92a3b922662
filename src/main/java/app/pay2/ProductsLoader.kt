package app.pay2

import com.galtavo.transaient.getHttp
import com.galtavo.transaient.ui.pay.NoteDetailsRequest
import app.viewstate.showEmpty

internal class ProductsLoader(private val request: NoteDetailsRequest, private val view: PayFlowState) {
    suspend fun load() {
        val list = getHttp().pay().productsPackage().getOrThrow()
        val online = list.filter { it.isOnline }
        // The empty check runs on the list after offline items are filtered out.
        if (online.isEmpty()) {
            request.showEmpty()
            return
        }
        (view as ListState).items = online
        request.postResult(view)
        request.showSuccess()
    }
}
