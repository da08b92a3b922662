/*
 * Builds a floating, draggable overlay around the windows_reccord layout: a close button, an
 * amplify button, a trial text and a frame where each subclass puts the view from its
 * createContentView. The constructor sets the overlay layout parameters, then inflates and
 * measures the layout. It then calls initViews, which binds the four child views, sizes the window
 * as a nearly full-width strip below the status bar and adds the subclass content; only after that
 * are the button listeners attached. Collapse, expand and the two trial states show or hide the
 * buttons, and expand schedules an automatic collapse. The static activeWindow and activeDialog
 * are shared with RecordWindowHelper, which adds, replaces and removes the single current overlay.
 */
package app.ui.overlay;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.WindowsReccordBinding;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbTextView;
import com.zenderex.atmosphere.protocol.ann.IWindowsOperateActivity;

import app.reflect.CompatUtils;

import app.floating.DraggableTouchListener;

import app.insets.ViewExtensions;
import app.touch.TouchLocation;

public abstract class BaseRecordWindow extends DraggableTouchListener {
    /**
     * The one overlay that RecordWindowHelper manages; showRecordWindow replaces it and
     * dismissWindow sets it back to null.
     */
    public static DraggableTouchListener activeWindow;
    /**
     * RecordWindowHelper dismisses this dialog and resets it to null whenever a window is shown or
     * dismissed, and swallows any exception from dismiss.
     */
    public static Dialog activeDialog;
    public static final RecordWindowHelper helper = new RecordWindowHelper();

    /**
     * Set in initViews; getBinding throws while it is still null.
     */
    public WindowsReccordBinding binding;
    public SceneType sceneType;
    /**
     * Whether the close and amplify buttons are meant to be shown; toggleExpand reads it to choose
     * between collapse and expand.
     */
    public boolean expanded;
    /**
     * expand posts this on the main handler so that collapse runs 3000 ms later.
     */
    public final Runnable autoCollapseTask;

