/*
 * Binds a chat row: the text shows the message's content when its role equals the adapter's role
 * and its translation otherwise. The play icon follows the adapter's shared playback record (role,
 * item id, isPlaying, isDown). A click forwards the row's current item to playCall.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomLeftBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class OneTranslateChatItemBottomLeftViewBinder(
    val playCall:(item:TranslateChatItem)->Unit,
) :
    BaseDataItemViewBinder<TranslateChatItem, LayoutTranslateChatOneBottomLeftBinding>({ inflater, parent ->
        LayoutTranslateChatOneBottomLeftBinding.inflate(inflater,parent,false)
    }){

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomLeftBinding>,
        item: TranslateChatItem
    ) {
        if ((adapter as TranslateChatAdapter).role == item.role) {
            holder.bind.layoutTranslateChatRightBottomTextB.text = item.content?:""
        } else {
            holder.bind.layoutTranslateChatRightBottomTextB.text = item.translation?:""
        }

        val mAdapter = adapter as TranslateChatAdapter
        // With no playback record the role is -1, so the icon stops unless the adapter's role is
        // also -1.
        var role = mAdapter.mTranslateChatItemPlay?.currentRole?:-1
        if (TextUtils.equals(mAdapter.mTranslateChatItemPlay?.from, "FROM_TRANSLATION_TWO")){
            // playback from the two-sided screen reports roles 1 and 2 swapped
            role = when (role) {
                1 -> 2
                2 -> 1
                else -> role
            }
        }
        Log.e("rolerolerolerole","left role()=${role},, mAdapter.role=${mAdapter.role}")
        // Every branch sets the icon, so a reused holder does not keep an earlier row's animation.
        // isPlaying is tested before isDown, so playing wins when both are set.
        if (role == mAdapter.role){
            if (mAdapter.mTranslateChatItemPlay?.item?.id != item.id){
                holder.bind.layoutTranslateChatRightIconC.stopPlayAnim()
            }else if (mAdapter.mTranslateChatItemPlay!!.isPlaying) {
                holder.bind.layoutTranslateChatRightIconC.startPlay()
            }else if (mAdapter.mTranslateChatItemPlay!!.isDown){
                holder.bind.layoutTranslateChatRightIconC.startRotationAnimation()
            }else{
                holder.bind.layoutTranslateChatRightIconC.stopPlayAnim()
            }
        }else{
            holder.bind.layoutTranslateChatRightIconC.stopPlayAnim()
        }

    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomLeftBinding>) {
        // The listener is attached once per holder, and the item is looked up only when the icon
        // is clicked.
        holder.bind.layoutTranslateChatRightIconC.onClick { onPlayClick(holder,it) }
    }

    private fun onPlayClick(holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomLeftBinding>,view:View){
        // A stale or out-of-range position, or an element that is not a TranslateChatItem, makes
        // the click do nothing.
        val item = adapter.items.getOrNull(getPosition(holder)) as? TranslateChatItem
        if (item!=null){
            playCall.invoke(item)
        }
    }

}
