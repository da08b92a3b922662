/*
 * Inflates the audio/video translation layout and builds its view binding by looking up each
 * required child view by ID in a fixed order. Each successful lookup opens one more nested if. The
 * variable id is overwritten before every lookup, so when any lookup returns null, control falls
 * out of all the ifs to the throw, which names the last ID tried. Four views are only checked for
 * presence and are not handed to the binding. The root itself is cast to VoiceTranslationV and
 * fills two constructor arguments.
 */
package app.translation2

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAudioVideoTranslationBinding
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.AudioVideoTranslationBottomControlView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.SwitchLanguageView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceTranslationV
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.view.AutoScrollNestedScrollView
import com.galtavo.transaient.view.SelectLanguageView
import com.galtavo.transaient.view.TransaientToolbar

/** 按布局构建 [ActivityAudioVideoTranslationBinding]；缺少必需视图时抛出异常。 */
object InflateActivityBindingFunction : (LayoutInflater) -> ActivityAudioVideoTranslationBinding {
    /**
     * The object implements (LayoutInflater) -> binding, so it can be passed as a plain function
     * value. The returned root is not attached to any parent, which leaves attaching it to the
     * caller.
     */
    override fun invoke(inflater: LayoutInflater): ActivityAudioVideoTranslationBinding {
        // With a null parent and attachToRoot false, the inflater returns the layout's own root
        // unattached, and gives that root no LayoutParams.
        val root = inflater.inflate(R.layout.activity_audio_video_translation, null, false)
        // id always holds the ID currently being looked up, which lets the final error name the
        // exact missing view. Keep an assignment ahead of every new lookup.
        var id = R.id.activity_av_translation_bottom_container
        // ViewBindings.findChildViewById searches the root's descendants and returns null when
        // none carries the ID.
        val bottomContainer = ViewBindings.findChildViewById<DbFrameLayout>(root, id)
        // Each nested branch continues only when the previous view was found. This order decides
        // which ID is reported when several views are absent.
        if (bottomContainer != null) {
            id = R.id.activity_av_translation_bottom_control_view
            val bottomControlView = ViewBindings.findChildViewById<AudioVideoTranslationBottomControlView>(root, id)
            if (bottomControlView != null) {
                id = R.id.activity_av_translation_container
                val container = ViewBindings.findChildViewById<DbConstraintLayout>(root, id)
                if (container != null) {
                    id = R.id.activity_av_translation_more
                    val more = ViewBindings.findChildViewById<ImageView>(root, id)
                    if (more != null) {
                        // The cast runs only after four lookups have succeeded. If the layout root
                        // is not a VoiceTranslationV, this throws ClassCastException instead of
                        // the missing-view exception below.
                        val rootView = root as VoiceTranslationV
                        id = R.id.activity_av_translation_source_scroll
                        val sourceScroll = ViewBindings.findChildViewById<AutoScrollNestedScrollView>(root, id)
                        if (sourceScroll != null) {
                            id = R.id.activity_av_translation_switch_language_content
                            // Presence-only check: the switch-language content must exist, but it
                            // is neither kept nor passed to the binding.
                            if (ViewBindings.findChildViewById<SwitchLanguageView>(root, id) != null) {
                                id = R.id.activity_av_translation_target_scroll
                                val targetScroll = ViewBindings.findChildViewById<AutoScrollNestedScrollView>(root, id)
                                if (targetScroll != null) {
                                    id = R.id.activity_av_translation_toolbar
                                    val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(root, id)
                                    if (toolbar != null) {
                                        id = R.id.trans_from_info_tv
                                        val fromInfoTv = ViewBindings.findChildViewById<TextView>(root, id)
                                        if (fromInfoTv != null) {
                                            id = R.id.trans_from_language_v
                                            val fromLanguageV = ViewBindings.findChildViewById<SelectLanguageView>(root, id)
                                            if (fromLanguageV != null) {
                                                id = R.id.trans_from_tv
                                                val fromTv = ViewBindings.findChildViewById<AudioTranscriptionTv>(root, id)
                                                if (fromTv != null) {
                                                    id = R.id.trans_from_tv_content
                                                    // Like the switch-language content, this frame is
                                                    // only required to exist.
                                                    if (ViewBindings.findChildViewById<FrameLayout>(root, id) != null) {
                                                        id = R.id.trans_switch_language
                                                        // The switch-language image is also checked for
                                                        // presence only.
                                                        if (ViewBindings.findChildViewById<ImageView>(root, id) != null) {
                                                            id = R.id.trans_to_info_tv
                                                            val toInfoTv = ViewBindings.findChildViewById<TextView>(root, id)
                                                            if (toInfoTv != null) {
                                                                id = R.id.trans_to_language_v
                                                                val toLanguageV = ViewBindings.findChildViewById<SelectLanguageView>(root, id)
                                                                if (toLanguageV != null) {
                                                                    id = R.id.trans_to_tv
                                                                    val toTv = ViewBindings.findChildViewById<AudioTranscriptionTv>(root, id)
                                                                    if (toTv != null) {
                                                                        id = R.id.trans_to_tx_content2
                                                                        // This is the last required ID. Reaching the body
                                                                        // means every lookup has passed.
                                                                        if (ViewBindings.findChildViewById<DbFrameLayout>(root, id) != null) {
                                                                            // Argument order must match the binding
                                                                            // constructor's parameters. rootView goes in first
                                                                            // and sixth position, and the four presence-only
                                                                            // views are left out.
                                                                            return ActivityAudioVideoTranslationBinding(
                                                                                rootView,
                                                                                bottomContainer,
                                                                                bottomControlView,
                                                                                container,
                                                                                more,
                                                                                rootView,
                                                                                sourceScroll,
                                                                                targetScroll,
                                                                                toolbar,
                                                                                fromInfoTv,
                                                                                fromLanguageV,
                                                                                fromTv,
                                                                                toInfoTv,
                                                                                toLanguageV,
                                                                                toTv
                                                                            )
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id still holding that lookup's ID. For
        // example, a layout without trans_to_tv fails right after trans_to_language_v is found,
        // and the message gives trans_to_tv's resource name.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }
}
