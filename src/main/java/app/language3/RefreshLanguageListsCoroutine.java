package app.language3;

import cg.q_2;
import cg.v_2;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.language.LanguageActivity;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import java.util.List;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Fills the language adapter from lists.a and the navigation adapter from lists.b, then shows the
 * loaded state.
 */
public final class RefreshLanguageListsCoroutine extends h_2 implements n_2
{
    public RefreshLanguageListsCoroutine(LanguageActivity activity, q_2 lists, LanguageBean bean, f_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.lists = lists;
        this.bean = bean;
    }

    public final LanguageBean bean;
    public final q_2 lists;
    public final LanguageActivity activity;
    @Override
    public final f_2 create(Object value, f_2 completion) {
        q_2 localPair = lists;
        LanguageBean localBean = bean;
        return new RefreshLanguageListsCoroutine(activity, localPair, localBean, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        RefreshLanguageListsCoroutine coroutine = (RefreshLanguageListsCoroutine) create((a0_2) value, (f_2) completion);
        v_2 localUnit = v_2.a;
        coroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspendFlag = a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        LanguageActivity localActivity = activity;
        // lists.a and lists.b must be Lists, or the casts throw.
        localActivity.mAdapter.setItems((List) lists.a);
        LanguageBean localBean = bean;
        // Selection runs only after the new items are set. A null bean leaves the selection alone.
        if (localBean != null) {
            localActivity.mAdapter.selectBean(localBean);
        }
        localActivity.mNavigationAdapter.setItems((List) lists.b);
        // Both adapters are refreshed only after both item lists are replaced.
        localActivity.mAdapter.notifyDataSetChanged();
        localActivity.mNavigationAdapter.notifyDataSetChanged();
        localActivity.showSuccess();
        // Posting defers selecting navigation item 0 until after this pass, once the new items are
        // in place.
        localActivity.binding.navigationBar.post(new LanguageActivityRunnable(localActivity, 1));
        return v_2.a;
    }
}
