/*
 * Carries one posted UI step. The constructor stores a target object and an integer id, and run
 * switches on the id, casts the target to the type that case expects, and does that type's small
 * job. The jobs include scrolling a list, setting a label's minimum width, starting a looping
 * animator, moving a code field's top margin, or launching a refresh coroutine. Ids 0 to 28 each
 * have their own case, and every other value falls to the default case. The caller must pair each
 * id with a target of the matching type, because a mismatched target fails the cast with
 * ClassCastException before any work happens.
 */
package app.britetec;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.insets.ViewExtensionsKt;

import app.equalizer.DismissListener;
import app.error.RequestHelperKt;
import app.errors.DispatchLambda;
import app.fenmelin.GradientShaderUpdater;
import app.home.headset.DeviceActivationChecker;
import app.space.coroutine.CloudSpaceRefresh;
import app.space.coroutine.RightsRefreshCoroutine;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.DialogLanguageBinding;
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding;
import com.galtavo.transaient.databinding.LayoutSearchStatusBarToolbarBinding;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;
import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeViewL;
import com.galtavo.transaient.ui.flash_record.view.GradientTextView;
import com.galtavo.transaient.ui.language.EarphoneCheckDialog;
import com.galtavo.transaient.ui.language.LanguageDialog;
import com.galtavo.transaient.ui.login.logOff.LogOff3CodeFragment;
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment;
import com.galtavo.transaient.ui.login.replace.AuthenticationPhoneCodeFragment;
import com.galtavo.transaient.ui.login.replace.NewPhoneCodeFragment;
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog;
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView;
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView;
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialog;
import com.galtavo.transaient.ui.main.note.view.NoteTabItemView;
import com.galtavo.transaient.ui.main.note.view.OperateDialog;
import com.galtavo.transaient.ui.main_audio.AudioRecordRecyclerView;
import com.galtavo.transaient.ui.main_audio.view.record.BottomRecordControlView;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSideSingleButtonRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionChatRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.AudioVideoTranslationBottomControlView;
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment;
import com.galtavo.transaient.ui.note.view.BaseEditStatusBarToolbar;
import com.galtavo.transaient.ui.note.view.NotePlayView;
import com.galtavo.transaient.ui.note.view.NoteProgressView;
import com.galtavo.transaient.ui.note.view.NoteTextView;
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar;
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment;
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.SeekBarView;

import eg.v_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Runnable that performs one of several posted UI actions on its target, selected by the action id.
 */
public final class ViewActionRunnable implements Runnable {
    /**
     * Selects the case in run. Any id outside 0 to 28 reaches the default branch, which casts the
     * target to EarphoneStorageActivity.
     */
    public final int actionId;
    /**
     * Must be an instance of the type the chosen case casts to. A null target passes the cast, but
     * the cases that call checkNotNullParameter reject it there.
     */
    public final Object target;

