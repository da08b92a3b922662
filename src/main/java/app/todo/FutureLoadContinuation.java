package app.todo;

import com.galtavo.transaient.ui.toDo.ToDoListRequest;

public final class FutureLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   
   
    public Object result;
    public int label;

    public ToDoListRequest savedRequest;
    public boolean savedRefresh;
    public int savedPage;
    public ToDoListRequest loadRequest;
    
    public final ToDoListRequest request;

    public FutureLoadContinuation(ToDoListRequest request, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.request = request;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       this.result = result;
      // Sets the top bit of label before re-entering; the refresh argument is always false here.
      this.label |= Integer.MIN_VALUE;
      return ToDoListRequest.loadData(request, false, this);
   }
}
