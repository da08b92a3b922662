package app.order

import android.graphics.Bitmap
import android.widget.LinearLayout
import app.image.ImageRequestOptions
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.transaient.ui.pay.PayActivity
import com.galtavo.transaient.ui.pay.VipListFragment
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.ItemTagView
import com.zenderex.atmosphere.statistics.StatisticsParameter

/**
 * The pay screen's small callbacks, one class for them all: kind picks the body, target is the value
 * it captured. 4 names the goods in the go-to-pay event, 5 shows a rights picture in its image view,
 * 6 starts paying for the goods picked in a fragment's list, 7 loads a pay channel's icon, 22 keeps
 * the image view that a goods tag adds.
 */
class ActionLambda(private val target: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            4 -> (p1 as StatisticsParameter).goods_group_id = (target as GoodsGroupCoBeanVm).model.id
            5 -> (p1 as DbImageView).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
                setImageBitmap(target as Bitmap)
            }
            6 -> ((target as VipListFragment).activity as PayActivity).toPayAction(p1 as GoodsGroupCoBeanVm)
            22 -> (target as ItemTagView).imageView = p1 as DbImageView
            else -> (p1 as ImageRequestOptions).placeholder = (target as PayChannelBean).icon
        }
    }
}
