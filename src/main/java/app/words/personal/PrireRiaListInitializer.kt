package app.words.personal

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.media.PrireRia
import com.galtavo.transaient.ui.words.SoundEffectDialog
import com.zenderex.atmosphere.skin.R

class PrireRiaListInitializer(private val dialog: SoundEffectDialog) : (Any) -> Unit {

    override fun invoke(value: Any) {
        value as RecyclerView
        // Stored on the dialog so row clicks in PrireRiaBinder can call
        // notifyDataSetChanged on it.
        dialog.recyclerView = value
        value.background = DrawableBuilder().apply {
            radius = AdaptScreenUtils.pt2Px(16f).toFloat()
            color = getColor(R.color.colorbgsecondarycontainer, value.context)
        }.build()
        // Fixed 390pt height; rows beyond that scroll. Kind 1 adds 16pt left, right and bottom
        // margins.
        value.setLinearLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(390f),
            WordLayoutInitializer.linearMarginsBottom
        )
        value.layoutManager = LinearLayoutManager(value.context)
        val adapter = dialog.adapter
        value.adapter = adapter
        // The binder is registered before setItems, so every PrireRia item has a binder
        // when it is bound.
        adapter.register(PrireRia::class.java, PrireRiaBinder(dialog))
        // The binder also reads dialog.soundList for the last-row check and the click index, so it
        // must match these items.
        adapter.setItems(dialog.soundList)
    }
}
