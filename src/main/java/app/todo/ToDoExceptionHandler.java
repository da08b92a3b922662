/*
 * Coroutine exception handler for to-do list requests: it ignores cancellation and logs any other
 * failure. It then converts the failure to an AppException and posts an ErrorDispatchTask to the
 * UI thread carrying this handler, the context, the exception, the request and a task id chosen by
 * kind.
 */
package app.todo;

import com.blankj.utilcode.util.ThreadUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.toDo.ToDoListRequest;

import app.error.AppException;
import app.error.RequestHelper;
import app.errors.ErrorDispatchTask;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ToDoExceptionHandler extends hg.a_2 implements CoroutineExceptionHandler {
	
	/**
	 * 0 selects task id 23; every other value selects 24.
	 */
	public final int kind;
	public final ToDoListRequest request;

	public ToDoExceptionHandler(ToDoListRequest request,int kind) {
		super(fj.y_2.a);
		this.kind=kind;
		this.request = request;

	}

	@Override
	public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable throwable) {
		// both kinds log the same way and differ only in the task id handed to the UI thread
		switch (kind){
			case 0:
			// Skips a CancellationException and any throwable directly caused by one; a null cause
			// simply fails the instanceof check.
			if (!(throwable instanceof CancellationException) && !(throwable.getCause() instanceof CancellationException)) {
				// The stack trace is printed only when isOutLog is on; the error line below is
				// logged either way.
				if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
					throwable.printStackTrace();
				}
				AppException appException  = RequestHelper.toAppException(throwable);
				StringBuilder sb = new StringBuilder();
				sb.append("runTry error:");
				sb.append(throwable.getMessage()).append("  from=");
				String str = appException.source;
				// A missing source is logged as empty: message timeout with a null source gives
				// runTry error:timeout  from=
				if (str == null) {
					str = "";
				}
				sb.append(str);
				Log.e("ErrorCoroutineExceptionHandler", sb.toString());
				ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException,request, 23));
			}
			break;
			default:
				if (!(throwable instanceof CancellationException) && !(throwable.getCause() instanceof CancellationException)) {
					if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
						throwable.printStackTrace();
					}
					AppException appException  = RequestHelper.toAppException(throwable);
					StringBuilder sb = new StringBuilder();
					sb.append("runTry error:");
					sb.append(throwable.getMessage()).append("  from=");
					String str = appException.source;
					if (str == null) {
						str = "";
					}
					sb.append(str);
					Log.e("ErrorCoroutineExceptionHandler", sb.toString());
					ThreadUtils.runOnUiThread(new ErrorDispatchTask(this, coroutineContext, appException, request,24));
				}
				break;

		}

				}
	}
