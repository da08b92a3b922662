/*
 * Binds ElneZoVm items to note cards and wires their clicks. When a note is in the local state,
 * the card shows its creation time and fixed title and subtitle strings, and those texts animate.
 * Other notes show their update time, name and preview. extracted then styles the card from the
 * item's color style: icon, text colors, layered rounded backgrounds, a tilt that alternates with
 * position, and the emoji. Listeners are set once per holder in onCreateViewState. They look up
 * the item by position only when an event fires, so they act on whatever item the recycled holder
 * shows at that moment. A click uploads a local note; on any other note it opens the detail
 * screen.
 */
package com.galtavo.transaient.ui.flash_record.home.adapter

import android.view.View

import shape.ShapeBuilder

import com.galtavo.entity.ann.NoteState
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutElneZoItemBinding
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ext.colorToAlpha
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.monthDayAndH2
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.toTime
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.funs.synchronous.UploadManger
import com.galtavo.transaient.image.load
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.flash_record.home.FlashColor
import com.galtavo.transaient.ui.flash_record.home.ElneZoVm
import com.zenderex.atmosphere.skin.R

class ElneZoItemView(val onLongClick: (ElneZoVm, View) -> Unit) :
    BaseDataItemViewBinder<ElneZoVm, LayoutElneZoItemBinding>({ p, c ->
        LayoutElneZoItemBinding.inflate(p, c, false)
    }) {
    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutElneZoItemBinding>,
        item: ElneZoVm,
    ) {
        // The local state is tested separately for the time, title, animation and content, so all
        // four always follow the same branch.
        holder.bind.layoutElneZoItemTime.text = if (item.model.noteState == NoteState.LocalNoteState) {
            item.model.createTimeMillis.toTime(monthDayAndH2)
        } else {
            item.model.updateTimeMillis.toTime(monthDayAndH2)
        }
        holder.bind.layoutElneZoItemTitle.text = if (item.model.noteState == NoteState.LocalNoteState) {
            getString(string.elnezo_title)
        } else {
            item.model.noteName
        }

        //item中的动画效果
        if (item.model.noteState == NoteState.LocalNoteState) {
            holder.bind.layoutElneZoItemTitle.startAnimation()
            holder.bind.layoutElneZoItemContent.startAnimation()
            holder.bind.layoutElneZoItemTitle.setColor(getColor(R.color.colortextprimary))
            holder.bind.layoutElneZoItemContent.setColor(getColor(R.color.colortextprimary))
        } else {
            // Stopping here is needed because a recycled holder may still be animating from an
            // earlier local note.
            holder.bind.layoutElneZoItemTitle.stopAnimation()
            holder.bind.layoutElneZoItemContent.stopAnimation()
        }

        holder.bind.layoutElneZoItemContent.text =
            if (item.model.noteState == NoteState.LocalNoteState) {
                getString(string.elnezo_subtitle)
            } else {
                item.model.preview
            }
        extracted(holder, item)
    }

    private fun extracted(
        holder: BaseDataBindViewHolder<LayoutElneZoItemBinding>,
        item: ElneZoVm,
    ) {
        val colorFlashStyle = item.colorFlashStyle
        val position = getPosition(holder)

        // Template-derived styles carry an icon URL to load, while built-in styles point to a
        // drawable resource.
        if (colorFlashStyle is FlashColor.GeneralColor) {
            holder.bind.layoutElneZoItem1.load {
                //加载ic
                source = colorFlashStyle.iconUrl
            }
        } else {
            //加载ic
            holder.bind.layoutElneZoItem1.setImageDrawable(getDrawable(colorFlashStyle.iconRes))
        }

        // The time uses the style color at 50% alpha. The inner background below uses it at 20%,
        // so the title stays the strongest use of the color.
        holder.bind.layoutElneZoItemTime.setTextColor(
            colorToAlpha(
                colorFlashStyle.colorRes,
                0.5f
            )
        )
        holder.bind.layoutElneZoItemTitle.setTextColor(colorFlashStyle.colorRes)
        holder.bind.layoutElneZoItemContent.setTextColor(getColor(R.color.colortextsecondary))

        // Any exception while building the backgrounds is printed and not rethrown, so the
        // rotation and emoji below are still applied.
        try {
            val color = colorFlashStyle.colorRes

            // 设置卡片背景
            holder.bind.layoutElneZoRoot.background = ShapeBuilder().setCornersRadius(24f.pt)
                .setSolidColor(getColor(R.color.colorbgcontainer))
                .setGradientAngle(-45)
                .build()

            // 设置内部背景 半透明主题色
            holder.bind.layoutElneZoItemBg.background = ShapeBuilder().setCornersRadius(24f.pt)
                .setSolidColor(colorToAlpha(color, 0.2f))
                .build()

            // Only the top two corners are rounded, so this layer sits flush against the bottom of
            // the card.
            holder.bind.layoutElneZoItem2.background =
                ShapeBuilder().setCornersRadius(24f.pt, 24f.pt, 0f, 0f)
                    .setSolidColor(getColor(R.color.nw5))
                    .build()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Even positions tilt by 3 degrees and odd positions by -3, so position 0 leans one way,
        // position 1 the other, and neighbouring cards alternate.
        holder.bind.layoutElneZoRoot.rotation = if (position % 2 == 0) 3f else -3f

        //emoji 内容
        if (item.emojiTag == null) {
            // The emoji view must be hidden explicitly, because a recycled holder may still show
            // the previous item's emoji.
            holder.bind.layoutElneZoItemEmoji.gone()
        } else {
            holder.bind.layoutElneZoItemEmoji.visible()
            holder.bind.layoutElneZoItemEmoji.text = item.emojiTag?.emoji
        }
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutElneZoItemBinding>) {
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val position = getPosition(holder)
                (adapter.items.getOrNull(position) as? ElneZoVm)?.let {
                    this@ElneZoItemView.onLongClick.invoke(it, v)
                }
                // Returning true consumes the long press, so no click follows it.
                return true
            }
        })
        holder.itemView.onClick { view ->
            val position = getPosition(holder)
            val items = adapter.items
            val vm = items.getOrNull(position) as? ElneZoVm
            vm?.also {
                if (it.model.noteState == NoteState.LocalNoteState) {
                    //上传
                    ServiceHub.appScope.launchTry {
                        UploadManger.addUpload(it.model)
                    }
                } else {
                    //跳转详情
                    it.model.emojiTag = it.emojiTag?.emoji ?: ""
                    ServiceHub.getRouter().startNoteDetail(view.context, it.model)
                }

            }
        }
    }

}
