package app.fenmelin

import android.animation.AnimatorListenerAdapter

/** A listener that does nothing, added to an animator set before it is cancelled. */
class EmptyAnimatorListener : AnimatorListenerAdapter()
