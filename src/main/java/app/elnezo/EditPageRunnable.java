/*
 * Runs deferred setup for ElneZoEditPage through View.post, so it executes on the UI thread after
 * the posting method has returned. Mode 0, posted by onViewReady, does the following in order: it
 * records the scroll view's height, registers the page with KeyboardObserver, re-enables the text
 * view that onViewReady disabled, and focuses it. It then posts mode 1, which opens the soft
 * keyboard 500 ms later. Each step reads owner.binding afresh and throws Kotlin's
 * uninitialized-property error if it is null.
 */
package app.elnezo;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.databinding.LayoutElneZoEditPageCallbackBinding;

import app.popup.keyboard.KeyboardObserver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Deferred UI step for ElneZoEditPage. Mode 0 sets up the editor after layout; any other mode
 * shows the soft keyboard.
 */
public final class EditPageRunnable implements Runnable {

    public final int mode;

    public final ElneZoEditPage owner;

    public EditPageRunnable(ElneZoEditPage elneZoEditPage, int mode) {
        this.mode = mode;
        this.owner = elneZoEditPage;
    }

    @Override
    public final void run() {
        ElneZoEditPage elneZoEditPage = this.owner;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(elneZoEditPage, "this$0");
                LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding = elneZoEditPage.binding;
                if (layoutElneZoEditPageCallbackBinding != null) {
                    layoutElneZoEditPageCallbackBinding.layoutElneZoEditPageCallbackSv.invalidate();
                    LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding2 = elneZoEditPage.binding;
                    if (layoutElneZoEditPageCallbackBinding2 != null) {
                        // The height is read here rather than in onViewReady because this code
                        // runs later, from a posted message, after the scroll view has been
                        // attached.
                        elneZoEditPage.statusBarHeight = layoutElneZoEditPageCallbackBinding2.layoutElneZoEditPageCallbackSv.getHeight();
                        KeyboardObserver keyboardObserver = KeyboardObserver.INSTANCE;
                        // The page is passed to KeyboardObserver as its KeyboardListener; observe
                        // is called before refresh with the same page.
                        KeyboardObserver.observe(elneZoEditPage);
                        KeyboardObserver.refresh(elneZoEditPage);
                        LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding3 = elneZoEditPage.binding;
                        if (layoutElneZoEditPageCallbackBinding3 != null) {
                            View noteTextView = layoutElneZoEditPageCallbackBinding3.layoutElneZoEditPageCallbackTv;
                            // Undoes the lock applied in onViewReady, so the text view can only
                            // take focus and input once this deferred setup has run.
                            noteTextView.setFocusable(true);
                            noteTextView.setFocusableInTouchMode(true);
                            noteTextView.setEnabled(true);
                            noteTextView.setClickable(true);
                            LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding4 = elneZoEditPage.binding;
                            if (layoutElneZoEditPageCallbackBinding4 != null) {
                                layoutElneZoEditPageCallbackBinding4.layoutElneZoEditPageCallbackTv.requestFocus();
                                LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding5 = elneZoEditPage.binding;
                                if (layoutElneZoEditPageCallbackBinding5 != null) {
                                    // The 500 ms delay separates requesting focus from opening the
                                    // keyboard; mode 1 shows the keyboard on this same text view.
                                    layoutElneZoEditPageCallbackBinding5.layoutElneZoEditPageCallbackSv.postDelayed(new EditPageRunnable(elneZoEditPage, 1), 500);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached when any binding read above is null; the call throws
                // UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // Every mode other than 0 lands here and shows the soft keyboard for the note text
                // view; a null binding throws the same uninitialized-property error.
                Intrinsics.checkNotNullParameter(elneZoEditPage, "this$0");
                LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding6 = elneZoEditPage.binding;
                if (layoutElneZoEditPageCallbackBinding6 != null) {
                    KeyboardUtils.showSoftInput(layoutElneZoEditPageCallbackBinding6.layoutElneZoEditPageCallbackTv);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
