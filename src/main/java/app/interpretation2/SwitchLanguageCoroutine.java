/*
 * Coroutine body that pushes a chosen language pair into a SwitchLanguageView: the from language
 * goes to its from selector and the to language to its to selector. It never suspends, so a single
 * invokeSuspend call does all the work. create copies the captured view and languages onto a new
 * instance bound to the given continuation, and invoke runs that copy.
 */
package app.interpretation2;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.SwitchLanguageView;
import com.galtavo.transaient.view.SelectLanguageView;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

public final class SwitchLanguageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SwitchLanguageView view;
    public final LanguageBean fromLanguage;
    public final LanguageBean toLanguage;

    public SwitchLanguageCoroutine(SwitchLanguageView switchLanguageView, LanguageBean languageBean, LanguageBean languageBean2, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.view = switchLanguageView;
        this.fromLanguage = languageBean;
        this.toLanguage = languageBean2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LanguageBean languageBean = this.fromLanguage;
        LanguageBean languageBean2 = this.toLanguage;
        return new SwitchLanguageCoroutine(this.view, languageBean, languageBean2, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        SwitchLanguageCoroutine coroutine = (SwitchLanguageCoroutine) create((CoroutineScope) object, (Continuation) object2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped and Unit is returned, which is also the value
        // invokeSuspend yields.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SwitchLanguageView switchLanguageView = this.view;
        SelectLanguageView fromView = switchLanguageView.getFromLanguageView();
        // Both selector views and toLanguage must be non-null or these checks throw; fromLanguage
        // is passed to setLanguage unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNull(fromView);
        fromView.setLanguage(this.fromLanguage);
        SelectLanguageView selectLanguageView = switchLanguageView.getToLanguageView();
        kotlin.jvm.internal.Intrinsics.checkNotNull(selectLanguageView);
        LanguageBean languageBean = this.toLanguage;
        kotlin.jvm.internal.Intrinsics.checkNotNull(languageBean);
        selectLanguageView.setLanguage(languageBean);
        return Unit.INSTANCE;
    }
}
