/*
 * Static helpers for views: building child views and layout params in code, changing visibility on
 * the UI thread, wrapping click listeners, and starting or stopping an endless rotation. The
 * rotation helpers and cancelLayoutAnimator share one animator slot, the view_anim tag.
 * startRotation stores its animator there, resetRotation and isRotating read it, and
 * cancelLayoutAnimator clears it. Each add helper creates a view with the parent's context and
 * runs the init callback on it while it is still detached. Unless an index argument says
 * otherwise, it then adds the view to the parent.
 */
package app.insets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.animation.ValueAnimator;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import statusbar.StatusBarUtil;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.talrefen.base.R;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbPAGView;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.DbView;


public abstract class ViewExtensions {
    /**
     * ObjectAnimator is a ValueAnimator, so this also cancels a rotation that startRotation stored
     * on the same view.
     */
    public static final void cancelLayoutAnimator(ConstraintLayout layout) {
        ValueAnimator valueAnimator;
        Object tag = layout.getTag(R.id.view_anim);
        if (tag instanceof ValueAnimator) {
            valueAnimator = (ValueAnimator) tag;
        } else {
            valueAnimator = null;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (valueAnimator != null) {
            // Drops the animator's listener list
            valueAnimator.removeAllListeners();
        }
        // The tag is cleared even when it held no animator or held some other object.
        layout.setTag(R.id.view_anim, null);
    }

    public static void startDefaultRotation(View view) {
        startRotation(view, 1000L);
    }

    /**
     * A running animator from an earlier call is cancelled first, so repeated calls never stack
     * rotations on one view; a null duration falls back to 1000 ms.
     */
    public static final void startRotation(View view, Long duration) {
        ObjectAnimator objectAnimator;
        Object tag = view.getTag(R.id.view_anim);
        if (tag instanceof ObjectAnimator) {
            objectAnimator = (ObjectAnimator) tag;
        } else {
            objectAnimator = null;
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator.removeAllListeners();
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
        ofFloat.setDuration(duration != null ? duration.longValue() : 1000L);
        // -1 is ValueAnimator.INFINITE, so the rotation runs until it is cancelled through the
        // tag.
        ofFloat.setRepeatCount(-1);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.start();
        // Stored so that resetRotation, isRotating and a later startRotation can find and stop it.
        view.setTag(R.id.view_anim, ofFloat);
    }

    /**
     * init runs before addView, so layout params set in init are kept by the parent instead of
     * being replaced with its defaults.
     */
    public static final void addDbView(ViewGroup viewGroup, Function1 init) {
        Context context = viewGroup.getContext();
        DbView dbView = new DbView(context, null, 6, 0);
        init.invoke(dbView);
        viewGroup.addView(dbView);
    }

    public static final void resetRotation(View view) {
        Object tag = view.getTag(R.id.view_anim);
        ObjectAnimator objectAnimator = null;
        if (tag instanceof ObjectAnimator) {
            objectAnimator = (ObjectAnimator) tag;
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator.removeAllListeners();
        }
        view.setTag(R.id.view_anim, null);
        // Rotation is snapped back to 0 because cancel leaves the view at whatever angle it had
        // reached.
        view.setRotation(0.0f);
    }

    public static final void applyStatusBarPaddingOnAttach(ViewGroup viewGroup) {
        // A view that is already attached gets its padding at once; otherwise a one-shot listener
        // waits for the first attach.
        if (viewGroup.isAttachedToWindow()) {
            StatusBarUtil.applyStatusBarPadding(viewGroup);
        } else {
            viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener is removed before applying, so later re-attaches do not apply
                    // the padding again.
                    viewGroup.removeOnAttachStateChangeListener(this);
                    StatusBarUtil.applyStatusBarPadding(viewGroup);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public static final void setThrottledClickListener(View view, long interval, View.OnClickListener onClickListener) {
        // The lambda adapts the OnClickListener to the Function1 that DebouncedClickListener
        // takes, returning Unit as Kotlin expects.
        view.setOnClickListener(new DebouncedClickListener(interval, v -> {
            onClickListener.onClick((View) v);
            return kotlin.Unit.INSTANCE;
        }));
    }

    public static void setClickListener(View view, View.OnClickListener onClickListener) {
        // 200 is the interval handed to DebouncedClickListener.
        setThrottledClickListener(view, 200L, onClickListener);
    }

    /**
     * A single pulse of 200 ms at amplitude 100 on the 1 to 255 scale.
     */
    public static final void vibrate(Context context) {
        ((Vibrator) context.getSystemService(Vibrator.class)).vibrate(VibrationEffect.createOneShot(200L, 100));
    }

    public static final DbImageView addDbImageView(ViewGroup viewGroup, Function1 init) {
        Context context = viewGroup.getContext();
        DbImageView dbImageView = new DbImageView(context, null);
        init.invoke(dbImageView);
        viewGroup.addView(dbImageView);
        return dbImageView;
    }

    /**
     * Walks the base-context chain until it finds an Activity. A context that is not a
     * ContextWrapper ends the walk with null, so an Application, whose base context is not a
     * wrapper, yields null.
     */
    public static final Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final void runAfterLayout(RecyclerView recyclerView, Function0 action) {
        // While the RecyclerView is computing layout, the action is posted inside an
        // ActionRunnable instead of running at once; otherwise it runs synchronously on the
        // caller's thread.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new ActionRunnable(action, 0));
        } else {
            action.invoke();
        }
    }

    /**
     * Looks up an id resource by name in the app's package; getIdentifier returns 0 when the name
     * is unknown.
     */
    public static final int getIdByName(String name) {
        Context app = Utils.getApp();
        return app.getApplicationContext().getResources().getIdentifier(name, "id", app.getApplicationContext().getPackageName());
    }

    public static final DbImageView addDbImageViewAtStart(ViewGroup viewGroup, Function1 init) {
        Context context = viewGroup.getContext();
        DbImageView dbImageView = new DbImageView(context, null);
        init.invoke(dbImageView);
        // Index 0 places the new image before every existing child.
        viewGroup.addView(dbImageView, 0);
        return dbImageView;
    }

    public static final void hideView(View view) {
        // A null view is ignored. Off the main thread the change is posted through ThreadUtils, so
        // it happens later rather than before this method returns.
        if (view == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // 8 is View.GONE; checking first avoids a redundant setVisibility.
            if (view.getVisibility() != 8) {
                view.setVisibility(8);
            }
        } else {
            ThreadUtils.runOnUiThread(() -> {
                if (view.getVisibility() != 8) {
                    view.setVisibility(8);
                }
            });
        }
    }

    public static final void invisibleView(View view) {
        // 4 is View.INVISIBLE, which hides the view but keeps its layout space. Callers must pass
        // a non-null view and be on the UI thread, because there is no null check or thread switch
        // here.
        if (view.getVisibility() != 4) {
            view.setVisibility(4);
        }
    }

    /**
     * True only when the tag holds an ObjectAnimator that is running; an empty tag or a cancelled
     * rotation gives false.
     */
    public static final boolean isRotating(View view) {
        boolean isAnimator;
        Object tag = view.getTag(R.id.view_anim);
        boolean running = false;
        if (tag instanceof ObjectAnimator) {
            isAnimator = true;
        } else {
            isAnimator = false;
        }
        if (isAnimator) {
            if (((ObjectAnimator) tag).isRunning()) {
                running = true;
            }
            return running;
        }
        return false;
    }

    // True when the view is an EditText and the touch lies outside its bounds
    public static final boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean outside;
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            // Bounds come from window coordinates and the comparisons are strict, so a touch
            // exactly on an edge counts as outside. For example, left 10 and width 100 give right
            // 110, and x 10 or x 110 is outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                outside = false;
            } else {
                outside = true;
            }
            if (outside) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static final boolean isVisible(View view) {
        // 0 is View.VISIBLE, so both INVISIBLE and GONE give false.
        return view.getVisibility() == 0;
    }

    public static final void showView(View view) {
        if (view == null) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            if (view.getVisibility() != 0) {
                view.setVisibility(0);
            }
        } else {
            ThreadUtils.runOnUiThread(() -> {
                if (view.getVisibility() != 0) {
                    view.setVisibility(0);
                }
            });
        }
    }

    /**
     * Both paths inherit the null check and UI-thread posting of showView and hideView.
     */
    public static final void setVisible(View view, boolean visible) {
        if (visible) {
            showView(view);
        } else {
            hideView(view);
        }
    }

    // index -1 leaves the layout detached, -2 appends it, anything else inserts at that index
    public static final LinearLayout addHorizontalLinearLayout(ViewGroup viewGroup, int index, Function1 init) {
        LinearLayout layout = new LinearLayout(viewGroup.getContext());
        // 0 is horizontal orientation.
        layout.setOrientation(0);
        init.invoke(layout);
        if (index != -1) {
            if (index == -2) {
                viewGroup.addView(layout);
            } else {
                viewGroup.addView(layout, index);
            }
        }
        return layout;
    }

    public static void addRecyclerView(ViewGroup viewGroup, Function1 init) {
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
        init.invoke(recyclerView);
        viewGroup.addView(recyclerView);
    }

    public static final void addPagView(ViewGroup viewGroup, Function1 init) {
        Context context = viewGroup.getContext();
        DbPAGView dbPAGView = new DbPAGView(context, null);
        init.invoke(dbPAGView);
        viewGroup.addView(dbPAGView);
    }

    /**
     * viewClass needs a public constructor that takes only a Context. Any failure, whether from
     * reflection, init or addView, is rethrown unchanged through rethrow, checked exceptions
     * included.
     */
    public static final View addViewOfClass(ViewGroup viewGroup, Class viewClass, Function1 init) {
        try {
            View view = (View) viewClass.getConstructor(Context.class).newInstance(viewGroup.getContext());
            init.invoke(view);
            viewGroup.addView(view);
            return view;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static final void addButton(ViewGroup viewGroup, Function1 init) {
        Button button = new Button(viewGroup.getContext());
        init.invoke(button);
        viewGroup.addView(button);
    }

    /**
     * Replaces the view's params entirely, so earlier margins or constraints are lost; init may be
     * null, and then the params carry only width and height.
     */
    public static final void setConstraintLayoutParams(View view, int width, int height, Function1 init) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        if (init != null) {
            init.invoke(params);
        }
        view.setLayoutParams(params);
    }

    public static final void setFrameLayoutParams(View view, int width, int height, Function1 init) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        if (init != null) {
            init.invoke(params);
        }
        view.setLayoutParams(params);
    }

    public static final void setLinearLayoutParams(View view, int width, int height, Function1 init) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        if (init != null) {
            init.invoke(params);
        }
        view.setLayoutParams(params);
    }

