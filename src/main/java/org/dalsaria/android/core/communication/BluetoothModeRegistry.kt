package org.dalsaria.android.core.communication

import app.upgrade.state.NextBlockAction
import app.upgrade.state.SendDataState

/**
 * What the links share with the OTA upgrade while firmware blocks are sent: the step that sends the
 * next block once a write is done, the state that sends them, and the hook a received slice runs.
 */
object BluetoothModeRegistry {
    @JvmField
    var nextBlockAction: NextBlockAction? = null

    @JvmField
    var sendDataState: SendDataState? = null

    @JvmField
    var rxSlice: (() -> Unit)? = null
}
