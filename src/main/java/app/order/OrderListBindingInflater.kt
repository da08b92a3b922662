/*
 * A function object that inflates the order list screen's view binding from a given layout
 * inflater.
 */
package app.order

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityOrderListBinding

internal object OrderListBindingInflater: (LayoutInflater) -> ActivityOrderListBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityOrderListBinding {
        val inflate = ActivityOrderListBinding.inflate(layoutInflater);
        return inflate
    }
}
