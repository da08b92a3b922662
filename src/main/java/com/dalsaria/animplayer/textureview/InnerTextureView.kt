/*
 * A TextureView that, while its AnimPlayer reports touch enabled, first offers each touch event to
 * the player's registered listeners in order. The player is assigned from outside. When it is
 * null, touch is disabled, or no listener consumes the event, the event goes through normal
 * TextureView dispatch.
 */
package com.dalsaria.animplayer.textureview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import player.AnimPlayer

class InnerTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : TextureView(context, attrs, defStyleAttr) {
    var player: AnimPlayer? = null


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (player?.isTouchEnabled() == true && event != null) {
            val registry = player?.touchListenerRegistry
            if (registry != null) {
                // The first listener that consumes the event stops dispatching
                for (listener in registry.listeners) {
                    if (listener.onTouch(event)) {
                        return true
                    }
                }
            }
        }
        // This is also reached when the registry is null or no listener returned true.
        return super.dispatchTouchEvent(event)
    }

}
