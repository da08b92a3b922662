/*
 * Error dialog page inflated from layout_callback_dialog_error and shown as an overlay.
 * onViewReady checks that five child views exist, keeps the generated binding in a field and wires
 * throttled clicks. onInitView then uses that stored binding to put the bundle's "data" string
 * into the subtitle. The message only lands if onViewReady has already stored the binding;
 * otherwise it is skipped without error.
 */
package app.ui.click;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.talrefen.base.R;
import com.talrefen.base.databinding.LayoutCallbackDialogErrorBinding;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbTextView;

import app.insets.ViewExtensions;
import statusbar.StatusBarUtil;
import app.ui.item.ItemView;

public final class ErrorDialogState extends ItemView {
    /**
     * Null until onViewReady finds every required child; onInitView checks it before use.
     */
    public LayoutCallbackDialogErrorBinding binding;

    @Override
    public final void onInitView(View view, Bundle bundle) {
        // A missing bundle or key becomes the empty string, and an empty message leaves the
        // subtitle as the layout defines it.
        String string = bundle != null ? bundle.getString("data") : null;
        if (string == null) {
            string = "";
        }
        if (!TextUtils.isEmpty(string)) {
            TextView messageText = null;
            LayoutCallbackDialogErrorBinding layoutCallbackDialogErrorBinding = this.binding;
            if (layoutCallbackDialogErrorBinding != null) {
                messageText = layoutCallbackDialogErrorBinding.tvDialogConfirmSubtitle;
            }
            if (messageText != null) {
                messageText.setText(string);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_callback_dialog_error;
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // i always holds the ID currently being looked up, so when a lookup returns null the
        // exception below names that view; a layout without the toolbar, for example, fails with
        // the toolbar's resource name.
        int i = R.id.layout_callback_back;
        DbImageView dbImageView = (DbImageView) ViewBindings.findChildViewById(view, i);
        if (dbImageView != null) {
            i = R.id.layout_callback_dialog_error_state_page_tag;
            DbTextView dbTextView = (DbTextView) ViewBindings.findChildViewById(view, i);
            if (dbTextView != null) {
                i = R.id.toolbar;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                if (frameLayout != null) {
                    i = R.id.tv_dialog_confirm_subtitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.tv_dialog_confirm_title;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            // The root itself must be a FrameLayout, or this cast throws
                            // ClassCastException.
                            FrameLayout frameLayout2 = (FrameLayout) view;
                            // Bound only after all five lookups succeed, so the field is never
                            // left holding a partial binding.
                            LayoutCallbackDialogErrorBinding layoutCallbackDialogErrorBinding = LayoutCallbackDialogErrorBinding.bind(view);
                            this.binding = layoutCallbackDialogErrorBinding;
                            // Every listener is throttled at 200 ms. A click on the root does
                            // nothing; the back icon and the tag text use modes 0 and 1, which both
                            // forward the root view.
                            ViewExtensions.setThrottledClickListener(frameLayout2, 200L, v -> { });
                            ViewExtensions.setThrottledClickListener(dbImageView, 200L, new StateClickListener(this, view, 0));
                            ViewExtensions.setThrottledClickListener(dbTextView, 200L, new StateClickListener(this, view, 1));
                            // Posted so the task runs on a later turn of the UI message queue,
                            // after this method has returned.
                            // The toolbar's padding is zeroed first, then the status bar's height
                            // is applied to it.
                            frameLayout2.post(() -> {
                                View toolbar = layoutCallbackDialogErrorBinding.toolbar;
                                toolbar.setPadding(0, 0, 0, 0);
                                StatusBarUtil.applyStatusBarPadding(toolbar);
                            });
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one lookup failed; getResourceName turns the stored ID into a readable
        // name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
