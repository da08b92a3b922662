/*
 * An item page that hosts a note editor in a scroll view below a status-bar toolbar and reacts to
 * keyboard height changes. onViewReady binds the three child views by id and hands the toolbar to
 * StatusBarUtil. It then clears the editor's undo and redo history, locks the text view and posts
 * EditPageRunnable mode 0, which unlocks it, registers with KeyboardObserver and later opens the
 * keyboard. onKeyboardHeightChanged posts each new height to the UI through UiTaskRunnable.
 * onClose resets the scroll view's layout params, and onRecycle hides the keyboard. Every method
 * after onViewReady expects binding to be set and throws Kotlin's uninitialized-property error
 * otherwise.
 */
package app.elnezo;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TextChangeWatcher;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutElneZoEditPageCallbackBinding;
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoEditStatusBArToolbar;
import com.galtavo.transaient.ui.note.view.NoteTextView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbNestedScrollView;

import app.note.ui.NoteTextStatusHelper;
import app.popup.keyboard.KeyboardListener;
import editing.EditTextState;
import app.popup.keyboard.KeyboardObserver;
import app.ui.dispatch.UiTaskRunnable;
import app.ui.item.ItemView;

import kotlin.jvm.internal.Intrinsics;

import statusbar.StatusBarUtil;

public final class ElneZoEditPage extends ItemView implements KeyboardListener {
    /**
     * Assigned only in onViewReady; before that it is null, and every reader treats null as
     * uninitialized and throws.
     */
    public LayoutElneZoEditPageCallbackBinding binding;
    /**
     * Written by EditPageRunnable mode 0 with the scroll view's height, taken after the posted
     * setup runs.
     */
    public int statusBarHeight;

    @Override
    public final int getLayoutId() {
        // The inflated root must be a DbLinerLayout, because onViewReady casts it to one when
        // building the binding.
        return R.layout.layout_flash_record_edit_page_callback;
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final void onViewReady(Context context, View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // i always holds the id currently being looked up, so the error at the end names the first
        // missing view. For example, if the toolbar is found but the scroll view is not, the
        // message carries the scroll view's resource name.
        int i = R.id.edit_status_bar_toolbar;
        ElneZoEditStatusBArToolbar elneZoEditStatusBArToolbar = (ElneZoEditStatusBArToolbar) ViewBindings.findChildViewById(view, i);
        if (elneZoEditStatusBArToolbar != null) {
            i = R.id.layout_flash_record_edit_page_callback_sv;
            DbNestedScrollView dbNestedScrollView = (DbNestedScrollView) ViewBindings.findChildViewById(view, i);
            if (dbNestedScrollView != null) {
                i = R.id.layout_flash_record_edit_page_callback_tv;
                NoteTextView noteTextView = (NoteTextView) ViewBindings.findChildViewById(view, i);
                if (noteTextView != null) {
                    // The root is cast to DbLinerLayout; a layout with a different root class
                    // throws ClassCastException here.
                    this.binding = new LayoutElneZoEditPageCallbackBinding((DbLinerLayout) view, elneZoEditStatusBArToolbar, dbNestedScrollView, noteTextView);
                    // The toolbar's padding is reset to zero first, so applyStatusBarPadding
                    // starts from a known value rather than whatever the layout set.
                    elneZoEditStatusBArToolbar.setPadding(0, 0, 0, 0);
                    LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding = this.binding;
                    if (layoutElneZoEditPageCallbackBinding != null) {
                        StatusBarUtil.applyStatusBarPadding(layoutElneZoEditPageCallbackBinding.editStatusBarToolbar);
                        LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding2 = this.binding;
                        if (layoutElneZoEditPageCallbackBinding2 != null) {
                            EditTextState editState = layoutElneZoEditPageCallbackBinding2.layoutElneZoEditPageCallbackTv.getEditState();
                            // Clearing both stacks means editing starts with nothing to undo or
                            // redo.
                            editState.undoActions.clear();
                            editState.redoStack.clear();
                            NoteTextStatusHelper noteTextStatusHelper = editState.statusHelper;
                            // Skipped when the editor has no status helper, so a helper-less
                            // editor does not throw here.
                            if (noteTextStatusHelper != null) {
                                noteTextStatusHelper.hideToolbar(false);
                                editState.statusHelper.showToolbar(false);
                            }
                            LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding3 = this.binding;
                            if (layoutElneZoEditPageCallbackBinding3 != null) {
                                NoteTextView noteTextView2 = layoutElneZoEditPageCallbackBinding3.layoutElneZoEditPageCallbackTv;
                                // The text view stays disabled and unfocusable until
                                // EditPageRunnable mode 0 re-enables it, so it cannot take focus
                                // or raise the keyboard before the deferred setup.
                                noteTextView2.setFocusable(false);
                                noteTextView2.setFocusableInTouchMode(false);
                                noteTextView2.setEnabled(false);
                                noteTextView2.setClickable(false);
                                LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding4 = this.binding;
                                if (layoutElneZoEditPageCallbackBinding4 != null) {
                                    TextView textView = layoutElneZoEditPageCallbackBinding4.layoutElneZoEditPageCallbackTv;
                                    Intrinsics.checkNotNullExpressionValue(textView, "layoutElneZoEditPageCallbackTv");
                                    textView.addTextChangedListener(new TextChangeWatcher(this, 5));
                                    LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding5 = this.binding;
                                    if (layoutElneZoEditPageCallbackBinding5 != null) {
                                        // Posting defers the rest of setup to the scroll view's
                                        // message queue, so it runs after this method has
                                        // returned.
                                        layoutElneZoEditPageCallbackBinding5.layoutElneZoEditPageCallbackSv.post(new EditPageRunnable(this, 0));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        // Reached only when one of the three lookups returned null; i names the view that was
        // missing.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClose() {
        LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding = this.binding;
        if (layoutElneZoEditPageCallbackBinding != null) {
            DbNestedScrollView dbNestedScrollView = layoutElneZoEditPageCallbackBinding.layoutElneZoEditPageCallbackSv;
            // Full width, zero height and weight 1, so the scroll view's height comes from the
            // space left over in its LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0);
            layoutParams.weight = 1.0f;
            dbNestedScrollView.setLayoutParams(layoutParams);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public final void onKeyboardHeightChanged(int i) {
        LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding = this.binding;
        if (layoutElneZoEditPageCallbackBinding != null) {
            // The height is posted with UiTaskRunnable, together with the value 2 and this page,
            // so the change is applied on the UI thread after current work.
            layoutElneZoEditPageCallbackBinding.layoutElneZoEditPageCallbackSv.post(new UiTaskRunnable(i, 2, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onRecycle() {
        LayoutElneZoEditPageCallbackBinding layoutElneZoEditPageCallbackBinding = this.binding;
        if (layoutElneZoEditPageCallbackBinding != null) {
            KeyboardUtils.hideSoftInput(layoutElneZoEditPageCallbackBinding.layoutElneZoEditPageCallbackTv);
            KeyboardObserver keyboardObserver = KeyboardObserver.INSTANCE;
            KeyboardObserver.observe(this);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
