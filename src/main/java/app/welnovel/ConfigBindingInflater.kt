/*
 * Inflates the call translation config layout and builds an ActivityWelnoVelConfigBinding from it,
 * acting as a function from LayoutInflater to binding. The invoke method inflates without a
 * parent, then looks up each required child by ID. When one is absent it throws a
 * NullPointerException naming the resource, so a layout change fails at inflation rather than
 * later. Only the root, the start button and the language selector are passed to the binding. The
 * single instance is reached through the companion's bindingInflater.
 */
package app.welnovel

import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityWelnoVelConfigBinding
import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/** ViewBinding [ActivityWelnoVelConfigBinding] 的 inflate 入口。 */
internal class ConfigBindingInflater private constructor() :
    (android.view.LayoutInflater) -> com.galtavo.transaient.databinding.ActivityWelnoVelConfigBinding {

    override fun invoke(
        inflater: android.view.LayoutInflater,
    ): com.galtavo.transaient.databinding.ActivityWelnoVelConfigBinding {
        // A null parent with attachToRoot false returns the inflated root itself, not attached to
        // anything, so the caller decides where it goes; root-level layout params from the XML are
        // not applied here.
        val rootView = inflater.inflate(
            R.layout.activity_call_translation_config,
            null,
            false,
        )
        // Every lookup follows this pattern: findChildViewById searches below rootView, and a
        // missing ID throws with the full name from getResourceName, so the message points at the
        // exact view the layout lacks.
        val activityWelnoVelAppsHintTv = rootView.run {
            ViewBindings.findChildViewById<DbTextView>(this, R.id.activity_call_translation_apps_hint_tv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_apps_hint_tv),
                )
        }
        val activityWelnoVelAppsRow = rootView.run {
            ViewBindings.findChildViewById<ImageView>(this, R.id.activity_call_translation_apps_row)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_apps_row),
                )
        }
        // The layout root must be a ConstraintLayout; any other root type throws
        // ClassCastException here, after the first two lookups have already passed.
        val root = rootView as androidx.constraintlayout.widget.ConstraintLayout
        val activityWelnoVelHeroIv = rootView.run {
            ViewBindings.findChildViewById<ImageView>(this, R.id.activity_call_translation_hero_iv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_hero_iv),
                )
        }
        val activityWelnoVelHeroSubtitleTv = rootView.run {
            ViewBindings.findChildViewById<DbTextView>(this, R.id.activity_call_translation_hero_subtitle_tv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_hero_subtitle_tv),
                )
        }
        val activityWelnoVelHeroTitleTv = rootView.run {
            ViewBindings.findChildViewById<DbTextView>(this, R.id.activity_call_translation_hero_title_tv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_hero_title_tv),
                )
        }
        val activityWelnoVelScroll = rootView.run {
            ViewBindings.findChildViewById<NestedScrollView>(this, R.id.activity_call_translation_scroll)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_scroll),
                )
        }
        // The start button is one of the three views handed to the binding; a new view meant to be
        // reachable from the binding needs both a lookup here and a matching constructor argument
        // below.
        val activityWelnoVelStartBtn = rootView.run {
            ViewBindings.findChildViewById<DbTextView>(this, R.id.activity_call_translation_start_btn)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_start_btn),
                )
        }
        val activityWelnoVelTitleTv = rootView.run {
            ViewBindings.findChildViewById<DbTextView>(this, R.id.activity_call_translation_title_tv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_title_tv),
                )
        }
        val activityWelnoVelToolbar = rootView.run {
            ViewBindings.findChildViewById<TransaientToolbar>(this, R.id.activity_call_translation_toolbar)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.activity_call_translation_toolbar),
                )
        }
        val welnoVelSelectLanguage = rootView.run {
            ViewBindings.findChildViewById<MultipleLanguageSelectView>(this, R.id.call_translation_select_language)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.call_translation_select_language),
                )
        }
        // Argument order must match the binding constructor: root, then start button, then
        // language selector.
        return com.galtavo.transaient.databinding.ActivityWelnoVelConfigBinding(
            root,
            activityWelnoVelStartBtn,
            welnoVelSelectLanguage,
        )
    }

    /**
     * The constructor is private, so bindingInflater is the only instance; it keeps no state
     * between calls, so one instance serves every inflation.
     */
    companion object {
        val bindingInflater = ConfigBindingInflater()
    }
}
