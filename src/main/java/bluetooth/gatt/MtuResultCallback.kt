package bluetooth.gatt

import kotlin.coroutines.Continuation

/**
 * A pending MTU request: the GATT callback resumes [continuation] with the MTU the link took.
 */
class MtuResultCallback(val continuation: Continuation<Int>)
