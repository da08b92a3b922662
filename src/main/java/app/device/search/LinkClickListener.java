/*
 * One click listener class serves four buttons of the link fragment, and the index picks the
 * action. Indexes 0 and 1 save the first or second colour option. Index 2 launches a coroutine
 * that opens the user manual. Any other index starts the main screen through the router and runs
 * LinkFragmentAction type 1 once navigation has happened.
 */
package app.device.search;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

import device.color.DeviceColor;
import app.error.RequestHelperKt;
import app.lifecycle.LifecycleScopes;

public final class LinkClickListener implements View.OnClickListener {

    public final int index;
    public final LinkFragment fragment;

    public LinkClickListener(LinkFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = LinkFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // getOrNull returns null when the list has fewer entries, so the click does
                // nothing if that colour option is absent.
                DeviceColor firstItem = kotlin.collections.CollectionsKt.getOrNull(this.fragment.getColorOptions(), 0);
                if (firstItem != null) {
                    this.fragment.saveSelectedColor(firstItem);
                }
                return;
            case 1:
                int i2 = LinkFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                DeviceColor secondItem = kotlin.collections.CollectionsKt.getOrNull(this.fragment.getColorOptions(), 1);
                if (secondItem != null) {
                    this.fragment.saveSelectedColor(secondItem);
                }
                return;
            case 2:
                int i3 = LinkFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // The coroutine is launched in the fragment's lifecycle scope instead of running
                // the opener directly from the click.
                RequestHelperKt.launchDefault(LifecycleScopes.lifecycleScope(this.fragment), (scope, continuation) -> UserManualOpenerKt.openUserManual(this.fragment, continuation));
                return;
            default:
                int i4 = LinkFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                RouterInterceptor interceptor = ServiceHub.INSTANCE.getRouter();
                LinkBuilder builder = LinkBuilder.builder(this.fragment.getContext())
                        .setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/main"))
                        .setRouterGoAfterCallback(() -> new LinkFragmentAction(this.fragment, 1).run());
                // Throws NullPointerException if the builder chain returned null, before the
                // launcher is started.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "setRouterGoAfterCallback(...)");
                interceptor.startLauncher(builder);
                return;
        }
    }

}
