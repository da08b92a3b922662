package app.pay2

import com.galtavo.transaient.getHttp
import com.galtavo.transaient.ui.pay.NoteDetailsRequest
import app.viewstate.showEmpty

internal class ProductsLoader(private val request: NoteDetailsRequest, private val view: PayFlowState) {
    suspend fun load() {
        val list = getHttp().pay().productsPackage().getOrThrow()
        // The empty check runs on the raw list, before offline items are filtered out.
        if (list.isEmpty()) {
            request.showEmpty()
            return
        }
        (view as ListState).items = list.filter { it.isOnline }
        request.postResult(view)
        request.showSuccess()
    }
}
