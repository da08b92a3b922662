/*
 * Handles a click on a pay channel row or on its checkbox. It looks up the bean at the holder's
 * current adapter position and makes it the adapter's selected channel.
 */
package pay.channel

import android.view.View
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.pay.dialog.PayChannelAdapter

internal class PayChannelClickListener(
    private val binder: PayChannelBinder,
    private val holder: BaseDataBindViewHolder<*>,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.position) {
            0 -> {
                // getOrNull yields null for an out-of-range position, such as one from an unbound
                // holder, and as? rejects items that are not PayChannelBean, so those clicks
                // change nothing.
                val bean = binder.adapter.getItems()
                    .getOrNull(binder.getPosition(this.holder)) as? PayChannelBean
                if (bean != null) {
                    (binder.adapter as PayChannelAdapter).setSelectedChannel(bean)
                }
            }

            else -> {
                val bean = binder.adapter.getItems()
                    .getOrNull(binder.getPosition(this.holder)) as? PayChannelBean
                if (bean != null) {
                    (binder.adapter as PayChannelAdapter).setSelectedChannel(bean)
                }
            }
        }
    }
}
