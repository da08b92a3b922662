/*
 * Builds the view binding for the voice translation config screen. It inflates the layout without
 * a parent, then looks up twenty-one child views by id, one after another, and each lookup runs
 * only if the one before it succeeded. When all of them exist, the root and eight children go into
 * the binding; otherwise it throws and names the first id it could not find. One shared instance
 * acts as a plain function from LayoutInflater to binding.
 */
package app.translation2

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityVoiceTranslationConfigBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView

/**
 * The constructor is private, so INFLATER is the only instance; the class holds no fields, so one
 * instance serves every call.
 */
class VoiceConfigBindingInflater private constructor() : (LayoutInflater) -> ActivityVoiceTranslationConfigBinding {

    override// kotlin.jvm.functions.Function1
    /**
     * Either returns a binding whose required views all exist or throws; it never returns a partly
     * filled binding.
     */
    fun invoke(layoutInflater: LayoutInflater): ActivityVoiceTranslationConfigBinding {
        // With a null parent and attachToRoot false, this returns the layout's own root view,
        // unattached to anything; where that view goes is left to the caller.
        val viewInflate = layoutInflater.inflate(R.layout.activity_voice_translation_config, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.activity_voice_translation_config_bg_v
        // findChildViewById searches below the inflated root and returns null when no view carries
        // the id; a null here skips every later lookup and falls through to the throw.
        val viewFindViewById = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
        if (viewFindViewById != null) {
            // Each step reassigns id just before its lookup, so at the throw id still holds the
            // one lookup that returned null.
            id = R.id.activity_voice_translation_config_btn
            val viewFindViewById2 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
            if (viewFindViewById2 != null) {
                id = R.id.activity_voice_translation_config_choose_mode_tv
                val viewFindViewById3 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                if (viewFindViewById3 != null) {
                    // For example, if the layout lacked the divider, the first three lookups
                    // succeed, id stays at the divider id, and the exception names
                    // activity_voice_translation_config_divider.
                    id = R.id.activity_voice_translation_config_divider
                    val viewFindViewById4 = ViewBindings.findChildViewById<DbView>(viewInflate, id)
                    if (viewFindViewById4 != null) {
                        id = R.id.activity_voice_translation_config_header_container
                        val viewFindViewById5 = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
                        if (viewFindViewById5 != null) {
                            id = R.id.activity_voice_translation_config_header_title_bar
                            val viewFindViewById6 = ViewBindings.findChildViewById<DbFrameLayout>(viewInflate, id)
                            if (viewFindViewById6 != null) {
                                id = R.id.activity_voice_translation_config_help_icon_iv
                                val viewFindViewById7 = ViewBindings.findChildViewById<DbImageView>(viewInflate, id)
                                if (viewFindViewById7 != null) {
                                    id = R.id.activity_voice_translation_config_help_ll
                                    val viewFindViewById8 = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
                                    if (viewFindViewById8 != null) {
                                        id = R.id.activity_voice_translation_config_help_tv
                                        val viewFindViewById9 = ViewBindings.findChildViewById<TextView>(viewInflate, id)
                                        if (viewFindViewById9 != null) {
                                            id = R.id.activity_voice_translation_config_language_chevron_iv
                                            val viewFindViewById10 = ViewBindings.findChildViewById<DbImageView>(viewInflate, id)
                                            if (viewFindViewById10 != null) {
                                                id = R.id.activity_voice_translation_config_language_from_tv
                                                val viewFindViewById11 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                                                if (viewFindViewById11 != null) {
                                                    id = R.id.activity_voice_translation_config_language_label_tv
                                                    val viewFindViewById12 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                                                    if (viewFindViewById12 != null) {
                                                        id = R.id.activity_voice_translation_config_language_leading_iv
                                                        val viewFindViewById13 = ViewBindings.findChildViewById<DbImageView>(viewInflate, id)
                                                        if (viewFindViewById13 != null) {
                                                            id = R.id.activity_voice_translation_config_language_mid_placeholder
                                                            // The placeholder is looked up as a plain TextView,
                                                            // like help_tv; it only has to exist and is not
                                                            // passed to the binding.
                                                            val viewFindViewById14 = ViewBindings.findChildViewById<TextView>(viewInflate, id)
                                                            if (viewFindViewById14 != null) {
                                                                id = R.id.activity_voice_translation_config_language_pair_ll
                                                                val viewFindViewById15 = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
                                                                if (viewFindViewById15 != null) {
                                                                    id = R.id.activity_voice_translation_config_language_section_tv
                                                                    val viewFindViewById16 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                                                                    if (viewFindViewById16 != null) {
                                                                        id = R.id.activity_voice_translation_config_language_to_tv
                                                                        val viewFindViewById17 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                                                                        if (viewFindViewById17 != null) {
                                                                            id = R.id.activity_voice_translation_config_language_tv
                                                                            val viewFindViewById18 = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
                                                                            if (viewFindViewById18 != null) {
                                                                                id = R.id.activity_voice_translation_config_listen_mode_tv
                                                                                val viewFindViewById19 = ViewBindings.findChildViewById<DbTextView>(viewInflate, id)
                                                                                if (viewFindViewById19 != null) {
                                                                                    id = R.id.activity_voice_translation_config_mode_list
                                                                                    val viewFindViewById20 = ViewBindings.findChildViewById<DbLinerLayout>(viewInflate, id)
                                                                                    if (viewFindViewById20 != null) {
                                                                                        id = R.id.activity_voice_translation_config_panel_drag
                                                                                        // The drag handle is the last required view; the
                                                                                        // return below is reached only when all twenty-one
                                                                                        // lookups succeeded.
                                                                                        val viewFindViewById21 = ViewBindings.findChildViewById<BottomSheetPanelDragHandleView>(viewInflate, id)
                                                                                        if (viewFindViewById21 != null) {
                                                                                            // The root is cast to DbFrameLayout, so a layout
                                                                                            // with any other root type fails here even when
                                                                                            // every child exists. The root is passed twice,
                                                                                            // first typed and last as a plain view. The order of
                                                                                            // the arguments follows the binding's constructor.
                                                                                            return ActivityVoiceTranslationConfigBinding(viewInflate as DbFrameLayout, viewFindViewById, viewFindViewById2, viewFindViewById8, viewFindViewById11, viewFindViewById17, viewFindViewById18, viewFindViewById20, viewFindViewById21, viewInflate)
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
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName gives the
        // package:id/name form, so the message names the missing view rather than its number.
        throw NullPointerException("Missing required view with ID: " + viewInflate.getResources().getResourceName(id))
    }

    companion object {

        @JvmField
        val INFLATER: VoiceConfigBindingInflater = VoiceConfigBindingInflater()
    }
}
