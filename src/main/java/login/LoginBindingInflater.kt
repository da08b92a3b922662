/*
 * Wraps ActivityLoginBinding.inflate as a function value; INFLATER is a shared instance that
 * callers can reuse.
 */
package login

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivityLoginBinding

class LoginBindingInflater : (LayoutInflater) -> ActivityLoginBinding {

    override fun invoke(inflater: LayoutInflater) =
        ActivityLoginBinding.inflate(inflater)

    companion object {
        val INFLATER = LoginBindingInflater()
    }
}
