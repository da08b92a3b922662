/*
 * Binds pay channel beans into rows of a payment dialog's list. Each row's binding is created by
 * PayChannelItemInflater. initHolder runs once per holder: it tints the checkbox, attaches
 * throttled click listeners that select the row's channel on the adapter, and builds the row's
 * two-state background. onBindViewHolder then marks the row and checkbox selected when the bean
 * matches the adapter's selected channel, and fills the text and icon.
 */
package pay.channel

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.transaient.R.color
import com.galtavo.transaient.databinding.LayoutPayChannelItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.pay.dialog.PayChannelAdapter
import com.galtavo.transaient.ui.pay.dialog.PayChannelDialog
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.image.ImageUtilsKt.loadImageFromSource
import app.order.ActionLambda
import z2.ShapeBuilder

internal class PayChannelBinder(val dialog: PayChannelDialog) :
    BaseDataBindItemBinder(PayChannelItemInflater) {

    // 初始化ViewHolder
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
        val binding = holder.binding as LayoutPayChannelItemBinding

        // 设置复选框效果
        binding.ivAgreeCheckboxLogin
            .applyPrimaryTint()

        // 设置点击监听器
        binding.ivAgreeCheckboxLogin.setThrottledClickListener(
            200,
            PayChannelClickListener(this, holder, 0)
        )

        // The checkbox and the whole row both get a 200 ms throttled listener, and both select the
        // same channel.
        binding.root.setThrottledClickListener(200, PayChannelClickListener(this, holder, 1))
        // 选中与未选中状态的背景
        binding.root.background = ShapeBuilder().apply {
            stateful = true
            selectedDrawable = ShapeBuilder().apply {
                strokeWidth = AdaptScreenUtils.pt2Px(2f).toFloat()
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                strokeColor = getColor(color.payChannelSelectItemStroke, null)
                solidColor = getColor(color.payChannelSelectItemBg, null)
            }.build()
            normalDrawable = ShapeBuilder().apply {
                strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
                strokeColor = getColor(color.payChannelUnSelectItemStroke, null)
                solidColor = getColor(color.payChannelUnSelectItemBg, null)
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            }.build()
        }.build()
    }

    // 绑定数据到ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val holder = holder as BaseDataBindViewHolder<*>
        val item = item as PayChannelBean
        // 判断是否为当前支付方式
        val isCurrent =
            (adapter as PayChannelAdapter).selectedChannel?.code == item.code
        val binding = holder.binding as LayoutPayChannelItemBinding
        binding.root.isSelected =
            isCurrent
        binding.ivAgreeCheckboxLogin.isSelected =
            isCurrent

        // 设置图标和标题
        binding.itemTitle.text = item.title ?: ""
        binding.itemSubtitle.text = item.subTitle ?: ""
        // With no icon (null or empty), a 10pt rounded shape in the primary text color stands in.
        // Otherwise the image is loaded through loadImageFromSource with an ActionLambda built
        // from the item.
        if (TextUtils.isEmpty(item.icon)) {
            binding.ivPayChannelIcon.setImageDrawable(ShapeBuilder().apply {
                solidColor = getColor(R.color.colortextprimary, dialog.context)
                cornerRadius = AdaptScreenUtils.pt2Px(10f).toFloat()
            }.build())
        } else {
            loadImageFromSource(binding.ivPayChannelIcon, ActionLambda(item, 7))
        }
    }
}
