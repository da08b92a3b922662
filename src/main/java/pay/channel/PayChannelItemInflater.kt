/*
 * Creates a pay channel row binding. It inflates the layout without attaching it to the parent and
 * finds four required children: subtitle, title, checkbox and icon. It then wraps them with the
 * root cast to DbLinerLayout. The lookups run in that order, and the first missing view stops the
 * search and is named in the thrown exception.
 */
package pay.channel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutPayChannelItemBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbSelectView

internal object PayChannelItemInflater :
    Function2<LayoutInflater, ViewGroup, LayoutPayChannelItemBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): LayoutPayChannelItemBinding {
        // attachToRoot is false because the list attaches row views itself; the parent only
        // supplies layout parameters.
        val rootView = layoutInflater.inflate(R.layout.layout_pay_channel_item, parent, false)
        // id always holds the view currently being looked up, so on failure it names the missing
        // one.
        var id = R.id.item_subtitle
        val subtitleView: TextView? = ViewBindings.findChildViewById(rootView, id)
        if (subtitleView != null) {
            id = R.id.item_title
            val titleView: TextView? = ViewBindings.findChildViewById(rootView, id)
            if (titleView != null) {
                id = R.id.iv_agree_checkbox_login
                val checkboxView: DbSelectView? = ViewBindings.findChildViewById(rootView, id)
                if (checkboxView != null) {
                    id = R.id.ivPayChannelIcon
                    val iconView: ImageView? = ViewBindings.findChildViewById(rootView, id)
                    if (iconView != null) {
                        return LayoutPayChannelItemBinding(
                            rootView as DbLinerLayout,
                            subtitleView,
                            titleView,
                            checkboxView,
                            iconView
                        )
                    }
                }
            }
        }
        // For example, if the subtitle is found but the title is not, id is still item_title, and
        // the message ends with that resource's full name.
        val name = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
