/*
 * Binds chat question items to ChatContentAskItemView rows built in code. All styling is set once
 * per holder in onCreateViewHolder: the primary text colour and a rounded, translucent black
 * background. onBindViewHolder only sets the message text, so a reused holder keeps its styling
 * and costs no drawable rebuild.
 */
package app.chat.binder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAskItemView
import com.zenderex.atmosphere.skin.R

class ChatAskBinder : ItemViewBinder<ChatVm, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = ChatContentAskItemView(parent.context, null)
        itemView.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val holder = BaseViewHolder(itemView)
        itemView.binding.askTv.setTextColor(getColor(R.color.colortextprimary, null))
        val builder = DrawableBuilder()
        // The colour is ARGB: black with alpha 0x42, which is 66 of 255, about 26% opacity.
        builder.color = Color.parseColor("#42000000")
        // pt2Px converts 16pt to pixels, so the corner radius follows AdaptScreenUtils' screen
        // adaptation rather than a fixed pixel count.
        builder.radius = AdaptScreenUtils.pt2Px(16F).toFloat()
        val drawable = builder.build()
        itemView.binding.askTv.background = drawable

        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ChatVm) {
        val itemView = (holder.itemView as ChatContentAskItemView)
        itemView.setData(item.message)
    }


}
