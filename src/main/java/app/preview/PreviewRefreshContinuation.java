/*
 * Coroutine body that refreshes the preview pager after its image list changes. invoke builds a
 * fresh copy through create and runs invokeSuspend once with Unit. invokeSuspend rethrows a failed
 * resume value and notifies the adapter of a full data change. It then either finishes the
 * activity when images is empty, or posts a UiTaskRunnable carrying position to the viewPager. The
 * body never suspends, so its result is returned straight away.
 */
package app.preview;

import app.ui.dispatch.UiTaskRunnable;

import kotlin.Unit;

import com.galtavo.transaient.databinding.ActivityPreviewImageViewBinding;
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

public final class PreviewRefreshContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final PreviewImageViewActivity activity;

    public final int position;

    public PreviewRefreshContinuation(PreviewImageViewActivity previewImageViewActivity, int i10, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = previewImageViewActivity;
        this.position = i10;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PreviewRefreshContinuation(this.activity, this.position, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PreviewRefreshContinuation) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is thrown here, before any UI is touched.
        app.beauty.ResultKt.throwOnFailure(obj);
        PreviewImageViewActivity previewImageViewActivity = this.activity;
        // This runs before the empty check, so the adapter is refreshed in both branches.
        previewImageViewActivity.adapter.notifyDataSetChanged();
        Object result;
        // Closes the preview once no image is left, else moves the pager to the given position.
        if (previewImageViewActivity.images.isEmpty()) {
            previewImageViewActivity.finish();
            result = Unit.INSTANCE;
        } else {
            // post defers the move to a later pass of the UI thread. The coroutine's result here
            // is the Boolean returned by post rather than Unit.
            result = ((ActivityPreviewImageViewBinding) previewImageViewActivity.getBinding()).viewPager.post(new UiTaskRunnable(this.position, previewImageViewActivity));
        }
        return result;
    }
}
