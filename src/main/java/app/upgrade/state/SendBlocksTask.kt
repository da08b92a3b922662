package app.upgrade.state

/**
 * Sends a list of firmware blocks once its delay is over: the first at once, the rest as each
 * write completes.
 */
class SendBlocksTask(
    private val state: SendDataState,
    private val blocks: List<ByteArray>,
    private val framed: Boolean = true
) : Runnable {
    override fun run() {
        state.sendUpdateData(blocks, framed)
    }
}
