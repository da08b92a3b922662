package app.earphone.state;

import hg.f_2;

import jg.c;

public final class StepTwoContinuation extends c {
     public Object result;
     public int label;
     public final HeadsetStatus this$0;

     public StepTwoContinuation(HeadsetStatus owner, f_2 completion) {
          super(completion);
          this.this$0 = owner;
     }

     @Override
     public final Object invokeSuspend(Object $result) {
          this.result = $result;
          // The sign bit is set on each resume, and the result is stored, before re-entering with
          // this same object.
          this.label |= Integer.MIN_VALUE;
          return this.this$0.isMelraNexMode(this);
     }
}
