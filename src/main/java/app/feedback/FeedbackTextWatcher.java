/*
 * Keeps the problem feedback screen in step with typing. On each text change it updates the length
 * counter against the activity's maxLength and switches the counter and label colors between
 * normal and over-limit states. It also enables itemViewLogoutLogout only when there is text. Only
 * onTextChanged does any work, while the before and after callbacks are empty. Every view is
 * fetched again through the activity's binding on each call.
 */
package app.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityProblemFeedBackBinding;
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity;
import com.galtavo.transaient.ui.base.BaseLoadingDialog;
import com.zenderex.loading.dialog.LoadingDialog;

import loading.LoadingStyle;

import app.insets.ResourceDisplayKt;
import app.reflect.CompatUtils;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackTextWatcher implements TextWatcher {
    public final ProblemFeedbackActivity activity;

    public FeedbackTextWatcher(ProblemFeedbackActivity problemFeedbackActivity) {
        this.activity = problemFeedbackActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int colorRes;
        int length;
        // A null sequence counts as length 0, which gives the empty-state colors and a disabled
        // itemViewLogoutLogout.
        if (charSequence != null) {
            length = charSequence.length();
        } else {
            length = 0;
        }
        int defaultValue = ProblemFeedbackActivity.defaultValue;
        ProblemFeedbackActivity problemFeedbackActivity = this.activity;
        TextView textView = ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars;
        int maxLength = problemFeedbackActivity.maxLength;
        // The counter reads length slash limit, so 12 characters against a limit of 500 would show
        // 12/500.
        textView.setText(length + "/" + maxLength);
        // At or over the limit, editing stays enabled so the text can be shortened, the counter
        // takes the error color and shakes, and a dialog shows the limit message.
        if (length >= maxLength) {
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars.setSelected(false);
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).editTextFeedbackContent.setEnabled(true);
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars.setTextColor(ResourceDisplayKt.getColor(R.color.colorerror, null));
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewProblemDescriptionLabel.setTextColor(ResourceDisplayKt.getColor(R.color.colortexttertiary, null));
            TextView textView2 = ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars;
            Intrinsics.checkNotNullExpressionValue(textView2, "textViewRemainingChars");
            // short horizontal shake of the counter
            TranslateAnimation translateAnimation = new TranslateAnimation(-5.0f, 5.0f, 0.0f, 0.0f);
            // The counter moves from -5 to 5 pixels on x. Repeat mode 2 is reverse, so 5 repeats
            // give 6 passes of 50 ms, about 300 ms in all. fillAfter false puts the counter back
            // in place afterwards.
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setRepeatMode(2);
            translateAnimation.setRepeatCount(5);
            translateAnimation.setFillAfter(false);
            translateAnimation.setDuration(50L);
            textView2.startAnimation(translateAnimation);
            // A dialog is created and shown on every text change at or past the limit, not only on
            // the first crossing.
            LoadingDialog loadingDialog = LoadingDialog.create(problemFeedbackActivity, LoadingStyle.DEFAULT);
            String message = CompatUtils.getStringRes(R.string.the_maximum_word_count_limit_has_been_reached_and_input_19ccae);
            // setMessage exists only on BaseLoadingDialog, so a dialog of any other type is shown
            // without the limit message.
            if (loadingDialog.getDialog() instanceof BaseLoadingDialog) {
                ((BaseLoadingDialog) loadingDialog.getDialog()).setMessage(message);
            }
            loadingDialog.show();
        } else {
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars.setSelected(true);
            TextView textView3 = ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewRemainingChars;
            // Below the limit the counter is tertiary when empty and primary once there is text.
            // The label goes back to primary, undoing the over-limit colors.
            if (length == 0) {
                colorRes = R.color.colortexttertiary;
            } else {
                colorRes = R.color.colortextprimary;
            }
            textView3.setTextColor(ResourceDisplayKt.getColor(colorRes, null));
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).textViewProblemDescriptionLabel.setTextColor(ResourceDisplayKt.getColor(R.color.colortextprimary, null));
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).editTextFeedbackContent.setEnabled(true);
        }
        // This check is independent of the limit check, so any non-empty text enables
        // itemViewLogoutLogout, including text at or over the limit.
        if (length > 0) {
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).itemViewLogoutLogout.setEnabled(true);
        } else {
            ((ActivityProblemFeedBackBinding) problemFeedbackActivity.getBinding()).itemViewLogoutLogout.setEnabled(false);
        }
    }
}
