/*
 * Reports that no AudioDeviceInfo was found for the current audio input.
 */
package com.galtavo.transaient.ui.test

class DeviceInfoNotFoundException : Exception("Cannot get current input, AudioDeviceInfo not found.")
