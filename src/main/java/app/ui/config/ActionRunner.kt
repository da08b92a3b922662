/*
 * Holds one deferred UI action behind a no-argument function, picked by kind. Kinds 0 to 3 run a
 * side effect: toggle an image's selection, start recording on a transcription screen unless a
 * phone call is active, or launch a voice translation job. Any other kind performs nothing and
 * instead builds a device-removed event from the target and flag.
 */
package app.ui.config

import app.error.launchDefault
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.galtavo.transaient.ui.view.DbImageView
import dh.ClassicDeviceRemovedEvent
import eh.ClassicLinkReconciler
import app.beauty.PhoneCallUtils
import app.translation2.VoiceTranslationStartJob
import pe.LifecycleScopes

internal class ActionRunner(
    /** 0 image selection, 1 audio transcription, 2 offline transcription, 3 voice translation, else device event. */
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean,
) : () -> Any {
    /**
     * Takes the same three values in a different order and passes the activity on as the target.
     */
    constructor(
        flag: Boolean,
        activity: BaseDataBindActivity,
        kind: Int,
    ) : this(kind, activity as Any, flag)

    /**
     * Kinds 0 to 3 return Unit after their side effect; any other kind returns a new event object.
     */
    override fun invoke(): Any = when (kind) {
        0, 1, 2, 3 -> execute()
        else -> ClassicDeviceRemovedEvent(target as ClassicLinkReconciler, flag)
    }

    private fun execute() {
        when (kind) {
            0 -> (target as DbImageView).isSelected = flag
            1 -> {
                // A false flag does nothing here; no branch of this class ever stops recording.
                if (flag) {
                    if (!PhoneCallUtils.isInCall(target as AudioTranscriptionActivity)) StarrySky.startRecording()
                }
            }
            2 -> {
                if (flag) {
                    if (!PhoneCallUtils.isInCall(target as OfflineTranscriptionActivity)) StarrySky.startRecording()
                }
            }
            else -> {
                // Only kind 3 reaches this branch, because invoke sends only 0 to 3 to execute;
                // the job, built with the flag and a null third argument, is handed to
                // launchDefault on the activity's lifecycle scope.
                val activity = target as VoiceTranslationActivity
                LifecycleScopes.lifecycleScope(activity).launchDefault(
                    VoiceTranslationStartJob(activity, flag, null)
                )
            }
        }
    }
}
