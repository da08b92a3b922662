/*
 * Reacts to focus changes on several inputs and updates the related UI for each. The kind given at
 * construction picks how the stored target is cast. The chat inputs refresh their loading view. A
 * rename dialog shows its clear button only while focused with text. A phone login field is
 * cleared once when a switch is pending. A search toolbar swaps its background. Any other kind
 * forwards the event to DateSelector.h.
 */
package app.chat.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.databinding.DialogRenameBinding;
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding;
import com.galtavo.transaient.databinding.ViewAiChatInputSceneViewBinding;
import com.galtavo.transaient.databinding.ViewAiChatInputViewBinding;
import com.galtavo.transaient.ui.chat.chat.view.AiChatInputLoadingView;
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextInputView;
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment;
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar;
import com.google.android.material.datepicker.DateSelector;
import com.zenderex.atmosphere.skin.R;
import app.drawable.DrawableBuilder;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;

/**
 * The target is an Object so that non-view values can be stored too, such as the EditText array
 * used by the default branch.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        boolean trueFlag = true;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AiChatTextInputView inputView = (AiChatTextInputView) target;
                int defaultValue = AiChatTextInputView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputView, "this$0");
                ViewAiChatInputViewBinding binding = inputView.binding;
                AiChatInputLoadingView loadingView = binding.inputLoadingView;
                CharSequence text = binding.editInput.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // The loading view gets both the focus state and whether the input has text. For
                // example, focus with an empty field passes (true, false).
                loadingView.updateVisibility(hasFocus, text.length() <= 0 ? false : trueFlag);
                return;
            }
            case 1: {
                AiChatSceneTextInputView inputView = (AiChatSceneTextInputView) target;
                int defaultValue = AiChatSceneTextInputView.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputView, "this$0");
                ViewAiChatInputSceneViewBinding binding = inputView.binding;
                AiChatInputLoadingView loadingView = binding.inputLoadingView;
                CharSequence text = binding.editInput.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // This repeats kind 0 for the scene input, which has its own binding class.
                loadingView.updateVisibility(hasFocus, text.length() <= 0 ? false : trueFlag);
                return;
            }
            case 2: {
                EditInfoDialog dialog = (EditInfoDialog) target;
                int defaultValue = EditInfoDialog.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                if (hasFocus) {
                    DialogRenameBinding binding = dialog.binding;
                    // The binding is expected to be set before focus events arrive. If it is still
                    // null, the lateinit accessor throws.
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The clear button is shown only when the field has focus and its text is
                    // non-empty. An empty name hides it even while the field is focused.
                    if (TextUtils.isEmpty(binding.editName.getText().toString())) {
                        DialogRenameBinding binding1 = dialog.binding;
                        if (binding1 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ViewExtensionsKt.hideView(binding1.clearView);
                    } else {
                        DialogRenameBinding binding1 = dialog.binding;
                        if (binding1 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ViewExtensionsKt.showView(binding1.clearView);
                    }
                } else {
                    // Losing focus always hides the clear button, whatever text remains.
                    DialogRenameBinding binding = dialog.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ViewExtensionsKt.hideView(binding.clearView);
                }
                return;
            }
            case 3: {
                PhoneFragment fragment = (PhoneFragment) target;
                int defaultValue = PhoneFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The field is cleared only on a focus gain while switchPending is set. Resetting
                // the flag means later focus gains keep what the user typed.
                if (hasFocus && fragment.switchPending) {
                    ((FragmentLoginPhoneBinding) fragment.getBinding()).editPhone.setText("");
                    fragment.switchPending = false;
                }
                return;
            }
            case 4: {
                SearchStatusBarToolbar toolbar = (SearchStatusBarToolbar) target;
                int defaultValue = SearchStatusBarToolbar.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toolbar, "this$0");
                if (hasFocus) {
                    View backgroundView = toolbar.binding.searchContainer;
                    DrawableBuilder builder = new DrawableBuilder();
                    // The focused style is a 12pt rounded rectangle with a 1pt primary-colour
                    // stroke over the container colour. Each value is converted to pixels through
                    // pt2Px.
                    builder.cornerRadius = (float) AdaptScreenUtils.pt2Px(12.0F);
                    builder.strokeColor = ResourceDisplayKt.getColor(R.color.colorprimary, toolbar.getContext());
                    builder.strokeWidth = (float) AdaptScreenUtils.pt2Px(1.0F);
                    builder.solidColor = ResourceDisplayKt.getColor(R.color.colorbgcontainer, toolbar.getContext());
                    // A new drawable is built on every focus gain rather than reused.
                    backgroundView.setBackground(builder.build());
                } else {
                    // On focus loss the toolbar restores its usual background through its own
                    // method, undoing the focused style above.
                    toolbar.applyBackgroundStyle();
                }
                return;
            }
            default:
                // Every kind from 5 upward casts the target to an EditText array, so callers using
                // this branch must pass such an array.
                DateSelector.h((EditText[]) target, view, hasFocus);
                return;
        }
    }
}
