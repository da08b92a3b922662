package app.selvevio

import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The guide's first request: loads the agent configuration (SelvevioAgentConfigCoroutine), which
 * shows the banners and the bound or unbound buttons. The continuation is the null that the caller
 * passes, as the compiled lambdas take it.
 */
class ExPageData(
    private val activity: SelvevioGuideActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.SelvevioAgentConfigCoroutine(activity)
}
