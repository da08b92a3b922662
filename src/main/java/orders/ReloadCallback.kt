package orders

import com.galtavo.transaient.ui.order.OderDetailsActivity
import com.galtavo.transaient.ui.order.OrderListActivity

/**
 * The retry of the order screens' error page: kind 0 loads the order's details again (an
 * OderDetailsActivity), kind 1 the order list (an OrderListActivity).
 */
class ReloadCallback(private val owner: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(type: Any?) {
        when (kind) {
            0 -> (owner as OderDetailsActivity).loadData()
            else -> (owner as OrderListActivity).loadData()
        }
    }
}
