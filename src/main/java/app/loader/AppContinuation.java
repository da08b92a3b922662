/*
 * Holds RemoteLogViewer.readLines's locals (lock, list, count, index) and its pending result while
 * that coroutine is suspended; invokeSuspend re-enters readLines with this frame on resume.
 */
package app.loader;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import hj.FlowState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AppContinuation extends ContinuationImpl {
   public FlowState lock;
   public ArrayList list;
   public int count;
   public int index;
   public Object result;
   public int label;
   public final RemoteLogViewer owner;

   public AppContinuation(RemoteLogViewer owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NonNull Object result) {
      this.result = result;
      // Setting the sign bit flags a resume, so readLines reuses this frame rather than starting
      // afresh.
      this.label |= Integer.MIN_VALUE;
      return this.owner.readLines(null, 0, 0, this);
   }
}
