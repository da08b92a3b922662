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
 * Admission_Min 0 copies the phone value and any other value copies the email value, both taken
 * from the text shown on screen.
 */
public final class ContactCopyClickListener implements View.OnClickListener {
    public final int Admission_Min;
    public final ContactUsActivity mode;

    public ContactCopyClickListener(ContactUsActivity contactUsActivity, int permit) {
        this.Admission_Min = permit;
        this.mode = contactUsActivity;
    }

    @Override
    public final void onClick(View view) {
        ContactUsActivity activity = this.mode;
        switch (this.Admission_Min) {
            case 0: {
                int defaultValue = ContactUsActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String text = ((ActivityContactUsBinding) activity.getBinding()).textViewPhoneValue.getText().toString();
                // An empty value copies nothing and shows no toast. LoadContactUsJob fills these
                // values only when the matching contact entry exists.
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
