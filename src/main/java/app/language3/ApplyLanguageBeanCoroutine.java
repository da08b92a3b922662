package app.language3;

import cg.v_2;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.language.LanguageActivity;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Coroutine body that shows bean in the activity's language view.
 */
public final class ApplyLanguageBeanCoroutine extends h_2 implements n_2
{
    public ApplyLanguageBeanCoroutine(LanguageActivity activity, LanguageBean bean, f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.bean = bean;
    }

    public final LanguageActivity activity;
    public final LanguageBean bean;
    @Override
    public final f_2 create(Object value, f_2 completion) {
        return new ApplyLanguageBeanCoroutine(activity, bean, completion);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call runs a fresh copy from create right away. value must be an a0_2 or null, or
        // the cast throws.
        ApplyLanguageBeanCoroutine coroutine = (ApplyLanguageBeanCoroutine) create((a0_2) value, (f_2) continuation);
        v_2 localUnit = v_2.a;
        coroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspendFlag = a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        // bean is fixed at construction, so every copy from create shows the same bean.
        activity.binding.languageView.setLanguage(bean);
        return v_2.a;
    }
}
