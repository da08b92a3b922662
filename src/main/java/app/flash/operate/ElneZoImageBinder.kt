/*
 * Binds a row of images. Each row is an ElneZoImageView built in code, with the two click actions
 * given to the constructor. Binding hands the whole bean to the view's setImages. A payload list
 * containing "update" refreshes the images directly; any other payload list goes to the base
 * class.
 */
package app.flash.operate

import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.notes.flash.ElneZoRecyclerActions
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoImageViewBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView

class ElneZoImageBinder(
    val addImageCallback: ElneZoRecyclerActions,
    val viewImageCallback: DispatchingLambda
) : ItemViewBinder<ElneZoImageViewBean, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoImageViewBean) {
        (holder.itemView as ElneZoImageView).setImages(item)
    }

    public override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: ElneZoImageViewBean,
        payloads: MutableList<Any>
    ) {
        // Only the "update" marker is checked; other payload values alongside it are ignored.
        if (payloads.contains("update")) {
            (holder.itemView as ElneZoImageView).setImages(item)
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }
    }

    public override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        val contentView = ElneZoImageView(parent.getContext(), null as AttributeSet?)
        // The same two action objects are shared by every row this binder creates.
        contentView.onViewImageClickListener = this.viewImageCallback
        contentView.onAddImageClickListener = this.addImageCallback
        // Full width, with a fixed height of 115 pt converted to pixels.
        contentView.setLayoutParams(
            RecyclerView.LayoutParams(
                -1, AdaptScreenUtils.pt2Px(
                    115f
                )
            )
        )
        return BaseViewHolder(contentView)
    }
}