    public ViewActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = actionId;
        TwoLanguageBottomView bottomView = null;
        // Used by the three code-field cases, and only one case runs per call. It stays null
        // unless the code view's layout params are MarginLayoutParams, and while null the margin
        // change is skipped.
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        Object obj = this.target;
        switch (action) {
            case 0:
                ElneZoRecyclerView recyclerView = (ElneZoRecyclerView) obj;
                int flashDefault = ElneZoRecyclerView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "this$0");
                // Jumps straight back to the first item without an animated scroll.
                recyclerView.scrollToPosition(0);
                break;
            case 1:
                ElneZoHomeViewL.runPosted((ElneZoHomeViewL) obj);
                break;
            case 2:
                GradientTextView textView = (GradientTextView) obj;
                int gradientDefault = GradientTextView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "this$0");
                float width = (float) textView.getWidth();
                float gradientWidth = textView.gradientWidth;
                // The distance handed to the updater is the view width plus the gradient width.
                // For example, a 300 px wide label with a 100 px gradient gives 400.
                float streamSize = width + gradientWidth;
                // The animator is built only on the first run for this view, so the distance
                // captured in its updater keeps the width measured then, even if the view is
                // resized later.
                if (textView.animator == null) {
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    // The animator runs from 0 to 1 over two seconds. Repeat count -1 is
                    // ValueAnimator.INFINITE and mode 1 is RESTART, so each cycle begins again at
                    // 0 and the loop never ends on its own.
                    ofFloat.setDuration(2000L);
                    ofFloat.setRepeatCount(-1);
                    ofFloat.setRepeatMode(1);
                    ofFloat.addUpdateListener(new GradientShaderUpdater(streamSize, textView));
                    textView.animator = ofFloat;
                }
                ValueAnimator valueAnimator = textView.animator;
                if (valueAnimator != null) {
                    valueAnimator.start();
                }
                break;
            case 3:
                EarphoneCheckDialog checkDialog = (EarphoneCheckDialog) obj;
                int checkDialogFlag = EarphoneCheckDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checkDialog, "this$0");
                kotlin.jvm.functions.Function0 listener = checkDialog.listener;
                // The listener runs before dismiss, so it runs while the dialog is still showing.
                // A missing listener only skips the callback; the dialog is still dismissed.
                if (listener != null) {
                    listener.invoke();
                }
                checkDialog.dismiss();
                break;
            case 4:
                LanguageDialog languageDialog = (LanguageDialog) obj;
                int languageIndex = LanguageDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(languageDialog, "this$0");
                SeekBarView seekBarView = ((DialogLanguageBinding) languageDialog.getBinding()).layoutSeekBar.seekBar;
                DbLinerLayout linerLayout = ((DialogLanguageBinding) languageDialog.getBinding()).dialogLanguageContainer;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linerLayout, "dialogLanguageContainer");
                // Links the seek bar to the dialog's container. The container must be non-null or
                // the check above throws.
                seekBarView.bindTargetView(linerLayout);
                break;
            case 5:
                LogOff3CodeFragment code3Fragment = (LogOff3CodeFragment) obj;
                int logOffValue = LogOff3CodeFragment.initialValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(code3Fragment, "this$0");
                ViewGroup.LayoutParams codeLayoutParams = ((FragmentVerificationCodeBinding) code3Fragment.getBinding()).codeView.getLayoutParams();
                // When the code view has no layout params nothing changes. Otherwise the top
                // margin becomes 138 pt converted to pixels for the current screen, and the params
                // are set back so the view lays itself out again.
                if (codeLayoutParams != null) {
                    if (codeLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) codeLayoutParams;
                    }
                    if (marginLayoutParams != null) {
                        marginLayoutParams.topMargin = AdaptScreenUtils.pt2Px(138);
                    }
                    ((FragmentVerificationCodeBinding) code3Fragment.getBinding()).codeView.setLayoutParams(codeLayoutParams);
                }
                break;
            case 6:
                VerificationCodeFragment verificationCodeFragment = (VerificationCodeFragment) obj;
                int verificationDefault = VerificationCodeFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(verificationCodeFragment, "this$0");
                KeyboardUtils.showSoftInput(((FragmentVerificationCodeBinding) verificationCodeFragment.getBinding()).codeView);
                // Soft input is requested twice, first for the code view and then for the activity
                // that hosts the fragment.
                KeyboardUtils.showSoftInput(verificationCodeFragment.requireActivity());
                break;
            case 7:
                AuthenticationPhoneCodeFragment authenticationPhoneCodeFragment = (AuthenticationPhoneCodeFragment) obj;
                int authenticationDefault = AuthenticationPhoneCodeFragment.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authenticationPhoneCodeFragment, "this$0");
                // Same steps as the log-off case, but the top margin is 152 pt instead of 138 pt.
                ViewGroup.LayoutParams codeLayoutParams1 = ((FragmentVerificationCodeBinding) authenticationPhoneCodeFragment.getBinding()).codeView.getLayoutParams();
                if (codeLayoutParams1 != null) {
                    if (codeLayoutParams1 instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) codeLayoutParams1;
                    }
                    if (marginLayoutParams != null) {
                        marginLayoutParams.topMargin = AdaptScreenUtils.pt2Px(152);
                    }
                    ((FragmentVerificationCodeBinding) authenticationPhoneCodeFragment.getBinding()).codeView.setLayoutParams(codeLayoutParams1);
                }
                break;
            case 8:
                NewPhoneCodeFragment newPhoneCodeFragment = (NewPhoneCodeFragment) obj;
                int newPhoneDefault = NewPhoneCodeFragment.DEFAULT_INT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newPhoneCodeFragment, "this$0");
                // Same steps and the same 138 pt top margin as the log-off case.
                ViewGroup.LayoutParams codeLayoutParams2 = ((FragmentVerificationCodeBinding) newPhoneCodeFragment.getBinding()).codeView.getLayoutParams();
                if (codeLayoutParams2 != null) {
                    if (codeLayoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) codeLayoutParams2;
                    }
                    if (marginLayoutParams != null) {
                        marginLayoutParams.topMargin = AdaptScreenUtils.pt2Px(138);
                    }
                    ((FragmentVerificationCodeBinding) newPhoneCodeFragment.getBinding()).codeView.setLayoutParams(codeLayoutParams2);
                }
                break;
            case 9:
                SelectTeacherItemDialog teacherItemDialog = (SelectTeacherItemDialog) obj;
                int teacherDefault = SelectTeacherItemDialog.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teacherItemDialog, "this$0");
                // getHeight returns 0 if the content view has not been laid out yet, and that 0
                // would then become both seek bar limits.
                int maxHeight = teacherItemDialog.getDialogBinding().contentView.getHeight();
                SeekBarView seekBarView1 = teacherItemDialog.getDialogBinding().layoutSeekBar.seekBarView;
                // Minimum and maximum both take the content height, so the two limits are equal,
                // and dragStartHeight is cleared to 0.
                seekBarView1.minHeight = maxHeight;
                seekBarView1.maxHeight = maxHeight;
                seekBarView1.dragStartHeight = 0;
                break;
            case 10:
                DeviceActivationChecker checker = (DeviceActivationChecker) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checker, "this$0");
                // The guide dialog is created and shown only while the field is null. Once it
                // holds a dialog, later runs do nothing.
                if (checker.flashGuideDialog == null) {
                    ElneZoGuideDialog guideDialog = checker.flashGuideDialog = new ElneZoGuideDialog(checker.context);
                    // guideShown is set before show is called, and the dismiss listener is
                    // attached only after the dialog is already showing.
                    checker.guideShown = true;
                    guideDialog.show();
                    Dialog dialog = checker.flashGuideDialog;
                    if (dialog != null) {
                        dialog.setOnDismissListener(new DismissListener(checker, 5));
                    }
                    break;
                }
                break;
            case 11:
                CloudSpaceView cloudSpaceView = (CloudSpaceView) obj;
                int cloudDefault = CloudSpaceView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cloudSpaceView, "this$0");
                // The refresh starts only when this call returns a lifecycle owner for the view;
                // on null the run ends without any work. Otherwise launchDefault starts the
                // refresh coroutine in a scope obtained from that owner.
                LifecycleOwner lifecycleOwner = com.bumptech.glide.c.k(cloudSpaceView);
                if (lifecycleOwner != null) {
                    RequestHelperKt.launchDefault(pe.b_2.r(lifecycleOwner), new CloudSpaceRefresh(cloudSpaceView, null));
                    break;
                }
                break;
            case 12:
                UserRightsAndInterestsView rightsAndInterestsView = (UserRightsAndInterestsView) obj;
                int rightsDefault = UserRightsAndInterestsView.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rightsAndInterestsView, "this$0");
                // Same pattern as the cloud-space case, but it launches the rights refresh
                // coroutine instead.
                LifecycleOwner lifecycleOwner1 = com.bumptech.glide.c.k(rightsAndInterestsView);
                if (lifecycleOwner1 != null) {
                    RequestHelperKt.launchDefault(pe.b_2.r(lifecycleOwner1), new RightsRefreshCoroutine(rightsAndInterestsView, null));
                    break;
                }
                break;
            case 13:
                NoteOperateDialog operateDialog = (NoteOperateDialog) obj;
                NoteOperateDialog noteOperateDialog = NoteOperateDialog.instance;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operateDialog, "this$0");
                operateDialog.updatePosition();
                break;
            case 14:
                NoteTabItemView tabItemView = (NoteTabItemView) obj;
                int tabDefault = NoteTabItemView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tabItemView, "this$0");
                View pivotTextView = tabItemView.mTextView;
                if (pivotTextView != null) {
                    // The pivot is set to the horizontal centre and the bottom edge, so scaling
                    // keeps the base fixed and grows the text upward and outward. For example, a
                    // 40 by 20 px label pivots at (20, 20).
                    pivotTextView.setPivotX(((float) pivotTextView.getWidth()) / 2.0f);
                    View pivotTextView2 = tabItemView.mTextView;
                    if (pivotTextView2 != null) {
                        pivotTextView2.setPivotY((float) pivotTextView2.getHeight());
                        // A selected tab scales to 1.33 over 200 ms and takes the selected margin.
                        // An unselected tab only takes the normal margin, and its scale is not
                        // reset here.
                        if (tabItemView.isSelected()) {
                            View textView1 = tabItemView.mTextView;
                            if (textView1 != null) {
                                textView1.animate().scaleX(1.33f).scaleY(1.33f).setDuration(200).start();
                                TextView marginTextView = tabItemView.mTextView;
                                if (marginTextView != null) {
                                    NoteTabItemView.setHorizontalMargin(tabItemView.selectedMargin, marginTextView);
                                    break;
                                } else {
                                    // Every null read of mTextView ends in
                                    // UninitializedPropertyAccessException, the same failure as
                                    // reading an unset lateinit property.
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                                    throw null;
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                                throw null;
                            }
                        } else {
                            TextView normalTextView = tabItemView.mTextView;
                            if (normalTextView != null) {
                                NoteTabItemView.setHorizontalMargin(tabItemView.normalMargin, normalTextView);
                                break;
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                                throw null;
                            }
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTextView");
                    throw null;
                }
            case 15:
                OperateDialog operateDialog1 = (OperateDialog) obj;
                OperateDialog operateDialog2 = OperateDialog.instance;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operateDialog1, "this$0");
                throw null;
            case 16:
                AudioRecordRecyclerView recordRecyclerView = (AudioRecordRecyclerView) obj;
                int recordFlag = AudioRecordRecyclerView.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recordRecyclerView, "this$0");
                // Reports the last element of items as newly inserted, so the new item must
                // already be appended to the list when this runs.
                recordRecyclerView.adapter.notifyItemInserted(recordRecyclerView.items.size() - 1);
                break;
            case 17:
                BottomRecordControlView controlView = (BottomRecordControlView) obj;
                int controlState = BottomRecordControlView.DEFAULT_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controlView, "this$0");
                TextView textView2 = controlView.binding.timeView;
                // The minimum width is the drawn width of "99:99:99" plus 10 pt. A two-digit
                // hours, minutes and seconds reading whose digits are no wider than nines then
                // fits without widening the label.
                int measureText = (int) textView2.getPaint().measureText("99:99:99");
                textView2.setMinWidth(AdaptScreenUtils.pt2Px(10) + measureText);
                break;
            case 18:
                PhoneticTranslationActivity.runPosted((PhoneticTranslationActivity) obj);
                break;
            case 19:
                OneSideSingleButtonRecyclerView buttonRecyclerView = (OneSideSingleButtonRecyclerView) obj;
                int buttonPosition = OneSideSingleButtonRecyclerView.DEFAULT_POSITION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buttonRecyclerView, "this$0");
                // Jumps to the last adapter position, item count minus one. For example, five
                // items give position 4.
                buttonRecyclerView.scrollToPosition(buttonRecyclerView.getMAdapter().getItemCount() - 1);
                break;
            case 20:
                TwoDirectionChatRecyclerView chatRecyclerView = (TwoDirectionChatRecyclerView) obj;
                int chatIndex = TwoDirectionChatRecyclerView.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatRecyclerView, "this$0");
                chatRecyclerView.scrollToPosition(chatRecyclerView.getMAdapter().getItemCount() - 1);
                break;
            case 21:
                TwoChatRecyclerView chatRecyclerView1 = (TwoChatRecyclerView) obj;
                int chatMode = TwoChatRecyclerView.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatRecyclerView1, "this$0");
                // The bottom view is looked up in the activity of the list's context. With no
                // activity, or no view with that id, the field is set to null, replacing any
                // earlier value.
                Activity activity = ViewExtensionsKt.getActivity(chatRecyclerView1.getContext());
                if (activity != null) {
                    bottomView = (TwoLanguageBottomView) activity.findViewById(R.id.recordControlView);
                }
                chatRecyclerView1.recordControlView = bottomView;
                break;
            case 22:
                AudioVideoTranslationBottomControlView controlView1 = (AudioVideoTranslationBottomControlView) obj;
                int controlDefault = AudioVideoTranslationBottomControlView.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(controlView1, "this$0");
                TextView textView3 = controlView1.binding.timeView;
                // Same sizing as the record control view, but measured on the shorter minutes and
                // seconds string "99:99".
                int measureText2 = (int) textView3.getPaint().measureText("99:99");
                textView3.setMinWidth(AdaptScreenUtils.pt2Px(10) + measureText2);
                break;
            case 23:
                TranscriptionNoteDetailsFragment detailsFragment1 = (TranscriptionNoteDetailsFragment) obj;
                int transcriptionDefault = TranscriptionNoteDetailsFragment.defaultInt;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailsFragment1, "this$0");
                // The loading dialog is dismissed through a static call. Then the fragment's
                // reference is cleared so it no longer points at a dismissed dialog.
                com.zenderex.loading.dialog.LoadingDialog.dismiss();
                detailsFragment1.translateLoadingDialog = null;
                break;
            case 24:
                NotePlayView notePlayView = (NotePlayView) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notePlayView, "this$0");
                NotePlayView.updateSeek(notePlayView, false);
                break;
            case 25:
                NoteProgressView progressView = (NoteProgressView) obj;
                int progressDefault = NoteProgressView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressView, "this$0");
                progressView.setProgress(0L);
                break;
            case 26:
                NoteTextView textView4 = (NoteTextView) obj;
                int noteTextDefault = NoteTextView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView4, "this$0");
                Activity activity2 = ViewExtensionsKt.getActivity(textView4.getContext());
                // Throws if the text view's context does not lead to an activity, since the
                // toolbar lookup needs one.
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity2);
                BaseEditStatusBarToolbar statusBarToolbar = (BaseEditStatusBarToolbar) activity2.findViewById(R.id.edit_status_bar_toolbar);
                // The field is assigned even when the lookup returns null. The back-or-forward
                // listener is attached only when a toolbar is found.
                textView4.statusBarToolbar = statusBarToolbar;
                if (statusBarToolbar != null) {
                    statusBarToolbar.setOnBackOrForwardListener(new DispatchLambda(textView4, 23));
                    break;
                }
                break;
            case 27:
                SearchStatusBarToolbar searchStatusBarToolbar = (SearchStatusBarToolbar) obj;
                int searchDefault = SearchStatusBarToolbar.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchStatusBarToolbar, "this$0");
                LayoutSearchStatusBarToolbarBinding binding = searchStatusBarToolbar.binding;
                String keyword = dj.o_2.i1(binding.searchInput.getText().toString()).toString();
                // An empty keyword clears the search and calls the back-or-forward listener with
                // null as its first argument. A non-empty keyword shows the search container and
                // passes the keyword to the search listener. Either listener may be absent, and
                // then only the view changes happen.
                if (TextUtils.isEmpty(keyword)) {
                    searchStatusBarToolbar.clearSearch();
                    Function2 backOrForwardListener = searchStatusBarToolbar.backOrForwardListener;
                    if (backOrForwardListener != null) {
                        backOrForwardListener.invoke(null, v_2.a);
                        break;
                    }
                } else {
                    ViewExtensionsKt.showView(binding.searchContainer);
                    k_2 searchListener = searchStatusBarToolbar.searchListener;
                    if (searchListener != null) {
                        searchListener.invoke(keyword);
                        break;
                    }
                }
                break;
            case 28:
                OfflineRecordNoteOriginDetailsFragment detailsFragment = (OfflineRecordNoteOriginDetailsFragment) obj;
                int originFlag = OfflineRecordNoteOriginDetailsFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(detailsFragment, "this$0");
                // Same two steps as the transcription details case: dismiss the static loading
                // dialog, then drop the fragment's reference.
                com.zenderex.loading.dialog.LoadingDialog.dismiss();
                detailsFragment.translateLoadingDialog = null;
                break;
            default:
                // Any id not matched above lands here, negative ids included, so the target must
                // be an EarphoneStorageActivity for every such id.
                EarphoneStorageActivity.runScheduledRender((EarphoneStorageActivity) obj);
                break;
        }
    }
}