    public static final FrameLayout addFrameLayout(ViewGroup viewGroup, Function1 init) {
        FrameLayout layout = new FrameLayout(viewGroup.getContext());
        init.invoke(layout);
        viewGroup.addView(layout);
        return layout;
    }

    public static final void applyNavigationBarColor(Window window, int color) {
        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on, FLAG_TRANSLUCENT_NAVIGATION off
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(134217728);
            window.setNavigationBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showToast(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message, new Object[0]);
    }

    public static void addVerticalLinearLayout(ViewGroup viewGroup, Function1 init) {
        LinearLayout layout = new LinearLayout(viewGroup.getContext());
        // 1 is vertical orientation, where addHorizontalLinearLayout uses 0.
        layout.setOrientation(1);
        init.invoke(layout);
        viewGroup.addView(layout);
    }

    public static final DbTextView addTextView(ViewGroup viewGroup, int index, Function1 init) {
        Context context = viewGroup.getContext();
        DbTextView dbTextView = new DbTextView(context, null);
        init.invoke(dbTextView);
        // Here -1 appends at the end, unlike addHorizontalLinearLayout where -1 leaves the view
        // detached; any other value must be a valid child index.
        if (index != -1) {
            viewGroup.addView(dbTextView, index);
        } else {
            viewGroup.addView(dbTextView);
        }
        return dbTextView;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so the original throwable propagates
        // unwrapped; the return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
