package app.ble

/**
 * Marks a screen that runs a device scan (SearchFragment): it takes the scan's results through
 * its own onSearchSuccess and onSearchFailed.
 */
interface ScanStateListener
