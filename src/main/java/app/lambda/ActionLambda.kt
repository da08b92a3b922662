package app.lambda

import app.elnezo.home.CustomFlashStyle
import app.flash.operate.FlashNextItemBinder
import app.image.ImageRequestOptions
import app.lifecycle.LifecycleScopes
import app.preview.DeleteElneZoImage
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.galtavo.transaient.ui.device.set.sidekey.SideKeySelectDialog
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import com.galtavo.transaient.ui.guide.WelnoVelHelpDialog
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.launch

/**
 * Behaviour is chosen by kind, and target is cast to the type that kind expects. A mismatched pair
 * is only caught at invoke time, as a ClassCastException, not at construction. The kinds of another
 * version that nothing here creates and whose classes stand nowhere (9, 10, 13, 18, 21 to 25, 27,
 * 28 and the avatar default) are not built.
 */
class ActionLambda(
    private val target: Any?,
    private val kind: Int
) : Function1<Any, Any> {

    /**
     * p1 is also cast per kind. Every kind returns Unit except 8, which returns a Boolean. Any
     * kind not listed does nothing.
     */
    override fun invoke(p1: Any): Any {
        when (kind) {
            1 -> {
                val activity = target as EquipmentManagementActivity
                // Kinds 1 and 7 follow the same order: hide the loading indicator first, then
                // reload.
                LifecycleScopes.hideLoading(activity)
                activity.loadData()
            }

            2 -> {
                (target as TouchSelectDialog<*>).dismiss()
            }

            3 -> {
                (target as TouchSettingDialog).dismiss()
            }

            4 -> {
                (target as SoundEffectDialog).dismiss()
            }

            5 -> {
                (target as SideBySideActivity).loadData()
            }

            6 -> {
                (target as SideKeySelectDialog<*>).dismiss()
            }

            7 -> {
                val activity = target as SoundEffectActivity
                LifecycleScopes.hideLoading(activity)
                activity.loadData()
            }

            8 -> {
                // whether this EQ entry is the one currently selected
                return (target as EarphoneEQEntityInfoVm).model.value == (p1 as EarphoneEQValue).code
            }

            11 -> {
                (target as FlashNextItemBinder).editCallback.invoke(p1 as ToDoSummarizeBean)
            }

            12 -> {
                // These locals shadow the property and parameter, so the rest of this branch sees
                // the cast types.
                val p1 = p1 as String
                val target = target as ElneZoRecyclerView
                // Any non-empty string sets hasPendingNote, even a blank one, and only "" clears
                // it. Nothing is set when request is null.
                target.detailsAdapter.request?.hasPendingNote = p1.isNotEmpty()
                // Assumes the first item is the title bean. An empty list throws
                // IndexOutOfBoundsException, and another item type throws ClassCastException.
                val bean = target.items[0] as ElneZoTitleBean
                bean.title = p1
            }

            14 -> {
                configureImageLoad(p1 as ImageRequestOptions)
            }

            15 -> {
                invokeBoolean(p1 as Boolean)
            }

            16 -> {
                (target as WelnoVelHelpDialog).dismiss()
            }

            17 -> {
                (target as VoiceTranslationHelpDialog).dismiss()
            }

            19 -> {
                (target as EarphoneCheckDialog).dismiss()
            }

            20 -> {
                (target as LanguageDialog).dismiss()
            }

            26 -> {
                (target as SelectTeacherItemDialog).dismiss()
            }
        }
        return Unit
    }

    /**
     * For kind 15, only true deletes the image at the current position, and false does nothing.
     */
    private fun invokeBoolean(boolean: Boolean): Any {
        when (kind) {
            15 -> {
                if (boolean) {
                    val activity = target as PreviewImageViewActivity
                    val bean = activity.images.getOrNull(activity.currentPosition)
                    // A null bean means nothing is deleted and no job is launched.
                    if (bean != null) {
                        LifecycleScopes.scopeOf(activity).launch {
                            DeleteElneZoImage(bean, activity).delete()
                        }
                    }
                }
            }
        }
        return Unit
    }

    /**
     * Mutates options in place and returns nothing.
     */
    private fun configureImageLoad(options: ImageRequestOptions) {
        when (kind) {
            14 -> {
                options.placeholder = (target as CustomFlashStyle).text
            }
        }
    }

}
