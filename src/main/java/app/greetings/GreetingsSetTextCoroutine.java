package app.greetings;

import cg.v_2;

import com.galtavo.transaient.ui.main.chat.view.GreetingsTv;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * 在协程中为问候语控件设置文本
 */
public final class GreetingsSetTextCoroutine extends h_2 implements n_2 {

    /**
     * 类实例化后的注入参数
     */
    public final GreetingsTv textView;

    /**
     * 类实例化后的注入参数
     */
    public final String text;

    public GreetingsSetTextCoroutine(GreetingsTv textView,String text,f_2 continuation){
        super(2,continuation);
        this.textView=textView;
        this.text=text;
    }

    @Override
    public f_2 create(Object value, f_2 continuation) {
        return new GreetingsSetTextCoroutine(textView,text,continuation);
    }

    @Override
    public Object invoke(Object result, Object o) {
        return ((GreetingsSetTextCoroutine)create((a0_2) result,(f_2)o)).invokeSuspend(v_2.a);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 singletons=a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        textView.setText(text);
        return v_2.a;
    }
}
