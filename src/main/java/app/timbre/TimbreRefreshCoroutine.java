package app.timbre;

import cg.v_2;

import com.galtavo.transaient.ui.set.timbre.TimbreActivity;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * 在协程中刷新音色列表并显示成功状态
 */
public final class TimbreRefreshCoroutine extends h_2 implements n_2 {

    /**
     * 类实例化后的注入参数
     */
    public final TimbreActivity activity;

    public TimbreRefreshCoroutine(TimbreActivity activity,f_2 continuation) {
        super(2, continuation);
        this.activity=activity;
    }

    @Override
        public f_2 create(Object value, f_2 continuation) {
        return new TimbreRefreshCoroutine(activity,continuation);
    }

    @Override
    public Object invoke(Object coroutine, Object continuation) {
        return ((TimbreRefreshCoroutine)create(((a0_2) coroutine),(f_2)continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 singletons=a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        TimbreActivity activity=this.activity;
        activity.adapter.notifyDataSetChanged();
        activity.showSuccess();
        return v_2.a;
    }
}
