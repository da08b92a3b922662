/*
 * Resumption point for request.loadPastPage: it stores the value it was resumed with and calls
 * loadPastPage again, passing itself.
 */
package app.todo;

import com.galtavo.transaient.ui.toDo.ToDoListRequest;

public final class PastLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	
	public Object result;
    public int label;
	public ToDoListRequest savedRequest;
	public boolean savedRefresh;
	public int savedPage;
    public final ToDoListRequest request;
    
    public PastLoadContinuation(ToDoListRequest request, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.request = request;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label first; refresh is passed as false.
      this.label |= Integer.MIN_VALUE;
      return request.loadPastPage(false, this);
   }
}
