/*
 * Shows every String item as a bare ImageView in a RecyclerView. Each holder is an ImageView sized
 * by screen adaptation, and binding shows the same drawable whatever the string is.
 */
package app.britetec

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.insets.ResourceDisplayKt.getDrawable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.base.BaseViewHolder

class ElneZoIconBinder : ItemViewBinder<String, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
        (holder.itemView as ImageView).setImageDrawable(getDrawable(R.drawable.icon_flash_record_bg, null))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val imageView = ImageView(parent.context)
        // Both sizes are adapted pt units converted to pixels: 182 wide and 300 high.
        imageView.layoutParams = RecyclerView.LayoutParams(AdaptScreenUtils.pt2Px(182f), AdaptScreenUtils.pt2Px(300f))
        return BaseViewHolder(imageView)
    }
}
