/*
 * Binds the other side of the chat row with the same rules as the left binder, using TextA and the
 * PlayV icon. The text shows content or translation depending on whether the item's role matches
 * the adapter's role. The icon reflects the shared playback record, and clicks go to playCall.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomRightBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class OneTranslateChatItemBottomRightViewBinder (
    val playCall:(item:TranslateChatItem)->Unit,
    ) :
    BaseDataItemViewBinder<TranslateChatItem, LayoutTranslateChatOneBottomRightBinding>({ inflater, parent ->
         LayoutTranslateChatOneBottomRightBinding.inflate(inflater,parent,false)
    }){

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomRightBinding>,
        item: TranslateChatItem
    ) {

        // A null content or translation is shown as an empty string rather than the text "null".
        if ((adapter as TranslateChatAdapter).role == item.role) {
            holder.bind.layoutTranslateChatRightBottomTextA.text = item.content?:""
        } else {
            holder.bind.layoutTranslateChatRightBottomTextA.text = item.translation?:""
        }

        val mAdapter = adapter as TranslateChatAdapter
        // -1 stands in when mTranslateChatItemPlay or its currentRole is null.
        var role = mAdapter.mTranslateChatItemPlay?.currentRole?:-1
        if (TextUtils.equals(mAdapter.mTranslateChatItemPlay?.from, "FROM_TRANSLATION_TWO")){
            // playback from the two-sided screen reports roles 1 and 2 swapped
            role = when (role) {
                1 -> 2
                2 -> 1
                else -> role
            }
        }
        Log.e("rolerolerolerole","right role()=${role},, mAdapter.role=${mAdapter.role}  from=${mAdapter.mTranslateChatItemPlay?.from}")

        // The icon animates only when the mapped role matches and the record's item id equals this
        // row's id. For example, a playing record for another id stops this row's icon.
        if (role == mAdapter.role){
            if (mAdapter.mTranslateChatItemPlay?.item?.id != item.id){
                holder.bind.layoutTranslateChatOneBottomRightPlayV.stopPlayAnim()
            }else if (mAdapter.mTranslateChatItemPlay!!.isPlaying) {
                holder.bind.layoutTranslateChatOneBottomRightPlayV.startPlay()
            }else if (mAdapter.mTranslateChatItemPlay!!.isDown){
                holder.bind.layoutTranslateChatOneBottomRightPlayV.startRotationAnimation()
            }else{
                holder.bind.layoutTranslateChatOneBottomRightPlayV.stopPlayAnim()
            }

        }else{
            holder.bind.layoutTranslateChatOneBottomRightPlayV.stopPlayAnim()
        }


    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomRightBinding>) {
        // Binding the listener at creation avoids adding a new one on every rebind.
        holder.bind.layoutTranslateChatOneBottomRightPlayV.onClick { onPlayClick(holder,it) }

    }

    private fun onPlayClick(holder: BaseDataBindViewHolder<LayoutTranslateChatOneBottomRightBinding>,view: View){
        // getPosition is read at click time, so the item reflects any moves since binding. An
        // invalid position yields null and nothing is played.
        val item = adapter.items.getOrNull(getPosition(holder)) as? TranslateChatItem
        if (item!=null){
            playCall.invoke(item)
        }
    }

}
