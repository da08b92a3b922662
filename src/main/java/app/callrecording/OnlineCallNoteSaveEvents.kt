package app.callrecording

/** The call recording screen's save event, with its arguments named. */
@Suppress("FunctionName")
fun OnlineCallNoteSaveEvent(
    trigger: String,
    from: Int,
    completion: SaveEndAction,
    forceSaveWithoutConfirm: Boolean,
    silent: Boolean
): OnlineCallNoteSaveEvent = OnlineCallNoteSaveEvent.forScreen(trigger, from, completion, forceSaveWithoutConfirm, silent)
