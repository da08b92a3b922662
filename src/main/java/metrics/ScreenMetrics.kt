package metrics

import android.content.Context
import android.content.res.Resources

/** Screen sizes for the markdown styles: the screen width, read once, and dp converted to pixels. */
object ScreenMetrics {
    @JvmField
    var widthPixels: Int? = null

    /** Pixels of [dp] on the context's screen; with no context yet, on the system's. */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
