/*
 * Plain RecyclerView holder around an item view, adding no fields or behaviour.
 */
package com.galtavo.transaient.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AgentBaseViewHolder<T : View>(itemView: View) :
    RecyclerView.ViewHolder(itemView)
