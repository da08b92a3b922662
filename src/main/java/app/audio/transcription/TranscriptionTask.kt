package app.audio.transcription

/**
 * The tasks that AudioTranscriptionRequester takes; DeviceManager, the one it handles, reloads the
 * transcription language.
 */
abstract class TranscriptionTask

object DeviceManager : TranscriptionTask()
