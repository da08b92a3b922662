/*
 * Inflates the test fragment's layout into a FragmentTestBinding by hand. The object implements
 * Function1, so it serves as the LayoutInflater-to-binding function itself, and it extends i_2
 * with the binding class, the name "inflate" and that method's JVM signature. invoke looks up
 * every required child view in a fixed order, stops at the first missing one and throws with its
 * resource name. When all are present, it builds the binding directly from the root and the views
 * it kept instead of calling a bind method, so the constructor call here must stay in step with
 * the binding's parameter list.
 */
package app.debug.logcat

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentTestBinding
import kotlin.jvm.internal.i_2
import kotlin.jvm.functions.Function1

object FragmentTestInflater : i_2(
    1,
    FragmentTestBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/galtavo/transaient/databinding/FragmentTestBinding;",
    0
), Function1<LayoutInflater, FragmentTestBinding> {
    override fun invoke(p0: LayoutInflater): FragmentTestBinding {
        // No parent and attachToRoot false: the caller is responsible for attaching the returned
        // root, and no parent layout params are generated.
        val view = p0.inflate(R.layout.fragment_test, null, false)
        var id: Int
        // id is overwritten just before each lookup, so on failure it identifies the view that was
        // absent; the first view checked is activate_pop_up_window_btn.
        id = R.id.activate_pop_up_window_btn
        // Leaving this block means the view with the current id is missing
        run missingId@{
            val activatePopUpWindowBtn = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.ble_trace_info
            // Some views, such as ble_trace_info and the two btn_ble_trace buttons below, must
            // exist but are not stored, because the constructor at the end takes no argument for
            // them. To add a view to the binding, capture the lookup result in a val and pass it
            // in the matching constructor position.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.btn_ble
            val btnBle = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_ble_dis
            val btnBleDis = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_ble_set
            val btnBleSet = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_ble_trace
            ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_ble_trace_clear
            ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_child_translate
            val btnChildTranslate = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_factory_opus_broadcast_test
            val btnFactoryOpusBroadcastTest = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_force_spp_factory_audio
            val btnForceSppFactoryAudio = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_headset_tts_detailed_log
            val btnHeadsetTtsDetailedLog = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_notify_ai_call_recording_key_instruction
            val btnNotifyAiCallRecordingKeyInstruction = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_page
            val btnPage = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_record
            val btnRecord = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_sco
            val btnSco = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_screen_record
            val btnScreenRecord = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_spp_record_download
            val btnSppRecordDownload = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_test_logcat
            val btnTestLogcat = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_theme
            val btnTheme = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_thfy_assets_pcm_broadcast_test
            val btnThfyAssetsPcmBroadcastTest = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_video_pcm_asr_test
            val btnVideoPcmAsrTest = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_wuqi_record_debug
            val btnWuqiRecordDebug = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_xmind
            val btnXmind = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_yspfy_assets_pcm_broadcast_test
            val btnYspfyAssetsPcmBroadcastTest = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.cb_email_login_debug_override
            // The only CheckBox lookup. The type argument sets the declared type of the val, and
            // that type has to agree with the matching constructor parameter for the call below to
            // compile.
            val cbEmailLoginDebugOverride = ViewBindings.findChildViewById<CheckBox>(view, id) ?: return@missingId
            id = R.id.developmentInformation
            val developmentInformation = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.gps
            val gps = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.inspiration_guidance_btn
            val inspirationGuidanceBtn = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            // Layout containers ll1, ll3, ll4 and the two checked after them must be present, but
            // the binding exposes none of them.
            id = R.id.ll1
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll3
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll4
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_headset_tts_log
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_yspfy_assets_pcm_test
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.noise_reduction_method
            val noiseReductionMethod = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.offline
            val offline = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.switchLanguage
            val switchLanguage = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            // Arguments are positional and mostly Buttons, so swapping two of them would still
            // compile yet wire the wrong view to a field. Their order follows the val names
            // alphabetically, as the lookups do. The cast of the root to NestedScrollView runs
            // only after every lookup has succeeded, so a wrong root type surfaces as a
            // ClassCastException rather than the missing-view message.
            return FragmentTestBinding(
                view as NestedScrollView,
                activatePopUpWindowBtn,
                btnBle,
                btnBleDis,
                btnBleSet,
                btnChildTranslate,
                btnFactoryOpusBroadcastTest,
                btnForceSppFactoryAudio,
                btnHeadsetTtsDetailedLog,
                btnNotifyAiCallRecordingKeyInstruction,
                btnPage,
                btnRecord,
                btnSco,
                btnScreenRecord,
                btnSppRecordDownload,
                btnTestLogcat,
                btnTheme,
                btnThfyAssetsPcmBroadcastTest,
                btnVideoPcmAsrTest,
                btnWuqiRecordDebug,
                btnXmind,
                btnYspfyAssetsPcmBroadcastTest,
                cbEmailLoginDebugOverride,
                developmentInformation,
                gps,
                inspirationGuidanceBtn,
                noiseReductionMethod,
                offline,
                switchLanguage
            )
        }
        // Reached only when a lookup returned null and left the run block. The resource name gives
        // the package, type and entry name of the missing id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
