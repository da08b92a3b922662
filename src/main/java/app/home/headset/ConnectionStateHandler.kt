/*
 * Handles a report on the box and earbuds for a BLE connect view, and the dummy value given at
 * construction picks the branch. With 0, the report is mapped to an EarphoneState and enqueued on
 * the view's connect animator, after any trimming of its queue. Any other value takes the view's
 * effect controller and reads the report's charging, disconnect and level fields.
 */
package app.home.headset

import com.galtavo.transaient.ui.main.home.bean.EarphoneState
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom

class ConnectionStateHandler(
    private val view: BleConnectView,
    private val dummy: Int,
) : Function1<DeviceStateInfoCom, Unit> {

    override fun invoke(com1: DeviceStateInfoCom) {
        when (dummy) {
            0 -> {
                view.connectAnimator.apply {
                    val stateCount = queue
                    // Worked cases: box open with both buds in gives OPEN_ALL_IN; box closed with
                    // both buds in gives CLOSE_ALL_IN; both buds out gives EARPHONE_ALL_OUT,
                    // whatever the box state; exactly one bud out gives EARPHONE_SINGLE_OUT.
                    val nextState = if (com1.isOpenBox && com1.isLeftInBox && com1.isRightInBox) {
                        EarphoneState.OPEN_ALL_IN
                    } else if (!com1.isOpenBox && com1.isLeftInBox && com1.isRightInBox) {
                        EarphoneState.CLOSE_ALL_IN
                    } else if (!com1.isLeftInBox && !com1.isRightInBox) {
                        EarphoneState.EARPHONE_ALL_OUT
                    } else if (com1.isLeftInBox && com1.isRightInBox) {
                        currentState
                    } else {
                        EarphoneState.EARPHONE_SINGLE_OUT
                    }
                    // When more than two states are queued, for example three, the last one is
                    // removed once before the new state is enqueued.
                    if (stateCount.size > 2) {
                        stateCount.removeLast()
                    }
                    enqueue(nextState)
                }
            }

            else -> {
                view.effectController.let {
                    com1.isBoxCharging
                    com1.isBoxDisconnect
                    com1.boxLevel
                    com1.isLeftCharging
                    com1.isLeftDisconnect
                    com1.leftLevel
                    com1.isRightCharging
                    com1.isRightDisconnect
                    com1.rightLevel
                    Unit
                }
            }
        }
    }
}
