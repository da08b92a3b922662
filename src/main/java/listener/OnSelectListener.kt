package listener

/**
 * What a switch row tells its owner when its selection is to change: the new state, and the step
 * that shows it on the row.
 */
typealias OnSelectListener = (selected: Boolean, apply: () -> Unit) -> Unit
