/*
 * Adds a fetched bitmap to the pay picture list of a VIP list fragment, in a single-step Kotlin
 * suspend lambda. The captured value is a Kotlin Result in boxed form, and a failure or a null
 * value adds nothing. Any other value is taken as a Bitmap and appended to the fragment's
 * activityPayPicList layout through addDbImageView.
 */
package app.pay2;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import kotlin.Result.Failure;
import kotlin.Unit;

import com.galtavo.transaient.databinding.FragmentVipLayoutBinding;
import com.galtavo.transaient.ui.pay.VipListFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.beauty.ResultKt;

import app.order.ActionLambda;

import app.insets.ViewExtensionsKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ShowPayPicsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the bitmap itself, null or a Result.Failure; any other type makes the Bitmap cast in
     * invokeSuspend throw ClassCastException.
     */
    public final Object bitmapResult;
    public final VipListFragment fragment;

    public ShowPayPicsCoroutine(Object bitmapResult, VipListFragment vipListFragment, Continuation continuation) {
        super(2, continuation);
        this.bitmapResult = bitmapResult;
        this.fragment = vipListFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each start builds a new instance with the same bitmap and fragment, bound to the new
        // completion.
        ShowPayPicsCoroutine showPayPicsCoroutine = new ShowPayPicsCoroutine(this.bitmapResult, this.fragment, completion);
        return showPayPicsCoroutine;
    }

    @Override // routing.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowPayPicsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the fragment's views are touched.
        ResultKt.throwOnFailure(obj);
        Object bitmapResult = this.bitmapResult;
        // a failed result carries no bitmap
        if (bitmapResult instanceof Failure) {
            bitmapResult = null;
        }
        final Bitmap bitmap = (Bitmap) bitmapResult;
        if (bitmap != null) {
            int i = VipListFragment.initialPosition;
            // Needs getBinding to return a FragmentVipLayoutBinding; any other binding type fails
            // this cast.
            LinearLayout linearLayout = ((FragmentVipLayoutBinding) this.fragment.getBinding()).activityPayPicList;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "activityPayPicList");
            ViewExtensionsKt.addDbImageView(linearLayout, new ActionLambda(bitmap, 5));
        }
        return Unit.INSTANCE;
    }
}
