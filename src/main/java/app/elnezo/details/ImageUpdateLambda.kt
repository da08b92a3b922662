/*
 * Handles note-operation events: only an UpdateImage event flagged isDel copies that event's image
 * list into the current note and refreshes the recycler view's image URLs.
 */
package app.elnezo.details

import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity

class ImageUpdateLambda(
    private val activity: ElneZoDetailsActivity,
): (ElneZoOperateEvent) -> Unit {
    override fun invoke(it: ElneZoOperateEvent) {
        if (it is ElneZoOperateEvent.UpdateImage && it.isDel) {
            activity.mElneZoRequest.noteInfo?.images = it.noteInfo.images
            activity.binding.activityElneZoDeatilsRecyclerView.updateImageUrls(it.noteInfo.images)
        }
    }
}
