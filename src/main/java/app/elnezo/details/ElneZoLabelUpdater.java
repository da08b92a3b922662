/*
 * A coroutine body that updates the label area of an ElneZoDetailsActivity from two captured
 * values, hideLabel and label. Calling invoke builds a fresh copy through create and runs
 * invokeSuspend on it straight away; the body has no suspension points, so it finishes in that one
 * call. When hideLabel is true, only the container is hidden. Otherwise an empty label shows the
 * image view and makes the text view invisible, while a non-empty label does the reverse and puts
 * the text into the text view.
 */
package app.elnezo.details;

import android.widget.FrameLayout;

import androidx.emoji.widget.EmojiTextView;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import com.galtavo.transaient.databinding.ActivityElneZoDeatilsBinding;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import com.galtavo.transaient.ui.view.DbImageView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class ElneZoLabelUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ElneZoDetailsActivity activity;
    public final boolean hideLabel;
    public final String label;

    public ElneZoLabelUpdater(ElneZoDetailsActivity elneZoDetailsActivity, boolean hideLabel, String label, Continuation continuation) {
        // The arity 2 matches the Function2 interface, whose invoke takes the scope and the
        // continuation.
        super(2, continuation);
        this.activity = elneZoDetailsActivity;
        this.hideLabel = hideLabel;
        this.label = label;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // This copies the captured activity, flag and text onto the new continuation, so each run
        // starts from the same inputs.
        return new ElneZoLabelUpdater(this.activity, this.hideLabel, this.label, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ElneZoLabelUpdater elneZoLabelUpdater = (ElneZoLabelUpdater) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded; invoke always reports Unit.
        elneZoLabelUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int i = ElneZoDetailsActivity.defaultValue;
        ElneZoDetailsActivity elneZoDetailsActivity = this.activity;
        FrameLayout frameLayout = ((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).labelContainer;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "labelContainer");
        // The container is visible exactly when hideLabel is false. The inner views are only
        // adjusted in that case, so a hidden label leaves them as they were.
        ViewExtensionsKt.setViewVisible(frameLayout, !this.hideLabel);
        if (!this.hideLabel) {
            // The label must be non-null, because length() is called on it without a check.
            CharSequence charSequence = this.label;
            // With an empty label, for example "", the image view is shown and the text view
            // becomes invisible, so no blank text is displayed.
            if (charSequence.length() == 0) {
                ViewExtensionsKt.showView(((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelView);
                EmojiTextView emojiTextView = ((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelTv;
                Intrinsics.checkNotNullExpressionValue(emojiTextView, "activityElneZoDeatilsLabelTv");
                ViewExtensionsKt.makeInvisible(emojiTextView);
            } else {
                // With a non-empty label, for example "Work", the image view becomes invisible and
                // the text view is shown with "Work" set on it.
                DbImageView dbImageView = ((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelView;
                Intrinsics.checkNotNullExpressionValue(dbImageView, "activityElneZoDeatilsLabelView");
                ViewExtensionsKt.makeInvisible(dbImageView);
                ViewExtensionsKt.showView(((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelTv);
                ((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelTv.setText(charSequence);
            }
        }
        return Unit.INSTANCE;
    }
}
