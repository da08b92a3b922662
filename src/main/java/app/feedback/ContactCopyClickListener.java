/*
 * Copies a contact value from the contact us screen to the clipboard and confirms it with a toast.
 * The text is read from the activity's binding at click time, so whatever the row shows at that
 * moment is what gets copied, such as values filled in by LoadContactUsJob.
 */
package app.feedback;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityContactUsBinding;
import com.galtavo.transaient.ui.set.ContactUsActivity;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 copies the phone value and any other value copies the email value, both taken
 * from the text shown on screen.
 */
public final class ContactCopyClickListener implements View.OnClickListener {
    public final int action;
    public final ContactUsActivity activity;

    public ContactCopyClickListener(ContactUsActivity contactUsActivity, int action) {
        this.action = action;
        this.activity = contactUsActivity;
    }

    @Override
    public final void onClick(View view) {
        ContactUsActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultValue = ContactUsActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // getBinding is cast to the contact us binding, and toString turns the displayed
                // CharSequence into the copied string.
                String text = ((ActivityContactUsBinding) activity.getBinding()).textViewPhoneValue.getText().toString();
                // An empty field, such as a row the loader never filled, copies nothing and shows
                // no toast, so the clipboard keeps its previous content.
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e));
                    return;
                }
                return;
            }
            default: {
                int defaultValue = ContactUsActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Mirrors the phone branch but reads the email value view, with the same
                // empty-text rule and the same confirmation string.
                String text = ((ActivityContactUsBinding) activity.getBinding()).textViewEmailValue.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtils.copyText(text);
                    ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.copied_to_clipboard_4fb42e));
                    return;
                }
                return;
            }
        }
    }
}
