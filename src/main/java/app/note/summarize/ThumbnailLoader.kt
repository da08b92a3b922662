/*
 * Downloads a full-size bitmap with Glide and passes the view, the bitmap and its width to
 * ActivationStyle on the main thread.
 */
package app.note.summarize

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ThumbnailLoader(
    private val view: AiSummarizeTemplateView,
    private val url: String,
) {
    /**
     * Glide's get() holds the calling thread, so call this from a background dispatcher. A failed
     * load throws from get(), and ActivationStyle never runs.
     */
    suspend fun load() {
        // Blocks until the bitmap is decoded at its original size
        val bb = Glide.with(view.context)
            .asBitmap().load(url)
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        val w = bb.width
        view.let { v ->
            withContext(Dispatchers.Main, ActivationStyle(v, w, bb))
        }
    }
}
