package app.note

/**
 * The intents that NoteDetailsRequest handles: RequestUpdateNoteEvent, RequestTranslateEvent,
 * RequestDetailsEvent and RequestOfflineTranslateEvent.
 */
abstract class NoteDetailsViewModel
