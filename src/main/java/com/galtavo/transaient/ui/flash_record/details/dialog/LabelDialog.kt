/*
 * Shows a dialog listing EmojiTag rows in a vertical RecyclerView with thin skin-coloured dividers
 * between rows. Each row is bound by an EmojiTagBinder that is given this dialog. A tap outside
 * the list closes the dialog. The callback and selectedTag fields are public, so the binder or the
 * host can read and set them.
 */
package com.galtavo.transaient.ui.flash_record.details.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.launchDefault
import app.elnezo.ui.EmojiTagBinder
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogLablelBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.view.DividerItemDecoration
import com.talrefen.base.R as BaseR
import com.zenderex.atmosphere.skin.R as SkinR

class LabelDialog(activity: ElneZoDetailsActivity, val note: NoteInfo) : BaseDialog(activity, BaseR.style.ViewerDialogBase) {
    /**
     * The caller sets this to receive a chosen tag; null means nobody is listening.
     */
    var callback: ((EmojiTag) -> Unit)? = null
    var selectedTag: EmojiTag? = null

    lateinit var binding: DialogLablelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_lablel, null, false)
        binding = DialogLablelBinding.bind(content)

        setContentView(binding.root)

        // Taps on the root outside the list close the dialog.
        content.setThrottledClickListener(200L) {
            dismiss()
        }
        // This no-op listener makes the list consume its own taps, so they don't fall through to
        // the dismiss listener above.
        binding.dialogLablelLl.setThrottledClickListener(200L) {

        }
        applyFullColorBackground()

        // 创建一个线性布局管理器
        val layoutManager = LinearLayoutManager(context)
        binding.dialogLablelLl.layoutManager = layoutManager
        // 给RecyclerView添加自定义分割线
        val color = getColor(SkinR.color.color_line, context)
        // Divider thickness is 0.5 pt converted to pixels, so it follows screen adaptation rather
        // than a fixed pixel count.
        val height = AdaptScreenUtils.pt2Px(0.5f).toFloat()
        val dividerItemDecoration = DividerItemDecoration(height, color, 0, false)
        binding.dialogLablelLl.addItemDecoration(dividerItemDecoration)

        val adapter = MultiTypeAdapter()
        // One binder handles every EmojiTag item and holds this dialog, whose callback and
        // selectedTag fields are public.
        adapter.register(EmojiTag::class.java, EmojiTagBinder(this))

        binding.dialogLablelLl.adapter = adapter

        (getHostActivity() as FragmentActivity).lifecycleScope.launchDefault {
        }

    }
}
