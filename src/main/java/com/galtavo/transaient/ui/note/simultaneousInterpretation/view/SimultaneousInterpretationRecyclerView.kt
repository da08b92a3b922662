/*
 * A vertical list of interpretation entries. setData wraps each NoteInfoItemDetails in a
 * DetailsHolder, which the registered SimultaneousItemBinder renders. An
 * InterpretationPanelCallback is registered with KeyboardObserver at construction and on every
 * attach, and it is removed on detach. A SimultaneousLayoutRunnable is posted with argument 0 at
 * construction and with 1 after XML inflation. An item decoration spaces rows 20pt apart, with no
 * gap above the first row.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.interpretation.SimultaneousItemBinder
import app.interpretation.ui.DetailsHolder
import app.interpretation.ui.InterpretationPanelCallback
import app.interpretation.ui.SimultaneousLayoutRunnable
import app.popup.keyboard.KeyboardObserver
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.view.DbRecyclerView

class SimultaneousInterpretationRecyclerView : DbRecyclerView {
    /**
     * Inside this class, adapter refers to this field, which setAdapter installs.
     */
    private val adapter = SimultaneousInterpretationAdapter()
    private val eventReceiver: InterpretationPanelCallback

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Built first because both the keyboard registration and the attach/detach hooks depend on
        // it.
        eventReceiver = InterpretationPanelCallback(context, this)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter.register(DetailsHolder::class.java, SimultaneousItemBinder())
        setAdapter(adapter)
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                //如果是第一个
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(20f)
                }

            }
        })

        KeyboardObserver.addListener(eventReceiver)
        post(SimultaneousLayoutRunnable(this, 0))

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added again on each attach so the listener returns after a detach removed it.
        KeyboardObserver.addListener(eventReceiver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardObserver.removeListener(eventReceiver)
    }

    var lastScrollY = 0
    var lastScrollX = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        post(SimultaneousLayoutRunnable(this, 1))
    }

    fun setData(list: List<NoteInfoItemDetails?>) {
        // Each entry, null included, becomes its own DetailsHolder. The whole list is replaced and
        // fully rebound, so an empty list clears the view.
        adapter.items = ArrayList<Any>(list.size).apply {
            list.forEach {
                add(DetailsHolder(it))
            }
        }
        adapter.notifyDataSetChanged()
    }

}
