package app.order

import com.galtavo.transaient.ServiceHub

/**
 * @ClassName DeleteOrderCoroutine
 */
internal class DeleteOrderCoroutine {
    suspend operator fun invoke () {
        // The call's result is not read, and nothing is posted back.
        ServiceHub
            .getHttp()
            .pay()
            .deletedOrder("")
    }
}
