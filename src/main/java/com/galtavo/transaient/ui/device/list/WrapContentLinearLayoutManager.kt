package com.galtavo.transaient.ui.device.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The linear layout manager of the device lists, which sit in a scroll view and take the height
 * of their rows.
 */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
