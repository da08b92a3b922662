/*
 * Measures keyboard height as the gap between the bottoms of two popups in host and reports open
 * and close events to KeyboardObserver's shared listener queue. Each layout callback removes this
 * listener, so it acts only once per registration. On the first pass, the height only becomes the
 * baseline unless trackKeyboard is set. Later passes report whenever the height differs from
 * lastHeight.
 */
package app.popup.keyboard

import android.view.View
import android.widget.TextView
import kotlin.math.max

internal class KeyboardHeightListener(private val host: PopupHost) : View.OnLayoutChangeListener {
    /**
     * Holds the height from the previous pass, so an unchanged height is not reported again.
     */
    var lastHeight = 0

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        host.secondPopup.contentView.removeOnLayoutChangeListener(this)
        val wasInitialized = host.initialized
        if (!wasInitialized) {
            host.initialized = true
        }
        host.secondPopup.contentView.getGlobalVisibleRect(host.contentRect)
        host.firstPopup.contentView.getGlobalVisibleRect(host.popupRect)
        // Difference between the bottoms of both popups
        val currentHeight = host.contentRect.bottom - host.popupRect.bottom
        // With trackKeyboard set, the first pass reports at once: a keyboard already 300 px tall
        // fires onOpen(300). Without it, that height only becomes the baseline.
        if (host.trackKeyboard) {
            if (wasInitialized) {
                if (currentHeight != lastHeight) {
                    onKeyboardHeightChanged(currentHeight)
                }
            } else {
                onKeyboardHeightChanged(currentHeight)
            }
        } else {
            if (wasInitialized) {
                if (currentHeight != lastHeight) {
                    onKeyboardHeightChanged(currentHeight)
                }
            } else {
                lastHeight = currentHeight
            }
        }
        if (currentHeight != lastHeight) {
            onKeyboardHeightChanged(currentHeight)
        }
        if (host.showBar) {
            val textView = v as TextView
            textView.text = "${currentHeight}"
            // The bottom padding lifts the number above the measured gap, so height 300 with a
            // line height of 40 gives 260. v must be a TextView here.
            textView.setPadding(0, 0, 0, max(currentHeight - textView.lineHeight, 0))
        }
    }

    /**
     * For each observer, runs onPrepare on a copy of the queue, then onOpen when the height goes
     * from 0 to a positive value, or onClose when it goes back to 0. After the first observer,
     * KeyboardObserver.currentHeight already holds the new value, so later observers only trigger
     * onPrepare.
     */
    fun onKeyboardHeightChanged(currentHeight: Int) {
        if (host.observers.isNotEmpty()) {
            val listenersSnapshot = ArrayList(host.observers)
            listenersSnapshot.forEach { r ->
                r as KeyboardObserver
                KeyboardObserver.listenerQueue.value.let {
                    val queueSnapshot = ArrayList(it)
                    queueSnapshot.forEach { listener ->
                        listener.onPrepare()
                    }
                    val lastHeight = KeyboardObserver.currentHeight
                    if (lastHeight == 0 && currentHeight > 0) {
                        queueSnapshot.forEach { listener ->
                            listener.onOpen(currentHeight)
                        }
                    } else if (lastHeight > 0 && currentHeight == 0) {
                        queueSnapshot.forEach { listener ->
                            listener.onClose()
                        }
                    }
                    queueSnapshot.clear()
                }
                KeyboardObserver.currentHeight = currentHeight
            }
            listenersSnapshot.clear()
        }
        lastHeight = currentHeight
    }
}
