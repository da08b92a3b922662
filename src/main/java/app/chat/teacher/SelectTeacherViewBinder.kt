/*
 * Renders each AI teacher scene as a padded ChatFunItemView row inside SelectTeacherItemDialog.
 * The view and the click handling are set up once per holder in onCreateViewHolder. Binding only
 * refreshes the title, subtitle and icon.
 */
package app.chat.teacher

import android.view.LayoutInflater
import android.view.ViewGroup
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.chat.view.ChatFunItemView
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog

/**
 * 选择老师
 */
class SelectTeacherViewBinder(
    val dialog: SelectTeacherItemDialog
) : ItemViewBinder<AiTeacherAgentSceneBean, BaseViewHolder>() {
    override fun onBindViewHolder(holder: BaseViewHolder, item: AiTeacherAgentSceneBean) {
        holder.itemView.apply {
            // This cast holds because onCreateViewHolder only ever creates a ChatFunItemView for
            // this binder.
            this as ChatFunItemView
            // A null title or subtitle is passed on as an empty string. The icon is passed through
            // unchanged.
            setTitle(item.title.orEmpty())
            setSubTitle(item.subTitle.orEmpty())
            setIcon(item.icon)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = ChatFunItemView(parent.context, null).apply {
            // 16 pt is converted to pixels through AdaptScreenUtils, and that value is used on all
            // four sides.
            AdaptScreenUtils.pt2Px(16f).also { padding ->
                setPadding(padding, padding, padding, padding)
            }
        }
        return BaseViewHolder(itemView).apply {
            // One throttled listener per holder; rebinding does not replace it. A teacher scene goes
            // to the dialog's callback, and the dialog closes on any tap.
            itemView.setThrottledClickListener(200L) {
                // The position is read when the tap happens, not when the row was bound. A
                // position outside the item list gives null, so then no callback runs and only the
                // dismiss happens.
                val data = adapter.items.getOrNull(getPosition(this))
                if (data is AiTeacherAgentSceneBean) dialog.callback(data)
                dialog.dismiss()
            }
        }
    }
}
