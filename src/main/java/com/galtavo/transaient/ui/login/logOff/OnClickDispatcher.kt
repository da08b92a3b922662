/*
 * Dispatches clicks for many unrelated screens and views through one listener class, where the
 * integer action picks the handler to run on the stored target object. Each branch casts target to
 * the type that action expects, so an instance built with a mismatched pair throws
 * ClassCastException on the first click. Most branches call members of the target, such as
 * fragment switching, dialog dismissal, optional callbacks and request inputs. Three branches hand
 * off to a class-level onViewClick, passing the clicked view. Any action outside 0 to 28 treats
 * target as a RecordWindow and collapses it.
 */
package com.galtavo.transaient.ui.login.logOff

import android.view.View
import android.view.ViewGroup
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.CoroutineErrorHandler
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.login.replace.AuthenticationPhoneCodeFragment
import com.galtavo.transaient.ui.login.replace.NewEmailCodeFragment
import com.galtavo.transaient.ui.login.replace.NewEmailFragment
import com.galtavo.transaient.ui.login.replace.NewPhoneCodeFragment
import com.galtavo.transaient.ui.login.replace.NewPhoneFragment
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.galtavo.transaient.ui.main.my.view.RightsAndInterestsStateView
import com.galtavo.transaient.ui.main.view.TipsView
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionLanguageDialog
import com.galtavo.transaient.ui.main_audio.view.record.BottomRecordControlView
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.SwitchLanguageView
import com.galtavo.transaient.ui.message.MessageView
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.order.OderDetailsActivity
import com.galtavo.transaient.ui.pay.PayActivity
import com.galtavo.transaient.ui.pay.view.PayBtnView
import com.galtavo.transaient.ui.set.timbre.TimbreActivity
import com.galtavo.transaient.ui.test.page.TestPageActivity
import com.galtavo.transaient.ui.toDo.view.SwipeableItemView
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import com.galtavo.transaient.ui.view.DbSelectView
import com.galtavo.transaient.ui.words.SoundEffectDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.loading.dialog.LoadingDialog
import login.AccountType
import login.FragmentSwitcher
import login.LogOffEvent
import com.galtavo.transaient.view.float_.RecordWindow
import com.blankj.utilcode.util.StringUtils
import app.ui.main.TipsHelpCoroutine
import loading.LoadingStyle
import app.lifecycle.LifecycleScopes
import app.interpretation2.SwitchLanguageCoroutine2
import app.order.RequestDeleteOrder
import predicate.JumpRoute
import predicate.NoneRoute
import predicate.HelpTipPriority
import predicate.TipManager
import app.error.RequestHelper
import app.insets.ViewExtensions
import app.ui.click.ErrorLayoutState

/**
 * Click listener that runs the handler selected by [action] on [target].
 */
