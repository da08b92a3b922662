package lifecycle

import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.FragmentActivity

/** Opens the system Bluetooth settings from this activity, then runs [onLaunched]. */
fun FragmentActivity.launch(onLaunched: () -> Unit) {
    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
    onLaunched()
}
