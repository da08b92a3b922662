package app.ui.layout2

/**
 * Told when an auto-scrolling view starts or stops sticking to its bottom (true while it sticks).
 */
typealias StickToBottomListener = (Boolean) -> Unit
