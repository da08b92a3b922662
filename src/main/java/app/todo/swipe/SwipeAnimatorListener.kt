/*
 * Reacts to the end of a view animation: if the shared Boolean reference is set at that moment, it
 * removes the animated view's background and hides the item's binding root. Start, cancel and
 * repeat do nothing.
 */
package app.todo.swipe

import android.animation.Animator
import android.view.View
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import com.galtavo.transaient.ui.toDo.view.SwipeableItemView
import kotlin.jvm.internal.Ref

class SwipeAnimatorListener(
    private val isFinalExpanded: Ref.BooleanRef,
    private val originalView: View,
    private val item: SwipeableItemView
): Animator.AnimatorListener {


    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        if (isFinalExpanded.element) {
            originalView.background = null
            item.binding.root.hideView()
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
