package app.lambda

import app.insets.setFrameLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.setThrottledClickListener
import app.insets.showView
import android.text.TextUtils
import app.account.ui.AccountLayoutConfig
import app.account.ui.ReplaceClickListener
import app.beauty.HomePagListener
import app.welnovel.ClickHandler
import app.collection.ListHelper
import app.flash.operate.ToDoSummaryAdapter
import app.elnezo.details.DetailsImageList
import app.elnezo.home.LoadNoteList
import app.elnezo.home.NoteImageItem
import app.home.headset.HeadsetActivation
import app.home.headset.HeadsetActivationJob
import app.image.ImageLoadOptions
import app.insets.ResourceDisplayKt
import app.lifecycle.LifecycleScopes
import app.preview.DeletePreviewImageJob
import app.error.RequestHelper
import app.ui.config.LayoutParamsConfig
import beginner.guide.GuideItem
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.entity.user.UserInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.NetRequests
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.galtavo.transaient.ui.device.set.sidekey.SideKeySelectDialog
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.device.set.view.SwitchItemView
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import com.galtavo.transaient.ui.guide.WelnoVelHelpDialog
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageDialog
import com.galtavo.transaient.ui.login.logOff.LogOff2PhoneFragment
import com.galtavo.transaient.ui.login.logOff.LogOffClickListener
import com.galtavo.transaient.ui.login.logOff.LogOffLayoutConfig
import com.galtavo.transaient.ui.login.logOff.LoginActionListener
import com.galtavo.transaient.ui.login.replace.AuthenticationPhoneFragment
import com.galtavo.transaient.ui.login.replace.NewEmailFragment
import com.galtavo.transaient.ui.login.replace.NewPhoneFragment
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.galtavo.transaient.ui.main.home.HomeFragment
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm

/**
 * Behaviour is chosen by kind, and target is cast to the type that kind expects. A mismatched pair
 * is only caught at invoke time, as a ClassCastException, not at construction.
 */
