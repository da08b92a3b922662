package app.note.ui

/**
 * The type that the decompiled click listeners give a screen's companion (TestActivity.companion),
 * which they read before running the screen's action.
 */
class ActivityCompanion
