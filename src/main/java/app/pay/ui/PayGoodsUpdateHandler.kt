/*
 * Updates PayGoodsRecyclerView from a callback value. Kind 0 takes the chosen goods view model;
 * any other kind takes the has-more flag.
 */
package app.pay.ui

import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.pay.view.PayGoodsRecyclerView

/** PayGoodsRecyclerView 的匿名 Function1，kind 区分分支。 */
internal class PayGoodsUpdateHandler(
    private val recyclerView: PayGoodsRecyclerView,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if the value is not that type.
                recyclerView.selectedVm = any as GoodsGroupCoBeanVm
                recyclerView.updateButtonText()
            }
            else -> {
                recyclerView.hasMore = any as Boolean
                // Goods are rebound only when the list is non-empty, so a has-more change before
                // any goods arrive triggers no rebind.
                if (recyclerView.goods.isNotEmpty()) {
                    recyclerView.bindGoods(recyclerView.payBtnView, recyclerView.goods)
                }
            }
        }
    }
}
