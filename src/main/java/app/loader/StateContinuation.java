/*
 * Suspension frame for RemoteLogViewer.pumpLogcat: its fields keep that function's viewer, lock,
 * value and Job plus the pending result across suspensions, and invokeSuspend resumes pumpLogcat
 * with this frame.
 */
package app.loader;

import kotlinx.coroutines.Job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import hj.FlowState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
   public RemoteLogViewer self;
   public FlowState lock;
   public Object value;
   public Job job;
   public Object result;
   public int label;
   public final RemoteLogViewer owner;

   public StateContinuation(RemoteLogViewer owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Nullable
   @Override
   public final Object invokeSuspend(@NonNull Object result) {
      this.result = result;
      // The sign bit tells pumpLogcat this is a resume, so it reuses the frame.
      this.label |= Integer.MIN_VALUE;
      return RemoteLogViewer.pumpLogcat(this.owner, this);
   }
}
