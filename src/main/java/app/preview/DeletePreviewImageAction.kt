package app.preview

import androidx.lifecycle.lifecycleScope
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import kotlinx.coroutines.launch

/**
 * The preview's delete confirmation: yes deletes the image on show from the note (the kind 15 of
 * app.lambda.ActionLambda, a grab-bag that stays left out); no keeps it.
 */
class DeletePreviewImageAction(private val activity: PreviewImageViewActivity) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (!confirmed) return
        val bean = activity.images.getOrNull(activity.currentPosition) ?: return
        activity.lifecycleScope.launch { DeleteElneZoImage(bean, activity).delete() }
    }
}
