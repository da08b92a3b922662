package app.ble.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Suspends until the profile listener resumes, or returns at once when no proxy can be requested.
suspend fun ClassicAudioProfileConnect(
    profile: Int,
    adapter: BluetoothAdapter,
    device: BluetoothDevice,
    context: Context,
    tag: String,
    name: String,
) = suspendCancellableCoroutine { continuation ->
    val started = adapter.getProfileProxy(
        context,
        ClassicAudioProfileListener(profile, tag, name, continuation, device, adapter),
        profile,
    )
    // A false return means the listener will never be called, so resuming here keeps the caller
    // from staying suspended.
    if (!started) {
        Log.w(tag, "[ClassicAudioProfile] $name getProfileProxy=false")
        continuation.resume(Unit)
    }
}
