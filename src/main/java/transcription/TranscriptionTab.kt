package transcription

/**
 * One transcription mode of TranscriptionActivity's list: its icon, its kind (0 real time,
 * 1 recording, 2 call recording), title and description.
 */
data class TranscriptionTab(val icon: Int, val kind: Int, val title: String, val option: String)
