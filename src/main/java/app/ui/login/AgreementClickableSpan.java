/*
 * Makes a span clickable so that tapping it opens one of three agreement routes, chosen by
 * spanType: 0 opens the user agreement, 1 the privacy agreement, and any other value the member
 * agreement. Each click launches the matching routing suspend function on the shared ServiceHub
 * coroutine scope through RequestHelper.launchDefault, and passes the clicked widget along. So
 * onClick returns at once while the routing runs inside the coroutine.
 */
package app.ui.login;

import android.text.style.ClickableSpan;
import android.view.View;

import app.error.RequestHelper;
import app.pay.ui.MemberAgreementRouteCoroutineKt;

import com.galtavo.transaient.ServiceHub;

public final class AgreementClickableSpan extends ClickableSpan {
    /**
     * Fixed at construction; AgreementSpans creates spans with types 0 and 1.
     */
    public final int spanType;

    public AgreementClickableSpan(int i) {
        this.spanType = i;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        switch (this.spanType) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "widget");
                RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), (scope, continuation) -> UserAgreementRouterKt.routeUserAgreement(view, continuation));
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "widget");
                RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), (scope, continuation) -> PrivacyAgreementRouterKt.routePrivacyAgreement(view, continuation));
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "widget");
                RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), (scope, continuation) -> MemberAgreementRouteCoroutineKt.memberAgreementRouteCoroutine(view, continuation));
                return;
        }
    }
}
