package app.selvevio

import com.galtavo.transaient.proider.net.general.GeneralInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.SelvevioQueryUserInfoCoroutine(activity: ColorTemplateTag2) {
    val result = GeneralInteractor.selvevioQueryUserInfo()
    // ShowAccountInfoCoroutine works on the activity, so the result is handed over on the main
    // thread.
    withContext(Dispatchers.Main) {
        ShowAccountInfoCoroutine(activity, result)
    }
}
