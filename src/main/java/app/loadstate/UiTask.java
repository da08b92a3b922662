/*
 * Runs one of many unrelated UI and device actions, chosen by kind and applied to target after
 * casting it to the type that branch expects. Both fields are set once by the constructor and read
 * only in run, so a task is a fixed pairing that can be posted and run any number of times. A
 * target of the wrong type throws ClassCastException when run. Any kind without its own case
 * reaches the default branch, which treats target as an OtaStateTwsSync.
 */
package app.loadstate;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.audio2.AudioPlayer;
import app.audio2.PlayerListener;
import app.audio2.StopPlaybackState;
import callbacks.CallbackPair;
import camera.AutoFocusCallback;
import camera.CameraHost;
import fragmenthost.CountHolder;
import fragmenthost.FragmentHolder;
import fragments.HostFragment;
import app.insets.ViewExtensionsKt;
import app.ui.overlay.BaseRecordWindow;
import app.player.BasePlayer;
import app.player.BluetoothUiHelper;
import plugin.PluginHost;
import statusbar.StatusBarUtil;
import app.upgrade.state.OtaStateTwsSync;
import app.upgrade.state.UpgradeTimeoutTimer;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.talrefen.base.databinding.LayoutCallbacTranscriptionErrorBinding;
import com.talrefen.base.databinding.LayoutCallbackDialogErrorBinding;
import com.galtavo.transaient.databinding.ActivitySearchBinding;
import com.galtavo.transaient.databinding.DialogHotwordOperateBinding;
import com.galtavo.transaient.ui.pay.PayActivity;
import com.galtavo.transaient.ui.search.SearchActivity;
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity;
import com.galtavo.transaient.ui.set.comprehensive.AppLanguageActivity;
import com.galtavo.transaient.ui.words.view.HotwordOperateDialog;
import com.galtavo.transaient.view.FollowBottomRecyclerView;
import com.fluid.afm.markdown.widget.PrinterMarkDownTextView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.journeyapps.barcodescanner.CameraPreview;
import com.zenderex.therouter.flow.Digraph;
import com.zenderex.therouter.history.History;
import com.zenderex.therouter.history.HistoryRecorder;
import com.zenderex.therouter.router.action.ActionManager;
import com.zenderex.therouter.router.action.interceptor.ActionInterceptor;
import com.tencent.cloud.tuikit.roomkit.view.main.topnavigationbar.ToastView;

import org.dalsaria.android.sdk.context.UpgradeContext;

