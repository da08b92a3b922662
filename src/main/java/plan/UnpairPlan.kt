package plan

import app.tws.TeardownScope
import app.tws2.LinkDecision
import app.tws2.TeardownType
import com.galtavo.entity.devices.TwsDeviceState

enum class UnpairStep { DISCONNECT_CLASSIC_BT, DISCONNECT_CASE_BLE, DISCONNECT_EARPHONE_BLE, CLOSE_LINKS, REMOVE_BONDS, CLEAR_STATE }

/**
 * The steps of a link decision, in order. A classic teardown drops the classic link (and, when
 * active, the earphone's BLE link); a whole session drops the BLE links that are up, every link,
 * the bonds (a full unpair), then the state.
 */
fun buildUnpairPlan(decision: LinkDecision, state: TwsDeviceState): List<UnpairStep> {
    val steps = ArrayList<UnpairStep>()
    when (decision.teardownType) {
        TeardownType.CLASSIC_ACL, TeardownType.CLASSIC_LIST -> {
            steps.add(UnpairStep.DISCONNECT_CLASSIC_BT)
            if (decision.scope == TeardownScope.ACTIVE && state.isEarphoneBleConnected()) steps.add(UnpairStep.DISCONNECT_EARPHONE_BLE)
        }
        TeardownType.CASE_BLE -> if (state.isCaseBleConnected()) steps.add(UnpairStep.DISCONNECT_CASE_BLE)
        TeardownType.FULL_SESSION, TeardownType.FULL_UNPAIR -> {
            if (state.isCaseBleConnected()) steps.add(UnpairStep.DISCONNECT_CASE_BLE)
            if (state.isEarphoneBleConnected()) steps.add(UnpairStep.DISCONNECT_EARPHONE_BLE)
            steps.add(UnpairStep.CLOSE_LINKS)
            if (decision.teardownType == TeardownType.FULL_UNPAIR) steps.add(UnpairStep.REMOVE_BONDS)
            steps.add(UnpairStep.CLEAR_STATE)
        }
        TeardownType.NONE -> {}
    }
    return steps
}
