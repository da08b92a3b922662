/*
 * Builds the voice translation screen's view binding by hand: it inflates the layout, looks up
 * each child view by ID, then passes the views in a fixed order to the binding constructor. Any
 * lookup that comes back null stops the build with an exception naming the missing resource, so
 * the layout and this list of IDs must stay in step.
 */
package app.translation2

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityVoiceTranslationBinding
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.SwitchLanguageView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceBottomRecordControlView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceTranslationV
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.galtavo.transaient.view.SelectLanguageView
import com.galtavo.transaient.view.TransaientToolbar

internal object VoiceTranslationBindingInflater {
  /**
   * Operator invoke lets callers write VoiceTranslationBindingInflater(inflater) like a static
   * inflate factory.
   */
  operator fun invoke(inflater: LayoutInflater): ActivityVoiceTranslationBinding {
    // Inflated with no parent and not attached, so the root tag's layout params are not resolved
    // against any parent here.
    val rootView = inflater.inflate(R.layout.activity_voice_translation, null,
      false)
    val bottomContainer = rootView.find<FrameLayout>(R.id.bottom_container)
    val bottomShadow = rootView.find<ShadowLayout>(R.id.bottom_shadow)
    val recordControlNoPlayLl = rootView.find<DbLinerLayout>(R.id.record_control_no_play_ll)
    val recordControlView = rootView.find<VoiceBottomRecordControlView>(R.id.recordControlView)
    val toolbar = rootView.find<TransaientToolbar>(R.id.toolbar)
    val transFromInfoTv = rootView.find<TextView>(R.id.trans_from_info_tv)
    val transFromLanguageShadowV = rootView.find<DbFrameLayout>(R.id.trans_from_language_shadow_v)
    val transFromLanguageV = rootView.find<SelectLanguageView>(R.id.trans_from_language_v)
    val transFromTv = rootView.find<AudioTranscriptionTv>(R.id.trans_from_tv)
    val transFromTvContent = rootView.find<FrameLayout>(R.id.trans_from_tv_content)
    val transSwitchLanguage = rootView.find<ImageView>(R.id.trans_switch_language)
    val transSwitchLanguageMenu = rootView.find<ImageView>(R.id.trans_switch_language_menu)
    val transToInfoTv = rootView.find<TextView>(R.id.trans_to_info_tv)
    val transToLanguageShadowV = rootView.find<DbFrameLayout>(R.id.trans_to_language_shadow_v)
    val transToLanguageV = rootView.find<SelectLanguageView>(R.id.trans_to_language_v)
    val transToTv = rootView.find<AudioTranscriptionTv>(R.id.trans_to_tv)
    val transToTxContent = rootView.find<DbLinerLayout>(R.id.trans_to_tx_content)
    val transToTxContent2 = rootView.find<DbFrameLayout>(R.id.trans_to_tx_content2)
    val voiceTranslationTranslateContent =
        rootView.find<SwitchLanguageView>(R.id.voice_translation_translate_content)
    // Argument order must match the binding constructor's parameter order, and the root cast
    // throws ClassCastException if the layout's root is not a VoiceTranslationV.
    return ActivityVoiceTranslationBinding(rootView as VoiceTranslationV, bottomContainer,
      bottomShadow, recordControlNoPlayLl, recordControlView, toolbar, transFromInfoTv,
      transFromLanguageShadowV, transFromLanguageV, transFromTv, transSwitchLanguage,
      transSwitchLanguageMenu, transToInfoTv, transToLanguageShadowV, transToLanguageV, transToTv,
      voiceTranslationTranslateContent)
  }

  /**
   * The reified type lets each call site name the expected view class; findChildViewById searches
   * this view's descendants, and a null result becomes a NullPointerException whose message
   * carries the full resource name, such as "<package>:id/toolbar".
   */
  private inline fun <reified T : View> View.find(id: Int): T {
    return ViewBindings.findChildViewById<T>(this, id)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))
  }
}
