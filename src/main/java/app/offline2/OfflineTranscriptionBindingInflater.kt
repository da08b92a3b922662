/*
 * Inflates the offline transcription activity layout with no parent and binds its eleven required
 * child views into an ActivityOfflineTranscriptionBinding. The lookups run in a fixed order, each
 * nested inside the success of the one before, so the first absent view stops the chain. missingId
 * is updated before every lookup, so after a failure it still holds the ID that came back null,
 * and the thrown exception names that resource. The shared INSTANCE keeps no state, and every call
 * inflates a new view tree.
 */
package app.offline2

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityOfflineTranscriptionBinding
import com.galtavo.transaient.ui.main_offline.view.RealTimeVolumeAmplitudeView
import com.galtavo.transaient.ui.main_offline.view.RealTimeVolumeTimeView
import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget
import com.galtavo.transaient.ui.main_offline.view.RecView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

internal class OfflineTranscriptionBindingInflater private constructor() :
    Function1<Any, ActivityOfflineTranscriptionBinding> {
    override fun invoke(layoutInflater: Any): ActivityOfflineTranscriptionBinding {
        val inflater = layoutInflater as LayoutInflater
        val parent = null
        // With a null parent the root gets no layout params from a container, and with
        // attachToRoot false it stays unattached; the caller sets it as content.
        val root = inflater.inflate(R.layout.activity_offline_transcription, parent, false)
        var missingId: Int
        missingId = R.id.activity_offline_anim_v
        val animView =
            ViewBindings.findChildViewById<RealTimeWidget>(root, missingId)
        if (animView != null) {
            missingId = R.id.activity_offline_bar
            val bar = ViewBindings.findChildViewById<TransaientToolbar>(root, missingId)
            if (bar != null) {
                missingId = R.id.activity_offline_center_btn
                val centerBtn = ViewBindings.findChildViewById<DbImageView>(root, missingId)
                if (centerBtn != null) {
                    missingId = R.id.activity_offline_left_btn
                    val leftBtn = ViewBindings.findChildViewById<DbImageView>(root, missingId)
                    if (leftBtn != null) {
                        missingId = R.id.activity_offline_rec_ll
                        // For example, if activity_offline_rec_ll is missing, recLl is null and
                        // the lookups for the six later views never run. missingId still equals
                        // R.id.activity_offline_rec_ll when the exception is built.
                        val recLl = ViewBindings.findChildViewById<RecView>(root, missingId)
                        if (recLl != null) {
                            missingId = R.id.activity_offline_right_btn
                            val rightBtn = ViewBindings.findChildViewById<DbImageView>(root, missingId)
                            if (rightBtn != null) {
                                missingId = R.id.activity_offline_time_btn
                                val timeBtn = ViewBindings.findChildViewById<RealTimeVolumeTimeView>(root, missingId)
                                if (timeBtn != null) {
                                    missingId = R.id.activity_offline_title_tv
                                    val titleTv = ViewBindings.findChildViewById<DbTextView>(root, missingId)
                                    if (titleTv != null) {
                                        missingId = R.id.activity_offline_transcription_language
                                        val languageIcon = ViewBindings.findChildViewById<ImageView>(root, missingId)
                                        if (languageIcon != null) {
                                            missingId = R.id.activity_offline_transcription_more
                                            val more = ViewBindings.findChildViewById<ImageView>(root, missingId)
                                            if (more != null) {
                                                missingId = R.id.activity_offline_volume_v
                                                val volumeV = ViewBindings.findChildViewById<RealTimeVolumeAmplitudeView>(root, missingId)
                                                if (volumeV != null) {
                                                    // The arguments follow the lookup order. The root
                                                    // must be a ConstraintLayout, or the call throws
                                                    // ClassCastException even after all eleven lookups
                                                    // succeeded.
                                                    return ActivityOfflineTranscriptionBinding((root as ConstraintLayout), animView, bar, centerBtn, leftBtn, recLl, rightBtn, timeBtn, titleTv, languageIcon, more, volumeV)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after some lookup returned null. getResourceName turns the numeric
        // ID into its full package:type/entry name so the message is readable.
        val resourceName = root.getResources().getResourceName(missingId)
        // No partial binding is ever returned; a missing view always surfaces as this
        // NullPointerException with the resource name appended.
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    companion object {
        /**
         * The constructor is private, so callers share this single instance.
         */
        val INSTANCE = OfflineTranscriptionBindingInflater()
    }
}
