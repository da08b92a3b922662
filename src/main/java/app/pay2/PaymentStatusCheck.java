/*
 * Handles the outcome of a payment in a single-step Kotlin suspend lambda, with the same branches
 * as CheckPaymentResult. The default idle result dismisses the loading dialog, and a Failed result
 * also shows its message in a toast. Idle.EMPTY means the payment state must be checked, so the
 * dialog text is updated and the order from the selection state is queried. Any other result does
 * nothing and returns Unit.
 */
package app.pay2;

import android.app.Dialog;

import kotlin.Unit;

import com.galtavo.entity.pay.OrderInfoBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.base.BaseLoadingDialog;
import com.galtavo.transaient.ui.pay.PayActivity;
import com.zenderex.loading.dialog.LoadingDialog;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.reflect.CompatUtils;

import app.payment.Failed;
import app.payment.Idle;
import app.payment.PayResult;

import app.insets.ViewExtensionsKt;

import app.beauty.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.flags.BleFeatureFlags;

import kotlin.jvm.functions.Function2;

public final class PaymentStatusCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PayResult result;
    public final PayActivity activity;
    /**
     * Cast to PaySelectionState only on the Idle.EMPTY branch, so any other state type fails there
     * with ClassCastException.
     */
    public final PayFlowState payState;

    public PaymentStatusCheck(PayResult payResult, PayActivity payActivity, PayFlowState payFlowState, Continuation continuation) {
        super(2, continuation);
        this.result = payResult;
        this.activity = payActivity;
        this.payState = payFlowState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // A new instance per start keeps each run tied to its own completion while reusing the
        // captured result, activity and state.
        PaymentStatusCheck paymentStatusCheck = new PaymentStatusCheck(this.result, this.activity, this.payState, completion);
        return paymentStatusCheck;
    }

    @Override // routing.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentStatusCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here before any branch runs.
        ResultKt.throwOnFailure(obj);
        Idle i = Idle.DEFAULT;
        PayResult result = this.result;
        if (kotlin.jvm.internal.Intrinsics.areEqual(result, i)) {
            LoadingDialog.dismiss();
        } else if (result instanceof Failed) {
            LoadingDialog.dismiss();
            ViewExtensionsKt.showToast(((Failed) result).message);
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(result, Idle.EMPTY)) {
            Dialog dialog = null;
            Dialog dialog2 = null;
            // The activity may have no loading dialog, or one holding a different Dialog type. In
            // both cases setMessage is skipped, but queryOrder still runs.
            LoadingDialog loadingDialog = this.activity.mLoadingDialog;
            if (loadingDialog != null) {
                dialog2 = loadingDialog.getDialog();
            }
            if (dialog2 instanceof BaseLoadingDialog) {
                dialog = dialog2;
            }
            BaseLoadingDialog baseLoadingDialog2 = (BaseLoadingDialog) dialog;
            if (baseLoadingDialog2 != null) {
                baseLoadingDialog2.setMessage(CompatUtils.getStringRes(R.string.check_payment_result_49437e));
            }
            OrderInfoBean orderInfoBean = ((PaySelectionState) this.payState).orderInfo;
            // Throws NullPointerException rather than passing a null order to queryOrder.
            kotlin.jvm.internal.Intrinsics.checkNotNull(orderInfoBean);
            BleFeatureFlags.queryOrder(orderInfoBean);
        }
        return Unit.INSTANCE;
    }
}
