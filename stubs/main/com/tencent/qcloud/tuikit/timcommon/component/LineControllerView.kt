// Stand-in for TIMCommon's settings row view (the chat SDK is not served): a plain row.
package com.tencent.qcloud.tuikit.timcommon.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LineControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
