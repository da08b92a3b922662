/*
 * Exposes the activity's generated view-binding inflate function as a reusable function value.
 */
package app.welnovel

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityWelnoVelBinding

internal val WelnoVelBindingInflater: (LayoutInflater) -> ActivityWelnoVelBinding =
    ActivityWelnoVelBinding::inflate
