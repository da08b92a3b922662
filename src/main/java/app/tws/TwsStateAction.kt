/*
 * Exposes TWS manager state, task queues, flags and BLE subscription gates as indexed
 * zero-argument functions, shared through the companion's ACTION_n instances. invoke maps each
 * index to one branch: MAC strings, queues, permission, enable and in-progress flags, live state,
 * the last update time, newly built gate or connector objects, or side-effect actions that yield
 * Unit. Indices without a branch of their own fall back to the current twsState(). Gates 16 and 28
 * take other instances of this class as callbacks, so their behavior depends on what those indices
 * return.
 */
package app.tws

import app.device.adaptation.AdaptationRepository
import app.device.adaptation.AdaptationState
import app.device.adaptation.ConnectionType
import app.ble.notify.ConnectionGate
import app.ble.notify.CaseConnector
import app.ble.notify.CaseContext
import app.ble.notify.EarphoneContext
import app.ble.notify.EarphoneGattHandler
import app.ble.notify.EarphoneSubscribeGate
import app.ble.notify.StateActions
import com.zenderex.atmosphere.headset.EarphoneTransportRouter

// Each shared instance serves one slot; [index] selects the value it yields or the work it runs.
internal class TwsStateAction(private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0, 13 -> {
                val nameId = index
                // Index 0 returns btMacTmpStr and 13 returns earMacTmpStr, both read at call time.
                if (nameId == 0) {
                    TwsManager.btMacTmpStr
                } else
                    TwsManager.earMacTmpStr
            }

            // These run a side effect through runAction and yield Unit, not a value.
            1, 3, 4 -> {
                combinedResolveValue()
            }

            2, 20, 21 -> {
                resolveCollection()
            }

            // Nine indices share three flags; resolveBoolean decides which flag each one reads.
            5, 6, 7, 9, 10, 15, 22, 23, 27 -> {
                resolveBoolean()
            }

            8 -> {
                TwsManager.stateLiveData.value
            }

            11, 24 -> {
                TwsManager.lastUpdateTime
            }

            // A new gate is built on every call. ACTION_14 has no branch and so yields twsState(),
            // while ACTION_15 yields connectInProgress.
            16 -> {
                ConnectionGate(StateActions(
                    ACTION_14,
                    RegisterCabEventAction.REGISTER_CAB,
                    UnregisterCabEventAction.UNREGISTER_CAB,
                    ACTION_15,
                    0))
            }

            // Indices 18 and 25 get identical TwsManager dependencies, each call building a new
            // instance.
            18 -> {
                CaseConnector(CaseContext(
                    TwsManager.notificationHelper,
                    TwsManager.notifyTracker,
                    TwsManager.stateLiveData))
            }

            25 -> {
                EarphoneGattHandler(EarphoneContext(
                    TwsManager.notificationHelper,
                    TwsManager.notifyTracker,
                    TwsManager.stateLiveData))
            }

            // Mirrors index 16 with the earphone event actions: ACTION_26 falls to twsState() and
            // ACTION_27 to connectInProgress, with 1 in place of 0 as the last argument.
            28 -> {
                EarphoneSubscribeGate(StateActions(
                    ACTION_26,
                    RegisterEarphoneEventAction.REGISTER_EARPHONE,
                    UnregisterEarphoneEventAction.UNREGISTER_EARPHONE,
                    ACTION_27,
                    1))
            }

            else -> {
                // Covers 12, 14, 17, 19, 26, 29 and any index outside 0..29.
                TwsManager.twsState()
            }
        }
    }

    /**
     * Reached only for indices 1, 3 and 4, so the else branch runs for index 4 alone.
     */
    private fun runAction() {
        when (index) {
            1 -> {
                // The cast throws ClassCastException if current() is not an AdaptationState; the
                // transport preference is then set to BLE with a reason string.
                val config = (AdaptationRepository.current() as AdaptationState).config
                EarphoneTransportRouter.applyPreference(ConnectionType.BLE, "bt_disconnected_pending_probe")
            }

            3 -> {
                TwsManager.retryScheduler.reset()
            }

            else -> {
                // Index 4 cancels any running pairing job and resets its counter to 0.
                val controller = TwsManager.pairing.controller
                controller.job?.cancel(null)
                controller.counter.value = 0
            }
        }
    }

    private fun resolveCollection(): List<BleTask<String>> {
        // Indices 2 and 20 read the pending queue; 21 reads the connect queue.
        return when (index) {
            2, 20 -> TwsManager.taskQueues.pendingQueue()
            else -> TwsManager.taskQueues.connectQueue()
        }
    }

    private fun resolveBoolean(): Boolean {
        // Example: 22 checks permissions, 23 checks BLE enabled, and 7, 15 and 27 read
        // connectInProgress.
        return when (index) {
            5, 9, 22 -> TwsManager.hasPermissions()
            6, 10, 23 -> TwsManager.isBleEnabled()
            else -> TwsManager.connectInProgress
        }
    }

    private fun combinedResolveValue() {
        runAction()
    }

    companion object {
        @JvmField
        val ACTION_0 = TwsStateAction(0)

        @JvmField
        val ACTION_1 = TwsStateAction(1)

        @JvmField
        val ACTION_2 = TwsStateAction(2)

        @JvmField
        val ACTION_3 = TwsStateAction(3)

        @JvmField
        val ACTION_4 = TwsStateAction(4)

        @JvmField
        val ACTION_5 = TwsStateAction(5)

        @JvmField
        val ACTION_6 = TwsStateAction(6)

        @JvmField
        val ACTION_7 = TwsStateAction(7)

        @JvmField
        val ACTION_8 = TwsStateAction(8)

        @JvmField
        val ACTION_9 = TwsStateAction(9)

        @JvmField
        val ACTION_10 = TwsStateAction(10)

        @JvmField
        val ACTION_11 = TwsStateAction(11)

        @JvmField
        val ACTION_12 = TwsStateAction(12)

        @JvmField
        val ACTION_13 = TwsStateAction(13)

        @JvmField
        val ACTION_14 = TwsStateAction(14)

        @JvmField
        val ACTION_15 = TwsStateAction(15)

        @JvmField
        val ACTION_16 = TwsStateAction(16)

        @JvmField
        val ACTION_17 = TwsStateAction(17)

        @JvmField
        val ACTION_18 = TwsStateAction(18)

        @JvmField
        val ACTION_19 = TwsStateAction(19)

        @JvmField
        val ACTION_20 = TwsStateAction(20)

        @JvmField
        val ACTION_21 = TwsStateAction(21)

        @JvmField
        val ACTION_22 = TwsStateAction(22)

        @JvmField
        val ACTION_23 = TwsStateAction(23)

        @JvmField
        val ACTION_24 = TwsStateAction(24)

        @JvmField
        val ACTION_25 = TwsStateAction(25)

        @JvmField
        val ACTION_26 = TwsStateAction(26)

        @JvmField
        val ACTION_27 = TwsStateAction(27)

        @JvmField
        val ACTION_28 = TwsStateAction(28)

        @JvmField
        val ACTION_29 = TwsStateAction(29)
    }
}