public final class UiTask implements Runnable {
    /**
     * Picks the branch in run; each case label decides which target type that value needs.
     */
    public final int kind;
    /**
     * The receiver of the action, cast per branch. For kinds 0 to 2, 4 to 10 and the default, a
     * null target fails the checkNotNullParameter call.
     */
    public final Object target;

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                StatePresenter statePresenter = (StatePresenter) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statePresenter, "this$0");
                // Shows the network error page through the presenter's own showError, using the
                // shared NetError instance.
                statePresenter.showError(NetError.instance);
                return;
            case 1:
                LayoutCallbackDialogErrorBinding layoutCallbackDialogErrorBinding = (LayoutCallbackDialogErrorBinding) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutCallbackDialogErrorBinding, "$bind");
                View view = layoutCallbackDialogErrorBinding.contentView;
                // All four paddings are zeroed first, so any padding the layout set is dropped
                // before the view reaches StatusBarUtil.applyStatusBarPadding.
                view.setPadding(0, 0, 0, 0);
                StatusBarUtil.applyStatusBarPadding(view);
                return;
            case 2:
                LayoutCallbacTranscriptionErrorBinding layoutCallbacTranscriptionErrorBinding = (LayoutCallbacTranscriptionErrorBinding) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutCallbacTranscriptionErrorBinding, "$bind");
                ViewGroup.LayoutParams layoutParams = layoutCallbacTranscriptionErrorBinding.callbackImage.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams = null;
                // The margin is written only when the image's params support margins; other params
                // leave the image unchanged. The params object is edited in place, with no
                // setLayoutParams or requestLayout call here.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                }
                if (marginLayoutParams != null) {
                    marginLayoutParams.topMargin = AdaptScreenUtils.pt2Px(28);
                    return;
                }
                return;
            case 3:
                // Kind 3 hands the activity straight to PayActivity.runPendingAction without a
                // null check.
                PayActivity.runPendingAction((PayActivity) obj);
                return;
            case 4:
                AudioPlayer audioPlayer = (AudioPlayer) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioPlayer, "this$0");
                // The flags and state are reset before the player is stopped and the listener is
                // told. Anything those calls read from this player therefore already shows it
                // stopped. A null player or listener is skipped, but the reset still happens.
                audioPlayer.dataStarted = false;
                audioPlayer.state = StopPlaybackState.instance;
                audioPlayer.paused = true;
                BasePlayer basePlayer = audioPlayer.player;
                if (basePlayer != null) {
                    basePlayer.stop();
                }
                PlayerListener playerListener = audioPlayer.callback;
                if (playerListener != null) {
                    playerListener.stop();
                    return;
                }
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) obj;
                int i3 = SearchActivity.INITIAL_STATE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                ((ActivitySearchBinding) searchActivity.getBinding()).searchInput.requestFocus();
                KeyboardUtils.showSoftInput(searchActivity);
                // From API 30 onward, the window's WindowInsetsController is also asked to show
                // the IME insets; a null controller skips that step.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = searchActivity.getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.show(WindowInsets.Type.ime());
                    }
                }
                return;
            case 6:
                ProblemFeedbackActivity problemFeedbackActivity = (ProblemFeedbackActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(problemFeedbackActivity, "this$0");
                KeyboardUtils.hideSoftInput(problemFeedbackActivity);
                return;
            case 7:
                AppLanguageActivity appLanguageActivity = (AppLanguageActivity) obj;
                int i4 = AppLanguageActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLanguageActivity, "this$0");
                RecyclerView.Adapter adapter = appLanguageActivity.languageAdapter;
                // A null languageAdapter throws UninitializedPropertyAccessException naming
                // adapter instead of refreshing the list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            case 8:
                HotwordOperateDialog hotwordOperateDialog = (HotwordOperateDialog) obj;
                HotwordOperateDialog hotwordOperateDialog2 = HotwordOperateDialog.instance;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hotwordOperateDialog, "this$0");
                // iArr receives the anchor's screen position and iArr2 the dialog root's. Their
                // difference later places the highlight and the image over the anchor in root
                // coordinates.
                int[] iArr = new int[2];
                int[] iArr2 = new int[2];
                View view2 = hotwordOperateDialog.anchorView;
                view2.getLocationOnScreen(iArr);
                // Every read of binding below repeats a null check, and a null binding at any of
                // them throws UninitializedPropertyAccessException naming binding.
                DialogHotwordOperateBinding dialogHotwordOperateBinding = hotwordOperateDialog.binding;
                if (dialogHotwordOperateBinding != null) {
                    dialogHotwordOperateBinding.root.getLocationOnScreen(iArr2);
                    DisplayMetrics displayMetrics = hotwordOperateDialog.getContext().getResources().getDisplayMetrics();
                    int i5 = displayMetrics.heightPixels;
                    // pt2Px is the popup width of 200pt and pt2Px2 an 8pt edge margin.
                    int pt2Px = AdaptScreenUtils.pt2Px(200);
                    DialogHotwordOperateBinding dialogHotwordOperateBinding2 = hotwordOperateDialog.binding;
                    if (dialogHotwordOperateBinding2 != null) {
                        int height = dialogHotwordOperateBinding2.popupView.getHeight();
                        int pt2Px2 = AdaptScreenUtils.pt2Px(8);
                        // i6 is the widest left offset that keeps the popup plus margin on screen,
                        // and it is floored at 0 before it reaches clamp. Example: a 1080px
                        // screen, a 600px popup and a 24px margin give i6 = 1080 − 600 − 24 = 456.
                        int i6 = displayMetrics.widthPixels - pt2Px - pt2Px2;
                        // g comes from clamp given the anchor's x, the 8pt margin and the floored
                        // i6.
                        int g = com.bumptech.glide.d_2.clamp(iArr[0], pt2Px2, i6 < 0 ? 0 : i6);
                        // i8 starts as the position the popup's bottom would reach if it sat
                        // directly under the anchor with no gap.
                        int i8 = iArr[1] + view2.getHeight() + height;
                        // Below the anchor if the popup fits there, otherwise above it
                        if (AdaptScreenUtils.pt2Px(12) + i8 <= i5) {
                            // Below the anchor, the popup starts 8pt under the anchor's bottom;
                            // the fit test before it asks for 12pt of room past the gapless
                            // bottom.
                            i8 = AdaptScreenUtils.pt2Px(8) + (iArr[1] + view2.getHeight());
                        } else {
                            // Above the anchor, the top is the anchor's top minus the popup height
                            // and an 8pt gap, floored at 0. Example: screen height 2400, anchor
                            // top 2200 and height 100, popup height 300, 8pt = 24px and 12pt =
                            // 36px. Then i8 = 2600, and 2600 + 36 > 2400, so the top becomes 2200
                            // − 300 − 24 = 1876.
                            i8 = iArr[1] - height - AdaptScreenUtils.pt2Px(8);
                            if (i8 < 0) {
                                i8 = 0;
                            }
                        }
                        DialogHotwordOperateBinding dialogHotwordOperateBinding3 = hotwordOperateDialog.binding;
                        if (dialogHotwordOperateBinding3 != null) {
                            // The width is the fixed 200pt and the height is wrap content (-2);
                            // the margins place the popup at the computed left and top.
                            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(pt2Px, -2);
                            layoutParams2.leftMargin = g;
                            layoutParams2.topMargin = i8;
                            dialogHotwordOperateBinding3.popupView.setLayoutParams(layoutParams2);
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                DialogHotwordOperateBinding dialogHotwordOperateBinding4 = hotwordOperateDialog.binding;
                if (dialogHotwordOperateBinding4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    // The popup is passed to ViewExtensionsKt.showView only after its layout
                    // params are set.
                    ViewExtensionsKt.showView(dialogHotwordOperateBinding4.popupView);
                    // Example: an anchor on screen at (900, 2200) with the root at (0, 80) gives
                    // i9 = 900 and i10 = 2120. The highlight rect then spans 900 to 900 plus the
                    // anchor's width, and 2120 to 2120 plus its height.
                    int i9 = iArr[0] - iArr2[0];
                    int i10 = iArr[1] - iArr2[1];
                    DialogHotwordOperateBinding dialogHotwordOperateBinding5 = hotwordOperateDialog.binding;
                    if (dialogHotwordOperateBinding5 != null) {
                        RectF rectF = new RectF(i9, i10, view2.getWidth() + i9, view2.getHeight() + i10);
                        dialogHotwordOperateBinding5.highlightView.setHighlightRect(rectF);
                        Bitmap bitmap = hotwordOperateDialog.bitmap;
                        // With no bitmap, the image view keeps its earlier params, image and
                        // visibility. Otherwise it is sized and placed exactly over the anchor and
                        // shown (visibility 0 is VISIBLE).
                        if (bitmap != null) {
                            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(view2.getWidth(), view2.getHeight());
                            layoutParams3.leftMargin = i9;
                            layoutParams3.topMargin = i10;
                            DialogHotwordOperateBinding dialogHotwordOperateBinding6 = hotwordOperateDialog.binding;
                            if (dialogHotwordOperateBinding6 != null) {
                                dialogHotwordOperateBinding6.imageView.setLayoutParams(layoutParams3);
                                DialogHotwordOperateBinding dialogHotwordOperateBinding7 = hotwordOperateDialog.binding;
                                if (dialogHotwordOperateBinding7 != null) {
                                    dialogHotwordOperateBinding7.imageView.setImageBitmap(bitmap);
                                    DialogHotwordOperateBinding dialogHotwordOperateBinding8 = hotwordOperateDialog.binding;
                                    if (dialogHotwordOperateBinding8 != null) {
                                        dialogHotwordOperateBinding8.imageView.setVisibility(0);
                                        return;
                                    } else {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            case 9:
                FollowBottomRecyclerView followBottomRecyclerView = (FollowBottomRecyclerView) obj;
                int i11 = FollowBottomRecyclerView.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(followBottomRecyclerView, "this$0");
                // autoFollow is turned on even when no scroll follows.
                followBottomRecyclerView.autoFollow = true;
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so a drag or fling in progress is left
                // alone.
                if (followBottomRecyclerView.getScrollState() != 0) {
                    return;
                }
                RecyclerView.Adapter adapter2 = followBottomRecyclerView.getAdapter();
                if (adapter2 == null) {
                    return;
                }
                // This is the last index: 5 items give position 4, and an empty adapter gives -1
                // and returns without scrolling.
                int itemCount = adapter2.getItemCount() - 1;
                if (itemCount < 0) {
                    return;
                }
                followBottomRecyclerView.scrollToPosition(itemCount);
                return;
            case 10:
                BaseRecordWindow baseRecordWindow = (BaseRecordWindow) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseRecordWindow, "this$0");
                baseRecordWindow.collapse();
                return;
            case 11:
                if (!((PrinterMarkDownTextView) obj).i) {
                    throw null;
                }
                return;
            case 12:
                CarouselLayoutManager.a((CarouselLayoutManager) obj);
                return;
            case 14:
                ((MaterialBackOrchestrator) obj).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 15:
                FragmentHolder fragmentHolder = (FragmentHolder) obj;
                HostFragment hostFragment = fragmentHolder.fragment;
                // The action runs only while the fragment is added, is not being removed, and
                // com.bumptech.glide.f_2.d0 is false for its activity. Otherwise nothing changes
                // and pending stays for a later run.
                if (hostFragment.isAdded() && !hostFragment.isRemoving() && !com.bumptech.glide.f_2.d0(hostFragment.getActivity())) {
                    CallbackPair callbackPair = fragmentHolder.pending;
                    // pending is cleared before its Runnable runs, so each stored pair runs at
                    // most once. flag is set and refresh is called whether or not a pair was
                    // pending.
                    fragmentHolder.pending = null;
                    if (callbackPair != null) {
                        ((BluetoothUiHelper) callbackPair.first).getClass();
                        ((Runnable) callbackPair.second).run();
                    }
                    fragmentHolder.flag = true;
                    hostFragment.refresh();
                    return;
                }
                return;
            case 17:
                ((CountHolder) obj).count++;
                return;
            case 18:
                ((androidx.appcompat.widget.MarkdownRendererSetup) obj).s();
                return;
            case 19:
                // The PluginHost's target field is what gets cast to CameraPreview.
                CameraPreview.a((CameraPreview) ((PluginHost) obj).target);
                return;
            case 20:
                AutoFocusCallback autoFocusCallback = (AutoFocusCallback) obj;
                CameraHost cameraHost = autoFocusCallback.host;
                // focusEnabled is cleared on the host before refocus is called, so refocus runs
                // with it already false.
                cameraHost.focusEnabled = false;
                cameraHost.refocus();
                return;
            case 21:
                Digraph.a((Digraph) obj);
                return;
            case 22:
                HistoryRecorder.a((History) obj);
                return;
            case 23:
                ActionManager.e((ActionInterceptor) obj);
                return;
            case 24:
                ToastView.b((ToastView) obj);
                return;
            case 25:
                UpgradeContext.a((UpgradeContext) obj);
                return;
            default:
                OtaStateTwsSync otaStateTwsSync = (OtaStateTwsSync) obj;
                int i2 = OtaStateTwsSync.TIMEOUT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(otaStateTwsSync, "this$0");
                // timer afterwards holds whatever start() returns for the new UpgradeTimeoutTimer
                // built on this state.
                otaStateTwsSync.timer = new UpgradeTimeoutTimer(otaStateTwsSync).start();
                return;
        }
    }

    /**
     * Here target comes before kind, unlike the presenter-first constructors of the other tasks in
     * this package.
     */
    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
