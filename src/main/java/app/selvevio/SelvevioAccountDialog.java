/*
 * Bottom-anchored dialog that shows the bound account's mobile number and bind time and offers an
 * unbind button. onCreate inflates and checks the layout, fills both fields with the placeholder,
 * and starts a user-info query in the owning activity's lifecycle scope. The unbind button starts
 * a second request the same way. ShowAccountInfoCoroutine and UnbindCoroutine act on this dialog
 * with such results: the first refills the fields through bindAccountInfo, and the second
 * dismisses the dialog and runs scope. binding is set only in onCreate, so bindAccountInfo needs
 * the dialog to have been created.
 */
package app.selvevio;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.DialogSelvevioAccountBinding;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity;
import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.beauty.ResultKt;
import app.error.RequestHelper;
import app.insets.ViewExtensionsKt;
import java.util.Arrays;
import app.lifecycle.LifecycleScopes;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import text.regex.StringUtils2;

public final class SelvevioAccountDialog extends Dialog {
    public final FragmentActivity activity;
    public DialogSelvevioAccountBinding binding;
    /**
     * Callback run by UnbindCoroutine after a successful unbind, once the dialog is dismissed.
     */
    public final Function0 scope;
    /**
     * Text shown for a missing or blank value, computed once on first use and shared by both
     * fields.
     */
    public final Lazy placeholder = LazyKt.lazy(PlaceholderDashProvider.INSTANCE);
    public static final int DEFAULT_VALUE = 0;

    public SelvevioAccountDialog(SelvevioGuideActivity selvevioGuideActivity, Function0 multiActionLambda) {
        super(selvevioGuideActivity, com.talrefen.base.R.style.ViewerDialogBase);
        this.activity = selvevioGuideActivity;
        this.scope = multiActionLambda;
    }

    public final void bindAccountInfo(String mobile, String bindTime) {
        DialogSelvevioAccountBinding dialogSelvevioAccountBinding = this.binding;
        Lazy lazyValue = this.placeholder;
        // A null or blank mobile shows the placeholder.
        if (mobile != null) {
            if (!(!StringUtils2.isBlank(mobile))) {
                mobile = null;
            }
            if (mobile == null) {
                mobile = (String) lazyValue.getValue();
            }
        } else {
            mobile = (String) lazyValue.getValue();
        }
        dialogSelvevioAccountBinding.selvevioAccountValueMobile.setText(mobile);
        DialogSelvevioAccountBinding dialogSelvevioAccountBinding2 = this.binding;
        // A null or whitespace-only time trims to empty and keeps the placeholder.
        String trimmedTime = bindTime != null ? StringUtils2.trim(bindTime).toString() : null;
        String time = trimmedTime != null ? trimmedTime : "";
        String shownTime = (String) lazyValue.getValue();
        // A time that parses is shown as yyyy-MM-dd HH:mm in the default locale, whatever format
        // it arrived in.
        if (time.length() != 0) {
            // Try the known server formats in turn; if none parses, show the raw value cleaned up
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // DateFormat.parse(String) stops at the end of its pattern and ignores leftover text,
            // so the patterns run from longest to shortest. A shorter one tried first would accept
            // a longer value and drop its fraction, zone or seconds.
            Iterator it = Arrays.asList(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}).iterator();
            while (true) {
                if (!it.hasNext()) {
                    // Fallback: T is replaced by a space and a trailing Z is dropped.
                    shownTime = StringUtils2.removeSuffix("Z", StringUtils2.replace(time, "T", " ", false));
                    break;
                }
                String pattern = (String) it.next();
                try {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern, Locale.US);
                    // Strict parsing rejects out-of-range fields such as month 13 instead of
                    // rolling them over.
                    simpleDateFormat2.setLenient(false);
                    Date date = simpleDateFormat2.parse(time);
                    if (date == null) {
                        continue;
                    } else {
                        shownTime = simpleDateFormat.format(date);
                        break;
                    }
                } catch (Throwable th) {
                    // A parse failure is wrapped and discarded, and the loop tries the next
                    // pattern.
                    ResultKt.createFailure(th);
                }
            }
        }
        dialogSelvevioAccountBinding2.selvevioAccountValueTime.setText(shownTime);
    }

    @Override
    // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are looked up by hand. missingId always holds the id checked last, so the exception
        // below names the child that is missing.
        View viewInflate = getLayoutInflater().inflate(R.layout.dialog_selvevio_account, null, false);
        int missingId = R.id.selvevio_account_dialog_title;
        if (((DbTextView) ViewBindings.findChildViewById(viewInflate, missingId)) != null) {
            missingId = R.id.selvevio_account_unbind_btn;
            DbLinerLayout unbindButton = (DbLinerLayout) ViewBindings.findChildViewById(viewInflate, missingId);
            if (unbindButton != null) {
                missingId = R.id.selvevio_account_unbind_btn_icon;
                if (((DbImageView) ViewBindings.findChildViewById(viewInflate, missingId)) != null) {
                    missingId = R.id.selvevio_account_unbind_btn_text;
                    if (((DbTextView) ViewBindings.findChildViewById(viewInflate, missingId)) != null) {
                        missingId = R.id.selvevio_account_value_mobile;
                        DbTextView mobileText = (DbTextView) ViewBindings.findChildViewById(viewInflate, missingId);
                        if (mobileText != null) {
                            missingId = R.id.selvevio_account_value_time;
                            DbTextView timeText = (DbTextView) ViewBindings.findChildViewById(viewInflate, missingId);
                            if (timeText != null) {
                                // Title, icon and unbind text are only checked for presence; the
                                // binding keeps the root, the unbind button and the two value
                                // texts.
                                this.binding = new DialogSelvevioAccountBinding((DbLinerLayout) viewInflate, unbindButton, mobileText, timeText);
                                setContentView(viewInflate);
                                setCancelable(true);
                                setCanceledOnTouchOutside(true);
                                Window window = getWindow();
                                if (window != null) {
                                    // Full width, wrap-content height, pinned to the bottom on a
                                    // transparent window background.
                                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    window.setGravity(Gravity.BOTTOM);
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                }
                                // Placeholders show until the query's result arrives.
                                bindAccountInfo(null, null);
                                // The query runs in the activity's lifecycle scope, not the
                                // dialog's, so it can finish after the dialog closes; the result
                                // handlers check isShowing for that case.
                                RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(this.activity), (scope, continuation) -> SelvevioQueryUserInfoCoroutineKt.SelvevioQueryUserInfoCoroutine(scope, this, continuation));
                                DialogSelvevioAccountBinding dialogSelvevioAccountBinding = this.binding;
                                DbLinerLayout selvevioAccountUnbindBtn = dialogSelvevioAccountBinding.selvevioAccountUnbindBtn;
                                // The click is throttled with an interval of 200 so rapid taps do
                                // not start several unbind requests; each accepted tap launches
                                // its request in the activity's lifecycle scope.
                                ViewExtensionsKt.setThrottledClickListener(selvevioAccountUnbindBtn, 200L, view -> RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(this.activity), (scope, continuation) -> SelvevioUnbindCoroutineKt.SelvevioUnbindCoroutine(scope, this, continuation)));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; the message names the resource of missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }
}
