/*
 * Wraps a one-argument function as a LiveData Observer that forwards each changed value to it;
 * equality and hash follow the wrapped function.
 */
package app.tws

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ChangeObserverAdapter(
    private val kind: Int,
    private val function: Function1<Any?, Any?>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any observer that is also a FunctionAdapter delegating to the same function.
     */
    override fun equals(obj: Any?): Boolean = (obj is Observer<*> && obj is FunctionAdapter) &&
            function == (obj as FunctionAdapter).getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(p1: Any?) {
        function.invoke(p1)
    }
}
