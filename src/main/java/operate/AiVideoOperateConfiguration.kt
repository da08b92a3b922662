package operate

import com.zenderex.atmosphere.protocol.VideoRecordState

/**
 * What a screen hands to IMivoViaOperate.setMonitorContentChangeListener: the AI channel calls
 * onStatusChanged on each status change (on the main thread), onContentChanged with the recognized
 * text, and onFishCallback with a message the screen shows itself instead of a toast.
 */
class AiVideoOperateConfiguration {
    var onStatusChanged: ((VideoRecordState) -> Unit)? = null
    var onContentChanged: ((String) -> Unit)? = null
    var onFishCallback: ((String) -> Unit)? = null
}
