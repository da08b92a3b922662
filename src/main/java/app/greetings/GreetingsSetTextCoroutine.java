/*
 * Sets a fixed text on a GreetingsTv inside a coroutine, written as a Kotlin suspend lambda that
 * takes the coroutine scope and a continuation. invoke builds a fresh instance through create and
 * runs invokeSuspend on it. invokeSuspend rethrows any failure it is given and otherwise calls
 * setText without ever suspending.
 */
package app.greetings;

import kotlin.Unit;

import com.galtavo.transaient.ui.main.chat.view.GreetingsTv;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

/**
 * 在协程中为问候语控件设置文本
 */
public final class GreetingsSetTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * 类实例化后的注入参数
     */
    public final GreetingsTv textView;

    /**
     * 类实例化后的注入参数
     */
    public final String text;

    public GreetingsSetTextCoroutine(GreetingsTv textView,String text,Continuation continuation){
        // Arity 2 matches the two arguments of Function2, the scope and the continuation.
        super(2,continuation);
        this.textView=textView;
        this.text=text;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // Each run gets its own instance bound to the given continuation, carrying over the
        // captured view and text. The scope value is not stored.
        return new GreetingsSetTextCoroutine(textView,text,continuation);
    }

    @Override
    public Object invoke(Object result, Object o) {
        return ((GreetingsSetTextCoroutine)create((CoroutineScope) result,(Continuation)o)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons singletons=CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if result carries a failure, so setText runs only on a successful resumption.
        ResultKt.throwOnFailure(result);
        textView.setText(text);
        return Unit.INSTANCE;
    }
}
