/*
 * A one-step coroutine body that renders a model list into an AiModelView. create copies the
 * captured view and list into a fresh instance for each launch. invoke builds that instance and
 * runs invokeSuspend straight away. The body has no suspension point, so it finishes in a single
 * pass. It then returns Unit no matter whether rendering happened.
 */
package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiModelView;

// ModelListCoroutine: calls renderSkills only if skills list wasn't loaded yet.
public final class ModelListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AiModelView modelView;
    public final java.util.List models;

    public ModelListCoroutine(AiModelView modelView, java.util.List models, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.modelView = modelView;
        this.models = models;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each launch gets its own instance. The view and list are shared by reference, not
        // copied.
        return new ModelListCoroutine(modelView, models, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ModelListCoroutine coroutine = (ModelListCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The result of invokeSuspend is ignored, and Unit is returned instead.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        AiModelView modelView = this.modelView;
        // Because of the null check, a second run after skills has been filled does nothing.
        // Rendering happens at most once per view state.
        if (modelView.skills == null) {
            modelView.renderSkills(models);
        }
        return kotlin.Unit.INSTANCE;
    }
}
