/*
 * Links the multilingual dialog's TabLayout to its ViewPager2 through a TabLayoutMediator and
 * attaches it. The list given at construction is passed, together with 13, into the object placed
 * in the mediator's tab-configuration argument. Both views are dialog properties that must already
 * be assigned before this runs. Otherwise it throws an uninitialized-property error naming the
 * missing view.
 */
package app.audio.dialog;

import androidx.viewpager2.widget.ViewPager2;

import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class TabSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioTranscriptionMultilingualDialog dialog;
    public final List list;

    public TabSetupCoroutine(AudioTranscriptionMultilingualDialog audioTranscriptionMultilingualDialog, List list, Continuation continuation) {
        super(2, continuation);
        dialog = audioTranscriptionMultilingualDialog;
        this.list = list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TabSetupCoroutine(dialog, list, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TabSetupCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AudioTranscriptionMultilingualDialog dialog1 = dialog;
        TabLayout tabLayout = dialog1.tabLayout;
        // The intrinsic call throws by itself, so the throw null after it is never reached.
        if (tabLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            throw null;
        }
        ViewPager2 viewPager2 = dialog1.viewPager;
        if (viewPager2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        List list = this.list;
        // attach needs the pager to already have an adapter, and throws if it does not.
        new TabLayoutMediator(tabLayout, viewPager2, new androidx.core.app.g_2(list, 13)).attach();
        return Unit.INSTANCE;
    }
}
