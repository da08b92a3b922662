/*
 * Keeps a loader's listener, id and lifecycle flags, hands each result to the listener, and
 * cancels background work. onCancelLoad casts the object to AsyncTaskLoader, so calling it on any
 * other subclass throws ClassCastException.
 */
package app.task

import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader.OnLoadCompleteListener
import java.io.FileDescriptor
import java.io.PrintWriter
import kotlin.jvm.internal.j_2
import unnamed.StringHelper

abstract class AbstractLoader {
    @JvmField
    var mListener: OnLoadCompleteListener<Any?>? = null
    @JvmField
    var mId: Int = 0
    @JvmField
    var mStarted: Boolean = false
    @JvmField
    var mContentChanged: Boolean = false
    @JvmField
    var mProcessingChange: Boolean = false
    @JvmField
    var mAbandoned: Boolean = false
    @JvmField
    var mReset: Boolean = false

    abstract fun dump(
        prefix: String,
        fd: FileDescriptor,
        writer: PrintWriter,
        args: Array<out String?>?
    )

    /**
     * Cancels the pending load task, if any, and drops it.
     */
    fun onCancelLoad() {
        val loader = this as AsyncTaskLoader<*>
        if (loader.mTask != null) {
            if (!loader.mStarted) {
                // A task cancelled before the loader has started marks the loader as abandoned.
                loader.mAbandoned = true
            }
            // If a cancellation is already in flight, the newer task is only dropped, so at most
            // one cancelling task is tracked.
            if (loader.mCancellingTask != null) {
                loader.mTask = null
            } else {
                val task = loader.mTask
                task.mCancelled.set(true)
                // cancel(false) never interrupts a load that is already running. Only a successful
                // cancel records the task as the cancelling one and calls cancelLoadInBackground.
                // The pending task is cleared either way.
                if (task.mFuture.cancel(false)) {
                    loader.mCancellingTask = loader.mTask
                    loader.cancelLoadInBackground()
                }
                loader.mTask = null
            }
        }
    }

    /**
     * Passes the result to the registered listener, if there is one.
     */
    open fun deliverResult(data: Any?) {
        val listener = mListener
        if (listener != null) {
            listener.onLoadComplete(this, data)
        }
    }

    open fun onStartLoading() {}

    open fun onStopLoading() {}

    open fun onReset() {}

    final override fun toString(): String {
        val builder = StringBuilder(64)
        j_2.f(this, builder)
        return StringHelper.appendAndBuild(builder.append(" id="), mId, "}")
    }
}
