package app.selvevio

import com.galtavo.transaient.proider.net.general.GeneralInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioUnbindCoroutine(activity: ColorTemplateTag2) {
    val result = GeneralInteractor.selvevioUnbind()
    // UnbindCoroutine works on the activity, so the unbind result is delivered on the main thread.
    withContext(Dispatchers.Main) {
        UnbindCoroutine(activity, result)
    }
}
