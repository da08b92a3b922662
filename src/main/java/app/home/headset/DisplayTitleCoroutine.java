package app.home.headset;

import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

/**
 * Applies the view model's display title as the presenter's effect. The block has no suspension
 * point.
 */
public final class DisplayTitleCoroutine extends jg.h_2 implements qg.n_2 {
    public final EarphoneEQEntityInfoVm vm;
    public final SoundEffectBinder presenter;

    public DisplayTitleCoroutine(SoundEffectBinder soundEffectBinder, EarphoneEQEntityInfoVm earphoneEQEntityInfoVm, hg.f_2 continuation) {
        super(2, continuation);
        this.presenter = soundEffectBinder;
        this.vm = earphoneEQEntityInfoVm;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new DisplayTitleCoroutine(this.presenter, this.vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DisplayTitleCoroutine displayTitleCoroutine = (DisplayTitleCoroutine) create((fj.a0_2) obj, (hg.f_2) obj2);
        cg.v_2 unit = cg.v_2.a;
        // The invokeSuspend result is discarded, and Unit is returned because the block completes
        // in this single call.
        displayTitleCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        String displayTitle = this.vm.displayTitle();
        this.presenter.applyEffect(displayTitle);
        return cg.v_2.a;
    }
}