class OnClickDispatcher(
    val target: Any,
    val action: Int
) :
    View.OnClickListener {
    /**
     * Nothing runs before or after the when, so a click's whole effect is the chosen branch. The
     * clicked view v is used only by the delegating branches 1, 21 and 26.
     */
    override fun onClick(v: View) {
        // Branch keys are plain integers with no named constants here, so renumbering a branch
        // changes what every listener created with that number does.
        when (action) {
            // Asks the hosting activity to show the "LOGOFF_PHONE" fragment if it implements
            // FragmentSwitcher. With any other host, the as? cast yields null and the click does
            // nothing.
            0 -> {
                (target as LogOff1VerificationTipFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("LOGOFF_PHONE", false)
                }
            }
            // The handler receives both the fragment and the clicked view, so it can tell apart
            // the views that share this listener.
            1 -> {
                LogOff4SuccessFragment.onViewClick(target as LogOff4SuccessFragment, v)
            }
            2 -> {
                (target as LogOffConfirmFragment).run {
                    // requireActivity() throws if the fragment is detached when the click arrives.
                    val loadingDialog = LoadingDialog.create(requireActivity(), LoadingStyle.DEFAULT)
                    (loadingDialog.dialog as BaseLoadingDialog).setMessage(StringUtils.getString(R.string.cancelling_6c04a4))
                    // The dialog is shown before the request goes out, and nothing in this branch
                    // closes it.
                    loadingDialog.show()

                    // Submits a log-off event marked as a phone account, carrying the country code
                    // stored on the request.
                    mLoginRequest.input(
                        LogOffEvent(
                            "", mLoginRequest.countryCode, AccountType.PHONE
                        )
                    )
                }
            }
            // Returns to the "phone" step. Branches 5 and 7 use the same key from the new-email
            // and new-phone entry screens.
            3 -> {
                (target as AuthenticationPhoneCodeFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("phone", false)
                }
            }

            // Goes back from the email code screen to the "new_email" entry step.
            4 -> {
                (target as NewEmailCodeFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("new_email", false)
                }
            }
            5 -> {
                (target as NewEmailFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("phone", false)
                }
            }
            // Goes back from the phone code screen to the "new_phone" entry step.
            6 -> {
                (target as NewPhoneCodeFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("new_phone", false)
                }
            }
            7 -> {
                (target as NewPhoneFragment).run {
                    (activity as? FragmentSwitcher)?.switchFragment("phone", false)
                }
            }

            8 -> {
                (target as MainActivity).run {
                    // Releases the player held by the binding first, then asks the app interface
                    // to stop the flash video.
                    binding.videoView.manualRelease()

                    IAppInterface.getInstance().stopFlashVideoOperate(true)
                }
            }
            9 -> {
                (target as SelectTeacherItemDialog).dismiss()
            }
            // A null listener makes this click a no-op.
            10 -> {
                (target as RightsAndInterestsStateView).onClickTagListener?.invoke()
            }
            11 -> {
                (target as TipsView).run {
                    // Without a bound state, the click is ignored.
                    val stateUi = stateUi ?: return
                    val route = stateUi.target
                    // A JumpRoute opens its route and then still falls through to enqueueTip
                    // below. Only the NoneRoute.NONE case with NORMAL priority returns early.
                    // Every other case, including NONE with a non-NORMAL priority, only enqueues
                    // the tip's message.
                    if (route is JumpRoute) {
                        ServiceHub.router().startLauncher(context, JumpConfig(route.route))
                    } else if (route == NoneRoute.NONE && stateUi.priority == HelpTipPriority.NORMAL) {
                        // Once touchLocked is set, later clicks on this path stop here. This
                        // listener never clears it and never restores isClickable.
                        if (touchLocked) {
                            return
                        }
                        touchLocked = true
                        isClickable = false

                        // The takeIf repeats the branch test, so it always passes and the
                        // coroutine receives stateUi itself. Errors go to a CoroutineErrorHandler
                        // bound to this view.
                        RequestHelper.launchWithContext(ServiceHub.coroutineScope(), CoroutineErrorHandler(this), TipsHelpCoroutine(this, stateUi.takeIf { stateUi.priority == HelpTipPriority.NORMAL }, null))
                        // Returning here keeps this case from also enqueuing the tip.
                        return
                    }
                    TipManager.enqueueTip(stateUi.messageId)
                }
            }
            12 -> {
                (target as AudioTranscriptionLanguageDialog).dismiss()
            }
            13 -> {
                (target as BottomRecordControlView).run {
                    // Recording is stopped before the save callback runs, and the callback is
                    // skipped when null.
                    StarrySky.stopRecording()
                    saveNoteInfoCallback?.invoke()
                }
            }
            14 -> {
                (target as OfflineLanguageDialog).dismiss()
            }
            15 -> {
                (target as OfflineContentFragment).run {
                    // With nothing selected, the click is ignored. The selected item's model must
                    // be an OfflinePackage or the cast throws.
                    val item = selectedItem ?: return
                    val content = item.model as OfflinePackage
                    val item1 = content.mSourceLang
                    // This local target shadows the listener's target for the rest of the block.
                    val target = content.mTargetLang

                    // The chosen package is persisted before the state listener hears about the
                    // languages.
                    ServiceHub.settings().saveofflineSelectModel(content)

                    // The listener gets two fresh LanguageBean copies. By default they are (target
                    // language, source language); when reverseDirection is set they are (source,
                    // target). For example, a package from en to zh yields (zh, en), or (en, zh)
                    // when reversed.
                    stateListener?.invoke(
                        if (reverseDirection) LanguageBean(
                            langCn = item1.langCn,
                            langCode = item1.langCode,
                            voiceLangCode = item1.voiceLangCode,
                            langLocal = item1.langLocal,
                            pinyin = item1.pinyin,
                            emoji = item1.emoji,
                            tip = item1.tip,
                            shortTip = item1.shortTip
                        ).apply {
                                // tip2 is filled from pressTip, and earphoneCaseCode is copied
                                // after construction because neither is passed to the constructor
                                // here.
                                tip2 = item1.pressTip
                            earphoneCaseCode = item1.earphoneCaseCode
                            }
                        else LanguageBean(
                            langCn = target.langCn,
                            langCode = target.langCode,
                            voiceLangCode = target.voiceLangCode,
                            langLocal = target.langLocal,
                            pinyin = target.pinyin,
                            emoji = target.emoji,
                            tip = target.tip,
                            shortTip = target.shortTip
                        ).apply {
                            tip2 = target.pressTip
                            earphoneCaseCode = target.earphoneCaseCode
                        },
                        if (reverseDirection) LanguageBean(
                            langCn = target.langCn,
                            langCode = target.langCode,
                            voiceLangCode = target.voiceLangCode,
                            langLocal = target.langLocal,
                            pinyin = target.pinyin,
                            emoji = target.emoji,
                            tip = target.tip,
                            shortTip = target.shortTip
                        ).apply {
                            tip2 = target.pressTip
                            earphoneCaseCode = target.earphoneCaseCode
                        }
                        else LanguageBean(
                            langCn = item1.langCn,
                            langCode = item1.langCode,
                            voiceLangCode = item1.voiceLangCode,
                            langLocal = item1.langLocal,
                            pinyin = item1.pinyin,
                            emoji = item1.emoji,
                            tip = item1.tip,
                            shortTip = item1.shortTip
                        ).apply {
                            tip2 = item1.pressTip
                            earphoneCaseCode = item1.earphoneCaseCode
                        }
                    )
                    // ready is set only after the listener has run, and the parent dialog is
                    // dismissed last. parentFragment must be a LanguageDialog or the cast throws.
                    ready = true

                    (parentFragment as LanguageDialog).dismiss()
                }
            }
            16 -> {
                (target as SwitchLanguageView).run {
                    // No request means no action.
                    val request = request ?: return
                    val modelState = request.speechModelState?.value
                    // An offline speech model state blocks the language switch. A null state lets
                    // it proceed.
                    if (modelState != null && modelState.isOffline()) {
                        return
                    }

                    // The languages are passed unswapped to SwitchLanguageCoroutine2, in the order
                    // origin, target.
                    val target = request.targetLanguage
                    val origin = request.originLanguage

                    // The request is launched only when this call returns non-null. It runs with a
                    // timeout in the lifecycle scope derived from that result.
                    com.bumptech.glide.c.k(this)?.let {
                        RequestHelper.requestWithTimeout(LifecycleScopes.scopeOf(it), SwitchLanguageCoroutine2(this, origin, target, null))
                    }
                }
            }
            // A view whose parent is not a ViewGroup, or that has no parent, is left as it is.
            17 -> {
                (target as MessageView).run {
                    (parent as? ViewGroup)?.removeView(this)
                }
            }
            18 -> {
                (target as PhoneticTranslationNoteDetailsFragment).run {
                    // The note scene passed in is null while noteInfoData holds no value.
                    PhoneticTranslationMoreSettingsDialog(
                        requireContext(),
                        this,
                        request.noteInfoData.value?.noteScene
                    ).show()
                }
            }
            19 -> {
                (target as ToDoSummarizeItemView).run {
                    // Both the item and the callback must be present for anything to happen.
                    todoItem?.let { addCallback?.invoke(it) }
                }
            }
            20 -> {
                (target as OderDetailsActivity).run {
                    // As in branch 2, the dialog is shown before the delete request and is not
                    // closed in this branch.
                    val loadingDialog = LoadingDialog.create(this, LoadingStyle.DEFAULT)
                    (loadingDialog.dialog as BaseLoadingDialog).setMessage(StringUtils.getString(R.string.under_deletion_09f2fb))
                    loadingDialog.show()

                    // The order id comes from the "data" intent extra and falls back to an empty
                    // string when the extra is missing.
                    val orderId = intent.getStringExtra("data") ?: ""

                    mOrderListRequest.input(RequestDeleteOrder(orderId))
                }
            }
            21 -> {
                PayActivity.onViewClick(target as PayActivity, v)
            }
            22 -> {
                (target as PayBtnView).run {
                    // The agreement view's selected state gates payment. When unselected, the user
                    // gets a toast; when selected, clickListener runs if set.
                    if (!binding.agreementCheck.isSelected) {
                        ViewExtensions.showToast(StringUtils.getString(R.string.please_agree_to_the_membership_agreement_f24771))
                    } else {
                        clickListener?.invoke()
                    }
                }
            }
            23 -> {
                (target as TimbreActivity).run {
                    // Closes the activity with no result set here.
                    finish()
                }
            }
            24 -> {
                (target as TestPageActivity).run {
                    // Switches the load service to the error layout state.
                    mLoadService.showState(ErrorLayoutState::class.java)
                }
            }
            25 -> {
                (target as SwipeableItemView).run {
                     // A null callback makes the click a no-op.
                     deleteCallback?.invoke()
                }
            }
            26 -> {
                // The activity's class-level handler gets the clicked view to decide what to do.
                OfflineCallRecordingActivity.onViewClick(target as OfflineCallRecordingActivity, v)
            }
            27 -> {
                (target as DbSelectView).run {
                    // Flips selection on each click: false becomes true, and a second click turns
                    // it back.
                    isSelected = !isSelected
                }
            }
            28 -> {
                (target as SoundEffectDialog).run {
                    dismiss()
                }
            }
            else -> {
                (target as RecordWindow).run {
                    // This is the fallback for every unmatched action, so an unknown number paired
                    // with a non-RecordWindow target throws ClassCastException.
                    collapse()
                }
            }
        }
    }
}
