package todo

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.toDo.bean.ToDoTitleInfoVm
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.text.setTextSizePtRes

class TodoTitleBinder : ItemViewBinder() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        (viewHolder as BaseViewHolder).itemView.apply {
            // The cast relies on onCreateViewHolder having built a DbTextView as the item view.
            this as DbTextView
            this.text = (item as ToDoTitleInfoVm).title
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BaseViewHolder(
            DbTextView(parent.context, null).apply {
                // Width -1 is MATCH_PARENT, and the height is a fixed 58 pt.
                layoutParams = ViewGroup.MarginLayoutParams(-1, AdaptScreenUtils.pt2Px(58f))
                // Bottom gravity with 8 pt bottom padding places the text at the lower edge of the
                // 58 pt row, next to the items it heads.
                gravity = Gravity.BOTTOM
                setPadding(
                    AdaptScreenUtils.pt2Px(16f),
                    0,
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(8f),
                )
                setTextColor(getColor(R.color.colortextprimary, null))
                // The size is set through the setTextSizePtRes helper with 20.
                this@apply.setTextSizePtRes(20)
                // Bold is faked on the paint rather than set through a typeface.
                paint.isFakeBoldText = true
                // Long titles stay on one line and end with an ellipsis.
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
            })
    }
}