class ActionLambda(
    private val target: Any?,
    private val kind: Int
) : Function1<Any, Any> {

    /**
     * p1 is also cast per kind. Every kind returns Unit except 8, which returns a Boolean. Any
     * kind not listed, such as 0 or 29, falls to the avatar image-options branch.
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
                (target as TouchSelectDialog).dismiss()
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
                (target as SideKeySelectDialog).dismiss()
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

            9 -> {
                styleImageView(p1 as DbImageView)
            }

            10 -> {
                (p1 as ElneZoImageBean).id
                // never returns
                NetRequests.deleteImage(target as DetailsImageList)
            }

            11 -> {
                (target as ToDoSummaryAdapter).onItemClick.invoke(p1 as ToDoSummarizeBean)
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
                bean.setTitle(p1)
            }

            13 -> {
                val fragment = target as ElneZoHomeFragment
                LifecycleScopes.hideLoading(fragment)
                // Loading is hidden even when no reload follows. A missing provider, or a null tab
                // type, skips the request.
                val type = fragment.currentTabProvider?.invoke()
                if (type != null) {
                    fragment.noteListRequest.input(LoadNoteList(type, "2", ""))
                }
            }

            14 -> {
                configureImageLoad(p1 as ImageLoadOptions)
            }

            15 -> {
                // Kinds 15 and 28 share invokeBoolean, which switches on kind again. Kind 28 lands
                // in its else branch.
                invokeBoolean(p1 as Boolean)
            }

            16 -> {
                (target as WelnoVelHelpDialog).dismiss()
            }

            17 -> {
                (target as VoiceTranslationHelpDialog).dismiss()
            }

            18 -> {
                configureImageLoad(p1 as ImageLoadOptions)
            }

            19 -> {
                (target as EarphoneCheckDialog).dismiss()
            }

            20 -> {
                (target as LanguageDialog).dismiss()
            }

            21 -> {
                (target as PhoneticTranslationLanguageDialog).reloadLanguages()
            }

            22 -> {
                // Kinds 9 and 22 to 25 share styleImageView, which switches on kind again. Kind 25
                // lands in its else branch.
                styleImageView(p1 as DbImageView)
            }

            23 -> {
                styleImageView(p1 as DbImageView)
            }

            24 -> {
                styleImageView(p1 as DbImageView)
            }

            25 -> {
                styleImageView(p1 as DbImageView)
            }

            26 -> {
                (target as SelectTeacherItemDialog).dismiss()
            }

            27 -> {
                invokeString(p1)
            }

            28 -> {
                invokeBoolean(p1 as Boolean)
            }

            else -> {
                configureImageLoad(p1 as ImageLoadOptions)
            }
        }
        return Unit
    }

    /**
     * For kind 15, only true deletes the image at the current position, and false does nothing.
     * Every other kind treats target as HeadsetActivation and ignores the Boolean.
     */
    private fun invokeBoolean(boolean: Boolean): Any {
        when (kind) {
            15 -> {
                if (boolean) {
                    val activity = target as PreviewImageViewActivity
                    val bean = ListHelper.itemAt(activity.currentPosition, activity.images)
                    // A null bean means nothing is deleted and no job is launched.
                    if (bean != null) {
                        RequestHelper.launch(
                            LifecycleScopes.scopeOf(activity),
                            DeletePreviewImageJob(bean, activity, null)
                        )
                    }
                }
            }

            else -> {
                val activation = target as HeadsetActivation
                // sn and state are cleared before either path runs, so both the job and the guide
                // see a reset activation.
                activation.sn = null
                activation.state = null
                val owner = activation.lifecycleOwnerProvider.invoke()
                if (owner != null) {
                    RequestHelper.launch(
                        LifecycleScopes.scopeOf(owner),
                        HeadsetActivationJob(activation, null)
                    )
                    // With a lifecycle owner, only the job runs. The pending flag and the guide
                    // are reached only when the owner is null.
                    return Unit
                }
                // VIP users skip the pending flag but still reach showFlashGuideIfNeeded.
                if (!ServiceHub.getUser().isVipUser) {
                    ServiceHub.getCacheInterface()
                        .saveDeviceActivationPending(true)
                }
                activation.showFlashGuideIfNeeded()
            }
        }
        return Unit
    }

    /**
     * A blank or empty path does nothing, and pagView keeps its current state and visibility.
     */
    private fun invokeString(obj: Any): Any {
        val p1Str = obj as String
        val target = target as HomeFragment
        if (p1Str.isNotBlank()) {
            // The listener is created once and reused, so repeated calls never add a second one.
            if (target.homeAdapter == null) {
                target.homeAdapter = HomePagListener(target)
                target.getBinding().pagView.addListener(target.homeAdapter)
            }
            (target.getBinding().pagView).showView()
            // setPath is skipped when the path is unchanged.
            if (!TextUtils.equals(target.getBinding().pagView.getPath(), p1Str)) {
                target.getBinding().pagView.setPath(p1Str)
            }
            target.getBinding().pagView.setRepeatCount(1)
            // Stop, rewind to 0 and play restarts the animation from the start on every call, even
            // for the same path, playing it once.
            target.getBinding().pagView.stop()
            target.getBinding().pagView.setProgress(0.0)
            target.getBinding().pagView.play()
        }

        return Unit
    }

    /**
     * Kind 9 builds a 48×26 pt switch. Kinds 22 to 25 build a 40×40 pt button with 8 pt padding on
     * each side, differing only in layout params, icon and click listener. All clicks are
     * throttled to 200 ms.
     */
    private fun styleImageView(obj: Any): Any {
        when (kind) {
            9 -> {
                val imageView = obj as DbImageView
                val view = target as SwitchItemView

                view.switchImageView = imageView
                // pt2Px scales design points to pixels for the current screen.
                imageView.setLinearLayoutParams(AdaptScreenUtils.pt2Px(48f),
                    AdaptScreenUtils.pt2Px(26f),
                    LayoutParamsConfig.switchItemParams)
                imageView.setThrottledClickListener(200L,
                    ClickHandler(7, imageView, view))
                val c1 = z2.c()
                val selected = ResourceDisplayKt.getDrawable(R.drawable.icon_resource_switch_select, null)
                c1.G = true
                c1.x = selected
                val unselected = ResourceDisplayKt.getDrawable(R.drawable.icon_switch_unselect, null)
                c1.G = true
                c1.z = unselected
                imageView.setImageDrawable(c1.a())
            }

            22 -> {
                val imageView = obj as DbImageView
                imageView.setPadding(
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f)
                )
                imageView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(40f),
                    AdaptScreenUtils.pt2Px(40f),
                    LogOffLayoutConfig.closeButtonParams)
                imageView.setThrottledClickListener(200L,
                    LogOffClickListener(target as LogOff2PhoneFragment, 1))
                imageView.setImageDrawable(

                    ResourceDisplayKt.getDrawable(R.drawable.icon_close_fill, null)
                )
            }

            23 -> {
                val imageView = obj as DbImageView
                imageView.setPadding(
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f)
                )
                imageView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(40f),
                    AdaptScreenUtils.pt2Px(40f),
                    AccountLayoutConfig.backButtonParams)
                imageView.setThrottledClickListener(200L,
                    ReplaceClickListener(target as AuthenticationPhoneFragment, 1))
                imageView.setImageDrawable(

                    ResourceDisplayKt.getDrawable(R.drawable.icon_arrow_left, null)
                )
            }

            24 -> {
                val imageView = obj as DbImageView
                imageView.setPadding(
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f)
                )
                imageView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(40f),
                    AdaptScreenUtils.pt2Px(40f),
                    AccountLayoutConfig.emailCloseButtonParams)
                imageView.setThrottledClickListener(200L,
                    LoginActionListener(target as NewEmailFragment, 5))
                imageView.setImageDrawable(

                    ResourceDisplayKt.getDrawable(R.drawable.icon_close_fill, null)
                )
            }

            else -> {
                val imageView = obj as DbImageView
                imageView.setPadding(
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f),
                    AdaptScreenUtils.pt2Px(8f)
                )
                imageView.setFrameLayoutParams(AdaptScreenUtils.pt2Px(40f),
                    AdaptScreenUtils.pt2Px(40f),
                    AccountLayoutConfig.phoneCloseButtonParams)
                imageView.setThrottledClickListener(200L,
                    LoginActionListener(target as NewPhoneFragment, 7))
                imageView.setImageDrawable(

                    ResourceDisplayKt.getDrawable(R.drawable.icon_close_fill, null)
                )
            }
        }
        return Unit
    }

    /**
     * Mutates options in place and returns nothing. Kind 18 also sets a corner radius of 12. Any
     * other kind shows a circle-cropped avatar, using one drawable for both placeholder and error.
     */
    private fun configureImageLoad(options: ImageLoadOptions) {
        when (kind) {
            14 -> {
                options.data = (target as NoteImageItem).imageUrl
            }

            18 -> {
                options.data = (target as GuideItem).image
                options.cornerRadius = 12
            }

            else -> {
                options.placeholder = R.drawable.ion_account_circle_fill
                options.error = R.drawable.ion_account_circle_fill
                options.circleCrop = true
                options.data = (target as UserInfo).avatar
            }
        }
    }

}
