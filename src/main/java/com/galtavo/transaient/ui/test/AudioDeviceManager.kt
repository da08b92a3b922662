/*
 * Declares a file-private constant holding the Bluetooth adapter connection-state broadcast
 * action.
 */
package com.galtavo.transaient.ui.test

private const val ACTION_CONNECTION_STATE_CHANGED: String = "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"
