/*
 * Inflates the welcome layout with no parent and wraps its root, cast to ConstraintLayout, in the
 * binding. A null root throws NullPointerException("rootView").
 */
package app.binding

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityWelcomeBinding

object WelcomeBindingInflater : Function1<LayoutInflater, ActivityWelcomeBinding> {
  override fun invoke(inflater: LayoutInflater): ActivityWelcomeBinding {
    val view = inflater.inflate(R.layout.activity_welcome, null, false)
    if (view == null) {
      throw NullPointerException("rootView")
    }
    return ActivityWelcomeBinding(view as ConstraintLayout)
  }
}
