/*
 * Applies the outcome of an agent-config request to the guide screen in a coroutine body that
 * never suspends. The captured result decides the branch. A success shows the config's banner and
 * QR images, then shows bound or unbound buttons from the config's flag. A failure clears both
 * images and shows a toast. create makes a fresh copy holding the same activity, config and result
 * for each continuation, and invoke runs that copy's invokeSuspend at once.
 */
package app.selvevio;

import kotlin.Unit;
import kotlin.Result.Failure;
import com.galtavo.entity.chat.SelvevioAgentConfigData;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivitySelvevioGuideBinding;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity;
import kotlinx.coroutines.CoroutineScope;
import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import app.beauty.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.Objects;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AgentConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelvevioGuideActivity activity;
    public final SelvevioAgentConfigData config;
    /**
     * Kotlin Result from the request; here only its Failure check is used, and the data itself
     * comes through config.
     */
    public final Object result;

    public AgentConfigCoroutine(Object result, SelvevioGuideActivity selvevioGuideActivity, SelvevioAgentConfigData selvevioAgentConfigData, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.activity = selvevioGuideActivity;
        this.config = selvevioAgentConfigData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SelvevioGuideActivity selvevioGuideActivity = this.activity;
        SelvevioAgentConfigData selvevioAgentConfigData = this.config;
        return new AgentConfigCoroutine(this.result, selvevioGuideActivity, selvevioAgentConfigData, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope it receives; the cast only checks the argument's type.
        AgentConfigCoroutine agentConfigCoroutineCreate = (AgentConfigCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        agentConfigCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only a Failure counts as failed: a success whose config is null still takes the success
        // branch, loading no images and ending in the unbound state.
        boolean succeeded = !(this.result instanceof Failure);
        SelvevioGuideActivity selvevioGuideActivity = this.activity;
        if (succeeded) {
            SelvevioAgentConfigData selvevioAgentConfigData = this.config;
            selvevioGuideActivity.loadBanners(selvevioAgentConfigData != null ? selvevioAgentConfigData.getBannerImg() : null, selvevioAgentConfigData != null ? selvevioAgentConfigData.getQrCodeImg() : null);
            // Comparing with Boolean.TRUE makes a false or null flag, or a null config, count as
            // unbound.
            if (Objects.equals(selvevioAgentConfigData != null ? selvevioAgentConfigData.getSelvevio() : null, Boolean.TRUE)) {
                // bindState is what GuideClickListener checks before opening the scanner, so it
                // changes together with the buttons.
                selvevioGuideActivity.bindState = BindState.BOUND;
                ViewExtensionsKt.hideView(((ActivitySelvevioGuideBinding) selvevioGuideActivity.getBinding()).selvevioGuidePrimaryBtn);
                ViewExtensionsKt.showView(((ActivitySelvevioGuideBinding) selvevioGuideActivity.getBinding()).selvevioGuideAccountBtn);
            } else {
                selvevioGuideActivity.setUnboundState();
            }
        } else {
            selvevioGuideActivity.loadBanners(null, null);
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_agent_config_failed));
        }
        return Unit.INSTANCE;
    }
}