    public BaseRecordWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Application overlay, not focusable, anchored at the top left
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2038;
        layoutParams.format = 1;
        layoutParams.flags = 8;
        layoutParams.gravity = 51;
        this.layoutParams = layoutParams;
        // The status bar height comes from the platform dimen resource, or is 0 when that resource
        // is not found. It is kept in touchOffsetY and also used as the window's top offset.
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("status_bar_height", "dimen", "android");
        this.touchOffsetY = identifier > 0 ? system.getDimensionPixelSize(identifier) : 0;
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        layoutParams2.x = 0;
        layoutParams2.y = 0;
        layoutParams2.width = -2;
        layoutParams2.height = -2;
        int windows_reccord = R.layout.windows_reccord;
        View rootView = LayoutInflater.from(context).inflate(windows_reccord, null);
        this.floatView = rootView;
        // Both specs are UNSPECIFIED with size 0, so the layout reports its natural size, which
        // the centring below needs.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.floatView.setOnTouchListener(this);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Initial position is the right edge of the screen, centred vertically and shifted up by
        // the status bar. E.g. a 2400 px screen, a 300 px view and an 80 px status bar give (2400
        // - 300) / 2 - 80 = 970. initViews then overwrites x, y, width and height.
        int measuredHeight = (context.getResources().getDisplayMetrics().heightPixels - this.floatView.getMeasuredHeight()) / 2;
        int statusBarHeight = this.touchOffsetY;
        int centerY = measuredHeight - statusBarHeight;
        WindowManager.LayoutParams layoutParams3 = this.layoutParams;
        layoutParams3.x = widthPixels;
        layoutParams3.y = centerY;
        this.location = new TouchLocation();
        // initViews must run before any getBinding call below because it creates the binding. It
        // also calls the subclass createContentView before the subclass constructor body has run.
        initViews();
        DbImageView closeView = getBinding().recordWindowsCloseTv;
        ViewExtensions.setThrottledClickListener(closeView, 200L, new OverlayClickListener(this, 0));
        DbTextView trialView = getBinding().recordWindowsOnTrialTv;
        ViewExtensions.setThrottledClickListener(trialView, 200L, new OverlayClickListener(this, 1));
        DbImageView amplifyView = getBinding().recordWindowsAmplifyTv;
        ViewExtensions.setThrottledClickListener(amplifyView, 200L, new OverlayClickListener(this, 2));
        // The listener with type 3 is stored in the inherited clickListener field instead of being
        // attached to a view here.
        this.clickListener = new OverlayClickListener(this, 3);
        WindowsReccordBinding currentBinding = getBinding();
        // A drag that starts on the trial text still moves the window.
        currentBinding.recordWindowsOnTrialTv.setOnTouchListener(this);
        this.expanded = true;
        this.autoCollapseTask = this::collapse;
    }

    /**
     * Hides only the two buttons; the trial text and the content are left as they are. Subclass
     * overrides call this last.
     */
    public void collapse() {
        this.expanded = false;
        ViewExtensions.hideView(getBinding().recordWindowsCloseTv);
        ViewExtensions.hideView(getBinding().recordWindowsAmplifyTv);
    }

    /**
     * Flips between the two states based on expanded; SpeechTextWindow content clicks reach it
     * through OwnerClickListener.
     */
    public final void toggleExpand() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Opens the full page for the current scene only when the app is in the background or the top
     * activity is not an IWindowsOperateActivity. The overlay is dismissed in every case, even for
     * a null or unlisted sceneType, which starts nothing.
     */
    public final void openRecordPage() {
        if (!AppUtils.isAppForeground() || !(ActivityUtils.getTopActivity() instanceof IWindowsOperateActivity)) {
            // Each scene maps to one router path, which is passed to startLauncher together with
            // the application context.
            if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.RecordingTranscription.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/audio_transcription");
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.SimultaneousInterpretation.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/voice_transcription");
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.AudioVideoTranslation.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/audio_video_translation");
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.CallRecording.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/online_call_recording");
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.WelnoVel.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/call_translation");
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.OfflineCallRecording.INSTANCE)) {
                RouterInterceptor interceptor = ServiceHub.getRouter();
                Application app = Utils.getApp();
                interceptor.startLauncher(app, "transaient://app.example/offline_call_recording");
            }
        }
        // Removes whichever window is active, which need not be this one.
        RecordWindowHelper.dismissWindow();
    }

    /**
     * Fails with the Kotlin uninitialized-property exception until initViews has set binding; the
     * throw null after it is never reached.
     */
    public final WindowsReccordBinding getBinding() {
        WindowsReccordBinding current = binding;
        if (current == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return current;
    }

    /**
     * Supplies the view that initViews puts inside the record_windows_content frame. It runs from
     * the base constructor, before any fields that callers assign after construction.
     */
    public abstract View createContentView(Context context);

    /**
     * Looks up the four required children in order. id always holds the id of the lookup in
     * progress, so when a view is missing the exception below names the first missing one.
     */
    public void initViews() {
        View root = this.floatView;
        int id = R.id.record_windows_amplify_tv;
        DbImageView amplifyView = (DbImageView) ViewBindings.findChildViewById(root, id);
        if (amplifyView != null) {
            id = R.id.record_windows_close_tv;
            DbImageView closeView = (DbImageView) ViewBindings.findChildViewById(root, id);
            if (closeView != null) {
                id = R.id.record_windows_content;
                DbFrameLayout contentLayout = (DbFrameLayout) ViewBindings.findChildViewById(root, id);
                if (contentLayout != null) {
                    id = R.id.record_windows_onTrial_tv;
                    DbTextView trialView = (DbTextView) ViewBindings.findChildViewById(root, id);
                    if (trialView != null) {
                        binding = new WindowsReccordBinding((DbConstraintLayout) root, amplifyView, closeView, contentLayout, trialView);
                        // The window gets a 10 pt left margin, sits just below the status bar, is
                        // the screen width minus 10 pt on each side and is 130 pt tall. E.g. a
                        // 1080 px screen at 3 px per pt gives x = 30 and width = 1080 - 60 = 1020.
                        int margin = AdaptScreenUtils.pt2Px(10);
                        int statusBarHeight = this.touchOffsetY;
                        WindowManager.LayoutParams layoutParams = this.layoutParams;
                        layoutParams.x = margin;
                        layoutParams.y = statusBarHeight;
                        this.location = new TouchLocation();
                        int width = ScreenUtils.getScreenWidth() - AdaptScreenUtils.pt2Px(20);
                        int height = AdaptScreenUtils.pt2Px(130);
                        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
                        layoutParams2.x = margin;
                        layoutParams2.y = statusBarHeight;
                        layoutParams2.width = width;
                        layoutParams2.height = height;
                        // During construction the view is not attached yet, so these parameters
                        // take effect only when RecordWindowHelper adds the view.
                        if (this.floatView.isAttachedToWindow()) {
                            this.windowManager.updateViewLayout(this.floatView, this.layoutParams);
                        }
                        WindowsReccordBinding currentBinding = getBinding();
                        // createContentView runs only after binding is set, so it may use
                        // getBinding.
                        View contentView = createContentView(this.context);
                        currentBinding.recordWindowsContent.addView(contentView);
                        return;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * True while the trial text is shown; SpeechTextWindow uses it to keep its colours and buttons
     * unchanged during the trial and exhausted states.
     */
    public final boolean isTrialVisible() {
        DbTextView dbTextView = getBinding().recordWindowsOnTrialTv;
        return ViewExtensions.isVisible(dbTextView);
    }

    /**
     * Shows the buttons and restarts the auto-collapse timer. The pending task is removed first,
     * so repeated expands within 3000 ms push the collapse back instead of queuing several.
     */
    public void expand() {
        this.expanded = true;
        ViewExtensions.showView(getBinding().recordWindowsCloseTv);
        ViewExtensions.showView(getBinding().recordWindowsAmplifyTv);
        Handler mainHandler = ThreadUtils.getMainHandler();
        Runnable task = this.autoCollapseTask;
        mainHandler.removeCallbacks(task);
        ThreadUtils.runOnUiThreadDelayed(task, 3000L);
    }

    /**
     * Replaces the buttons with the trial text. expanded is not changed, so a later toggleExpand
     * still follows the previous state.
     */
    public void showTrialHint() {
        ViewExtensions.hideView(getBinding().recordWindowsCloseTv);
        ViewExtensions.hideView(getBinding().recordWindowsAmplifyTv);
        ViewExtensions.showView(getBinding().recordWindowsOnTrialTv);
    }

    /**
     * Makes the same view change as showTrialHint and also sets the trial text to the
     * membership-exhausted string.
     */
    public void showExhausted() {
        ViewExtensions.hideView(getBinding().recordWindowsCloseTv);
        ViewExtensions.hideView(getBinding().recordWindowsAmplifyTv);
        ViewExtensions.showView(getBinding().recordWindowsOnTrialTv);
        WindowsReccordBinding currentBinding = getBinding();
        String text = CompatUtils.getString(R.string.membership_time_has_been_exhausted_66cde1);
        currentBinding.recordWindowsOnTrialTv.setText(text);
    }
}
