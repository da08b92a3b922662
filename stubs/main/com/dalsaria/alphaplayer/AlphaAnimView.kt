// Stand-in for the alpha video player's view (com.dalsaria.alphaplayer): the frame the player view
// adds for decode type 5 (video with transparency). With no GL decoder here it shows nothing.
package com.dalsaria.alphaplayer

import android.content.Context
import android.widget.FrameLayout

class AlphaAnimView(context: Context) : FrameLayout(context)
