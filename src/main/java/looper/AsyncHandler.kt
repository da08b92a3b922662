package looper

import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Creates asynchronous [Handler]s through reflection. On first use the main
 * looper's async handler is wrapped once; any failure there is ignored.
 */
object AsyncHandler {
    @Volatile private var choreographer: Choreographer? = null

    /**
     * Runs once, on first access to the object; runCatching keeps a reflection failure from
     * failing initialization.
     */
    init {
        runCatching {
            HandlerWrapper(createAsyncHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    /** Calls `Handler.createAsync(looper)` reflectively; failures propagate. */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        // Throws NoSuchMethodException when the method is absent; the static call takes a null
        // receiver.
        val method = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        )
        return method.invoke(null, looper) as Handler
    }
}
