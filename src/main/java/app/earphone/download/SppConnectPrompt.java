/*
 * A coroutine body that shows a fixed toast asking for an SPP connection, then completes with Unit
 * without ever suspending. It captures no state, so create ignores its value argument and builds a
 * fresh instance. Invoke builds one and runs it at once.
 */
package app.earphone.download;

import app.beauty.ResultKt;
import app.insets.ViewExtensionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SppConnectPrompt extends SuspendLambda implements Function2<Object, Object, Object> {
   public SppConnectPrompt(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Arity 2 matches the scope and continuation that invoke takes.
      Continuation continuation = new SppConnectPrompt(2, completion);
      return continuation;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SppConnectPrompt)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
  public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      ViewExtensionsKt.showToast("请先连接 SPP");
      return Unit.INSTANCE;
   }
}
