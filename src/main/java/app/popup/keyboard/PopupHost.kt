package app.popup.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import java.util.LinkedList

/**
 * The two hidden popups of one activity: the first resizes with the soft keyboard, the second
 * keeps the full height; the gap between their bottoms is the keyboard's height.
 */
class PopupHost(@JvmField val activity: Activity, @JvmField val showBar: Boolean) {
    @JvmField
    val observers = LinkedList<Any>()

    @JvmField
    var trackKeyboard = false

    @JvmField
    var initialized = false

    @JvmField
    var firstShowing = false

    @JvmField
    var secondShowing = false

    @JvmField
    val contentRect = Rect()

    @JvmField
    val popupRect = Rect()

    val density: Float get() = activity.resources.displayMetrics.density

    val firstPopup: PopupWindow by lazy(PopupWindowFactory(this, activity, 0))

    val secondPopup: PopupWindow by lazy(PopupWindowFactory(this, activity, 1))

    @JvmField
    val firstLayoutListener: View.OnLayoutChangeListener = KeyboardHeightListener(this)

    @JvmField
    val secondLayoutListener: View.OnLayoutChangeListener = firstLayoutListener

    /** Shows both popups over the window of [anchor] once it has a token, then listens for the next layout. */
    fun show(anchor: View) {
        if (anchor.windowToken == null) return
        if (!firstShowing) {
            firstPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
            firstShowing = true
        }
        if (!secondShowing) {
            secondPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
            secondShowing = true
        }
        secondPopup.contentView.removeOnLayoutChangeListener(secondLayoutListener)
        secondPopup.contentView.addOnLayoutChangeListener(secondLayoutListener)
    }

    fun dismiss() {
        firstPopup.contentView.removeOnLayoutChangeListener(firstLayoutListener)
        if (firstPopup.isShowing) firstPopup.dismiss()
        secondPopup.contentView.removeOnLayoutChangeListener(secondLayoutListener)
        if (secondPopup.isShowing) secondPopup.dismiss()
        secondShowing = false
        firstShowing = false
    }
}
