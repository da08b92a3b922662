/*
 * Deletes one image on the server and, only on success, drops it from the preview pager and from
 * the note's image list, then posts the updated note as a global event.
 */
package app.preview

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.string.R
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteElneZoImage(private val bean: ElneZoImageBean, private val activity: PreviewImageViewActivity) {

	suspend fun delete() {
		// On failure nothing local changes and only a failure toast is shown.
		if (ServiceHub.http.note().deleteElneZoImage(bean.id).isFailure) {
			showToast(getStringRes(R.string.delete_failed_acf066))
			return
		}

		showToast(getStringRes(R.string.delete_successful_0007d1))

        // If the image is not in the pager list (index -1), the pager is left alone, but the
        // note's list is still filtered below.
        val index = activity.images.indexOfFirst { it.id == bean.id }
		if (index != -1) {
			// The backing list shrinks before notifyItemRemoved, so the adapter's item count
			// already matches the removal when it is told. The notification runs on the main
			// thread.
			activity.images.removeAt(index)
			withContext(Dispatchers.Main) {
				activity.binding.viewPager.adapter?.notifyItemRemoved(index)
			}
		}

		activity.noteInfo.images.removeIf { it.id == bean.id }

		GlobalEvent.postElneZoEvent(ElneZoOperateEvent.UpdateImage.createDel(activity.noteInfo))
	}


}
