/*
 * Renders each export file format as a rounded pill holding an icon, the format name and a radio
 * icon. A row is selected when its format equals the dialog's selectedFile. Binding reads children
 * by index, so it depends on the add order in onCreateViewHolder: 0 is the icon, 1 the name, 2 the
 * radio.
 */
package app.note.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

class ExportOptionItemBinder(private val dialog: ExportNoteV2Dialog) :
    ItemViewBinder<ExportFormat, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: ExportFormat) {
        // ViewGroup passes its selected state down to its children, which lets the radio icon in
        // slot 2 switch with this flag.
        holder.itemView.isSelected = item == dialog.selectedFile

        with(holder.itemView as ViewGroup) {
            with(getChildAt(1) as TextView) {
                text = item.name
            }
        }
        with(holder.itemView as ViewGroup) {
            with(getChildAt(0) as ImageView) {
                setImageDrawable(getDrawable(item.icon, null))
            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BaseViewHolder {
        return BaseViewHolder(LinearLayout(parent.context).apply {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.MATCH_PARENT)
            setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)
            // This add order fixes the child indexes that onBindViewHolder casts: ImageView at 0,
            // TextView at 1.
            addDbImageView(ViewStyleLambda.imageSizeStyle)
            addTextView(-1, TextStyleLambda)
            addDbImageView(ViewStyleLambda.radioIconStyle)
            background = DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                solidColor = getColor(R.color.colorbgsecondarycontainer, null)
            }.build()
        })
    }
}
