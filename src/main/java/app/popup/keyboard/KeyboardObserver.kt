package app.popup.keyboard

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList
import java.util.WeakHashMap

/**
 * Follows the soft keyboard of every activity. App registers an instance as activity callbacks:
 * each activity gets a [PopupHost] whose two hidden popups measure the keyboard's height, and
 * [INSTANCE] hands the changes on to the listeners that screens add.
 */
class KeyboardObserver : Application.ActivityLifecycleCallbacks {

    /** A listener that also wants the heights in one call. */
    interface KeyboardObserverListener : KeyboardListener {
        fun onKeyboardHeightChanged(keyboardHeight: Int, popoverHeight: Int, keyboardExpand: Boolean, popoverExpand: Boolean)

        override fun onKeyboardHeightChanged(height: Int) = onKeyboardHeightChanged(height, 0, height > 0, false)

        override fun onClose() = onKeyboardHeightChanged(0, 0, false, false)
    }

    private val hosts = @Suppress("UNCHECKED_CAST") (SharedCollectionSupplier.HOST_MAP() as WeakHashMap<Activity, PopupHost>)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val host = PopupHost(activity, enabled)
        if (!host.observers.contains(INSTANCE)) host.observers.add(INSTANCE)
        hosts[activity] = host
    }

    override fun onActivityResumed(activity: Activity) {
        activity.window.decorView.addOnLayoutChangeListener(KeyboardLayoutListener(this, activity))
    }

    fun hostOf(activity: Activity): PopupHost? = hosts[activity]

    override fun onActivityPaused(activity: Activity) {
        hosts[activity]?.dismiss()
    }

    override fun onActivityDestroyed(activity: Activity) {
        hosts.remove(activity)?.observers?.remove(INSTANCE)
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    companion object {
        @JvmField
        val INSTANCE = KeyboardObserver()

        /** Shows the measured height on screen (a debugging aid), off by default. */
        @JvmField
        var enabled = false

        /** The keyboard's last height in px, 0 while it is closed. */
        @JvmField
        var currentHeight = 0

        @JvmField
        val listenerQueue: Lazy<LinkedList<KeyboardListener>> = lazy { LinkedList<KeyboardListener>() }

        /** Adds the listener once; adding it again changes nothing. */
        @JvmStatic
        fun observe(listener: KeyboardListener) {
            val queue = listenerQueue.value
            if (!queue.contains(listener)) queue.add(listener)
        }

        @JvmStatic
        fun register(listener: KeyboardListener) = observe(listener)

        @JvmStatic
        fun addListener(listener: KeyboardListener) = observe(listener)

        @JvmStatic
        fun unregister(listener: KeyboardListener) {
            listenerQueue.value.remove(listener)
        }

        @JvmStatic
        fun removeListener(listener: KeyboardListener) = unregister(listener)

        /** Tells the listener the keyboard's present state. */
        @JvmStatic
        fun refresh(listener: KeyboardListener) {
            if (currentHeight > 0) listener.onOpen(currentHeight) else listener.onClose()
        }
    }
}
