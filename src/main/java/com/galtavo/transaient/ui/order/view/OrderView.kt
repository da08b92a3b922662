/*
 * Renders one trade order as a rounded card with rows for title and price, order number, pay time,
 * state and pay channel. `init` builds the card and its rows once. `setData` then fills the six
 * `TextView` fields from a `TradeOrderSimpleCO`, mapping null fields to empty text, the numeric
 * status to a string resource and the pay time from seconds to a formatted date.
 */
package com.galtavo.transaient.ui.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.insets.ViewExtensions.addDbView
import app.insets.addDbView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatFenToYuan
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import com.galtavo.transaient.ext.getColor
import app.notes.flash.parseLong
import app.reflect.getStringRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.order2.HorizontalDividerStyle
import app.order2.HorizontalRowBuilder

/**
 * 订单状态： 0-待支付，10-待授权，20-已开通，30-已取消
 */
class OrderView(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Each of these must be assigned before `setData` runs, or Kotlin throws
     * `UninitializedPropertyAccessException` on first access.
     */
    lateinit var mTitleTv: TextView
    lateinit var mPriceTv: TextView
    lateinit var mOrderTv: TextView
    lateinit var mPayTime: TextView
    lateinit var mOrderStateTv: TextView
    lateinit var mPayTv: TextView

    init {
        orientation = VERTICAL
        setBackground(DrawableBuilder().run {
            // The 16pt corner radius is converted to pixels for the current screen adaptation.
            cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            colorNormal = R.color.colorbgcontainer.getColor(null)
            build()
        })
        // The card fills its parent's width and grows to fit its rows.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The rows are the order2 builders: title and price, a divider, order number (with copy),
        // pay time, state, then pay channel.
        addHorizontalLinearLayout(-2, HorizontalRowBuilder(this, 0))
        // The row builders take indices 0, then 2 to 5, with this divider between the first and
        // second rows.
        addDbView(HorizontalDividerStyle)
        // The -2 passed to each row is the value of `ViewGroup.LayoutParams.WRAP_CONTENT`.
        addHorizontalLinearLayout(-2, HorizontalRowBuilder(this, 2))
        addHorizontalLinearLayout(-2, HorizontalRowBuilder(this, 3))
        addHorizontalLinearLayout(-2, HorizontalRowBuilder(this, 4))
        addHorizontalLinearLayout(-2, HorizontalRowBuilder(this, 5))

    }

    /**
     * Call this again whenever the bound order changes; every field is overwritten, so no stale
     * text from an earlier order remains.
     */
    fun setData(item: TradeOrderSimpleCO) {

        mTitleTv.text = item.goodsGroupName ?: ""

        // A missing price gives an empty label rather than a bare currency sign; otherwise the
        // stored amount in fen is turned into a string, formatted as yuan and prefixed with "￥".
        val temptPrice = if (item.pay.price?.payPrice == null) {
            ""
        } else {
            "￥" + formatFenToYuan(item.pay?.price?.payPrice?.toString() ?: "")
        }
        mPriceTv.text = temptPrice

        mOrderTv.text = item.orderNo ?: ""

        // Any code outside 0, 10, 20 and 30, for example 15, shows the generic "other" text.
        mOrderStateTv.text = when (item.status) {
            0 -> string.pending_payment_9246fe.getStringRes()
            10 -> string.pending_authorization_d99b79.getStringRes()
            20 -> string.opened_3caba8.getStringRes()
            30 -> string.has_been_canceled.getStringRes()
            else -> string.other_0d98c7.getStringRes()
        }

        // payTime is in seconds
        mPayTime.text = formatDateWith((item.pay?.payTime?.parseLong() ?: 0L) * 1000, fullDateTimeFormat)

        mPayTv.text = item.pay?.payChannelName ?: ""


    }

}
