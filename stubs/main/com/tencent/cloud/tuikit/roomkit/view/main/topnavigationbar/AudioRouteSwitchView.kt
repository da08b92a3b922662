// Stand-in for the conference kit's audio route button (the kit is not served): the screen toggles the
// speaker through the controller, so it is a plain image button.
package com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AudioRouteSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
