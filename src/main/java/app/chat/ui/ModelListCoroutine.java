package app.chat.ui;

import com.galtavo.transaient.ui.chat.chat.view.AiModelView;

// ModelListCoroutine: calls renderSkills only if skills list wasn't loaded yet.
public final class ModelListCoroutine extends jg.h_2 implements qg.n_2 {
    public final AiModelView modelView;
    public final java.util.List models;

    public ModelListCoroutine(AiModelView modelView, java.util.List models, hg.f_2 continuation) {
        super(2, continuation);
        this.modelView = modelView;
        this.models = models;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new ModelListCoroutine(modelView, models, continuation);
    }

    /**
     * invoke returns the unit value whatever the body does.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ModelListCoroutine coroutine = (ModelListCoroutine) create((fj.a0_2) scope, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSuspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        AiModelView modelView = this.modelView;
        // Only a null skills field counts as not loaded; once set, even to an empty list, later
        // model lists are not rendered here.
        if (modelView.skills == null) {
            modelView.renderSkills(models);
        }
        return cg.v_2.a;
    }
}
