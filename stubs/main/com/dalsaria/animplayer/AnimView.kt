// Stand-in for the animation player's view (com.dalsaria.animplayer): the frame the player view
// adds for decode type 4. With no decoder here it shows nothing; it keeps its scale type.
package com.dalsaria.animplayer

import android.content.Context
import android.widget.FrameLayout

class AnimView(context: Context) : FrameLayout(context) {
    var scaleTypeValue: Int = 0
        private set

    fun setScaleType(type: Int) {
        scaleTypeValue = type
    }
}
