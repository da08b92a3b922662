package plan

import link.UnpairMode
import link.UnpairRequest

enum class UnpairStep { DISCONNECT_CASE_BLE, DISCONNECT_EARPHONE_BLE, CLOSE_LINKS, REMOVE_BONDS, CLEAR_STATE }

class UnpairPlan(val request: UnpairRequest, val steps: List<UnpairStep>)

/**
 * The steps of an unpair, in order: the BLE links that are up, every link, the bonds (a full
 * unpair with Bluetooth on), then the state.
 */
fun buildUnpairPlan(request: UnpairRequest): UnpairPlan {
    val state = request.state
    val steps = ArrayList<UnpairStep>()
    if (state.isCaseBleConnected()) steps.add(UnpairStep.DISCONNECT_CASE_BLE)
    if (state.isEarphoneBleConnected()) steps.add(UnpairStep.DISCONNECT_EARPHONE_BLE)
    steps.add(UnpairStep.CLOSE_LINKS)
    if (request.mode == UnpairMode.FULL_UNPAIR && request.bluetoothEnabled) steps.add(UnpairStep.REMOVE_BONDS)
    steps.add(UnpairStep.CLEAR_STATE)
    return UnpairPlan(request, steps)
}
