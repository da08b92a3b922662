/*
 * Builds the headset settings screen's view binding from activity_headset_set. The layout is
 * inflated without a parent, then each required view ID is looked up in a fixed order, with every
 * lookup nested inside the success of the one before it. The first ID that cannot be found ends
 * inflation with a NullPointerException naming that resource, so the lookup order decides which ID
 * is reported. When all are present, the root, cast to LinearLayout, and a subset of the found
 * views go into the ActivityHeadsetSetBinding constructor. The class implements Function1, so an
 * instance can be passed wherever a LayoutInflater-to-binding function is expected.
 */
package app.headset.set

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityHeadsetSetBinding
import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView
import com.galtavo.transaient.ui.device.set.set.view.CabDeviceView
import com.galtavo.transaient.ui.device.set.set.view.EarphoneDeviceView
import com.galtavo.transaient.ui.device.set.view.SwitchItemView
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DBLottieView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * Has no fields, so one instance can serve any number of inflations without carrying anything from
 * one call to the next.
 */
class HeadsetSetBindingInflater : Function1<LayoutInflater, ActivityHeadsetSetBinding> {
    /**
     * Each call inflates a fresh view tree and wraps it in a new binding, so two bindings from the
     * same inflater never share views.
     */
    override fun invoke(layoutInflater: LayoutInflater): ActivityHeadsetSetBinding {
        // With a null parent and attachToRoot false, inflate returns the layout's own root,
        // unattached. With no parent available, the root's layout_ attributes yield no
        // LayoutParams at this point.
        val viewInflated = layoutInflater.inflate(R.layout.activity_headset_set, null as ViewGroup?, false)
        // findChildViewById searches the root's children and their descendants, not the root
        // itself, and returns null instead of throwing when the ID is absent. That null takes the
        // else path to the matching throw. fl_headset_image must exist, but it is not handed to
        // the binding.
        val flHeadsetImage = ViewBindings.findChildViewById<DbLinerLayout>(viewInflated, R.id.fl_headset_image)
        // Each if in this chain guards the next lookup, and after its closing brace comes the
        // throw for the ID it checked. The throws below therefore run in reverse lookup order,
        // with the innermost one belonging to tv_title.
        if (flHeadsetImage != null) {
            // This view is the first one passed to the binding after the root. A view with this ID
            // but of another class fails with a cast error rather than with the missing-view
            // message, so the XML class and this type argument must change together.
            val flSpatialAudioContent = ViewBindings.findChildViewById<HeadsetSpatialAudioView>(viewInflated, R.id.fl_spatial_audio_content)
            if (flSpatialAudioContent != null) {
                val itemAudioMode = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_audio_mode)
                if (itemAudioMode != null) {
                    // item_cab and, further down, item_earphone are looked up as their own view
                    // classes, CabDeviceView and EarphoneDeviceView, not as SetItemView. The XML
                    // must declare exactly these classes.
                    val itemCab = ViewBindings.findChildViewById<CabDeviceView>(viewInflated, R.id.item_cab)
                    if (itemCab != null) {
                        // item_control_media is a SwitchItemView, while the neighbouring rows are
                        // SetItemView. Swapping a row between the two kinds means changing both
                        // the XML and this type argument.
                        val itemControlMedia = ViewBindings.findChildViewById<SwitchItemView>(viewInflated, R.id.item_control_media)
                        if (itemControlMedia != null) {
                            val itemCustomWallpaper = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_custom_wallpaper)
                            if (itemCustomWallpaper != null) {
                                val itemDeviceManagement = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_device_management)
                                if (itemDeviceManagement != null) {
                                    val itemEarphone = ViewBindings.findChildViewById<EarphoneDeviceView>(viewInflated, R.id.item_earphone)
                                    if (itemEarphone != null) {
                                        val itemFindEarphones = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_find_earphones)
                                        if (itemFindEarphones != null) {
                                            val itemSideKey = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_side_key)
                                            if (itemSideKey != null) {
                                                // The itemPrireRia variables bind the
                                                // item_sound_experience IDs: this one, then _anim,
                                                // _bg, _label and _text. The variable names do not
                                                // match the IDs, so search by the ID when tracing a
                                                // view.
                                                val itemPrireRia = ViewBindings.findChildViewById<DbConstraintLayout>(viewInflated, R.id.item_sound_experience)
                                                if (itemPrireRia != null) {
                                                    val itemPrireRiaAnim = ViewBindings.findChildViewById<DBLottieView>(viewInflated, R.id.item_sound_experience_anim)
                                                    if (itemPrireRiaAnim != null) {
                                                        val itemPrireRiaBg = ViewBindings.findChildViewById<DbView>(viewInflated, R.id.item_sound_experience_bg)
                                                        if (itemPrireRiaBg != null) {
                                                            // item_sound_experience_label must exist for
                                                            // inflation to succeed, but it is not among the
                                                            // constructor arguments. The binding exposes the
                                                            // text view only, not the label.
                                                            val itemPrireRiaLabel = ViewBindings.findChildViewById<DbTextView>(viewInflated, R.id.item_sound_experience_label)
                                                            if (itemPrireRiaLabel != null) {
                                                                val itemPrireRiaText = ViewBindings.findChildViewById<DbTextView>(viewInflated, R.id.item_sound_experience_text)
                                                                if (itemPrireRiaText != null) {
                                                                    // item_spatial_audio is checked for presence only.
                                                                    // The spatial audio content the binding does keep is
                                                                    // fl_spatial_audio_content, found earlier.
                                                                    val itemSpatialAudio = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_spatial_audio)
                                                                    if (itemSpatialAudio != null) {
                                                                        val itemTouchControl = ViewBindings.findChildViewById<SetItemView>(viewInflated, R.id.item_touch_control)
                                                                        if (itemTouchControl != null) {
                                                                            // The five section containers, ll_audio_settings,
                                                                            // ll_case_management, ll_content,
                                                                            // ll_headset_settings and ll_more, are all required.
                                                                            // None of them is passed to the binding, so removing
                                                                            // one from the XML still breaks inflation.
                                                                            val llAudioSettings = ViewBindings.findChildViewById<DbLinerLayout>(viewInflated, R.id.ll_audio_settings)
                                                                            if (llAudioSettings != null) {
                                                                                val llCaseManagement = ViewBindings.findChildViewById<DbLinerLayout>(viewInflated, R.id.ll_case_management)
                                                                                if (llCaseManagement != null) {
                                                                                    val llContent = ViewBindings.findChildViewById<LinearLayout>(viewInflated, R.id.ll_content)
                                                                                    if (llContent != null) {
                                                                                        val llHeadsetSettings = ViewBindings.findChildViewById<DbLinerLayout>(viewInflated, R.id.ll_headset_settings)
                                                                                        if (llHeadsetSettings != null) {
                                                                                            val llMore = ViewBindings.findChildViewById<DbLinerLayout>(viewInflated, R.id.ll_more)
                                                                                            if (llMore != null) {
                                                                                                // scroll_view_headset and space_bottom are likewise
                                                                                                // required, yet absent from the constructor call.
                                                                                                val scrollViewHeadset = ViewBindings.findChildViewById<NestedScrollView>(viewInflated, R.id.scroll_view_headset)
                                                                                                if (scrollViewHeadset != null) {
                                                                                                    val spaceBottom = ViewBindings.findChildViewById<Space>(viewInflated, R.id.space_bottom)
                                                                                                    if (spaceBottom != null) {
                                                                                                        // switch_cab_ai and the switches after it are
                                                                                                        // SwitchItemView instances that the binding
                                                                                                        // receives, in the same relative order as they are
                                                                                                        // looked up here.
                                                                                                        val switchCabAi = ViewBindings.findChildViewById<SwitchItemView>(viewInflated, R.id.switch_cab_ai)
                                                                                                        if (switchCabAi != null) {
                                                                                                            // The ID is spelled switch_cab_ai_devide in the
                                                                                                            // layout; the variable is switchCabAiDivide. A
                                                                                                            // rename must touch the XML, this lookup and the
                                                                                                            // matching throw together.
                                                                                                            val switchCabAiDivide = ViewBindings.findChildViewById<DbView>(viewInflated, R.id.switch_cab_ai_devide)
                                                                                                            if (switchCabAiDivide != null) {
                                                                                                                val switchCervical = ViewBindings.findChildViewById<SwitchItemView>(viewInflated, R.id.switch_cervical)
                                                                                                                if (switchCervical != null) {
                                                                                                                    val switchDrop = ViewBindings.findChildViewById<SwitchItemView>(viewInflated, R.id.switch_drop)
                                                                                                                    if (switchDrop != null) {
                                                                                                                        // switchSmartLowDelay binds
                                                                                                                        // switch_smart_low_latency; the variable name and
                                                                                                                        // the ID differ.
                                                                                                                        val switchSmartLowDelay = ViewBindings.findChildViewById<SwitchItemView>(viewInflated, R.id.switch_smart_low_latency)
                                                                                                                        if (switchSmartLowDelay != null) {
                                                                                                                            // The toolbar and the title text views from here to
                                                                                                                            // tv_title are required by this chain but do not
                                                                                                                            // reach the binding.
                                                                                                                            val toolbarHeadset = ViewBindings.findChildViewById<TransaientToolbar>(viewInflated, R.id.toolbar_headset)
                                                                                                                            if (toolbarHeadset != null) {
                                                                                                                                val tvAudioSettingsTitle = ViewBindings.findChildViewById<TextView>(viewInflated, R.id.tv_audio_settings_title)
                                                                                                                                if (tvAudioSettingsTitle != null) {
                                                                                                                                    val tvCaseManagementTitle = ViewBindings.findChildViewById<TextView>(viewInflated, R.id.tv_case_management_title)
                                                                                                                                    if (tvCaseManagementTitle != null) {
                                                                                                                                        val tvHeadsetSettingsTitle = ViewBindings.findChildViewById<TextView>(viewInflated, R.id.tv_headset_settings_title)
                                                                                                                                        if (tvHeadsetSettingsTitle != null) {
                                                                                                                                            val tvMoreTitle = ViewBindings.findChildViewById<TextView>(viewInflated, R.id.tv_more_title)
                                                                                                                                            if (tvMoreTitle != null) {
                                                                                                                                                // tv_title is the last of 35 lookups, so reaching
                                                                                                                                                // this check means all 34 earlier IDs were found.
                                                                                                                                                val tvTitle = ViewBindings.findChildViewById<DbTextView>(viewInflated, R.id.tv_title)
                                                                                                                                                if (tvTitle != null) {
                                                                                                                                                    // The root and 19 views are passed positionally, so
                                                                                                                                                    // this argument order must match the constructor's
                                                                                                                                                    // parameter order exactly. A root that is not a
                                                                                                                                                    // LinearLayout fails the cast here even after every
                                                                                                                                                    // lookup has succeeded. The 16 views that are looked
                                                                                                                                                    // up but not passed serve only as presence checks.
                                                                                                                                                    return ActivityHeadsetSetBinding(viewInflated as LinearLayout, flSpatialAudioContent, itemAudioMode, itemCab, itemControlMedia, itemCustomWallpaper, itemDeviceManagement, itemEarphone, itemFindEarphones, itemSideKey, itemPrireRia, itemPrireRiaAnim, itemPrireRiaBg, itemPrireRiaText, itemTouchControl, switchCabAi, switchCabAiDivide, switchCervical, switchDrop, switchSmartLowDelay)
                                                                                                                                                }
                                                                                                                                                // getResourceName returns the package:type/entry
                                                                                                                                                // form, so the message reads "Missing required view
                                                                                                                                                // with ID: <package>:id/tv_title". The exception
                                                                                                                                                // leaves invoke before any binding is built, so no
                                                                                                                                                // partly filled binding is ever returned.
                                                                                                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.tv_title))
                                                                                                                                            }
                                                                                                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.tv_more_title))
                                                                                                                                        }
                                                                                                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.tv_headset_settings_title))
                                                                                                                                    }
                                                                                                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.tv_case_management_title))
                                                                                                                                }
                                                                                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.tv_audio_settings_title))
                                                                                                                            }
                                                                                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.toolbar_headset))
                                                                                                                        }
                                                                                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.switch_smart_low_latency))
                                                                                                                    }
                                                                                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.switch_drop))
                                                                                                                }
                                                                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.switch_cervical))
                                                                                                            }
                                                                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.switch_cab_ai_devide))
                                                                                                        }
                                                                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.switch_cab_ai))
                                                                                                    }
                                                                                                    // space_bottom is a plain Space, yet its absence
                                                                                                    // ends inflation just like that of an interactive
                                                                                                    // view.
                                                                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.space_bottom))
                                                                                                }
                                                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.scroll_view_headset))
                                                                                            }
                                                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.ll_more))
                                                                                        }
                                                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.ll_headset_settings))
                                                                                    }
                                                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.ll_content))
                                                                                }
                                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.ll_case_management))
                                                                            }
                                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.ll_audio_settings))
                                                                        }
                                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_touch_control))
                                                                    }
                                                                    // Reached only when every ID from fl_headset_image
                                                                    // through item_sound_experience_text was found,
                                                                    // because the chain stops at the first missing one.
                                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_spatial_audio))
                                                                }
                                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_sound_experience_text))
                                                            }
                                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_sound_experience_label))
                                                        }
                                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_sound_experience_bg))
                                                    }
                                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_sound_experience_anim))
                                                }
                                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_sound_experience))
                                            }
                                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_side_key))
                                        }
                                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_find_earphones))
                                    }
                                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_earphone))
                                }
                                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_device_management))
                            }
                            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_custom_wallpaper))
                        }
                        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_control_media))
                    }
                    // Only the first missing ID is reported. If both item_cab and tv_title are
                    // absent, the lookup stops at item_cab, this throw names it, and tv_title is
                    // never checked.
                    throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_cab))
                }
                throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.item_audio_mode))
            }
            throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.fl_spatial_audio_content))
        }
        // This is the outermost throw, for the first lookup. A layout with none of the IDs reports
        // fl_headset_image and nothing else.
        throw NullPointerException("Missing required view with ID: " + viewInflated.getResources().getResourceName(R.id.fl_headset_image))
    }
}
