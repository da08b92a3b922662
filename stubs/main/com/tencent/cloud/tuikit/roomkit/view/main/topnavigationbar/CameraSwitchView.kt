// Stand-in for the conference kit's camera switch button (the kit is not served): the stand-in engine
// has no camera to switch, so it is a plain image button.
package com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CameraSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
