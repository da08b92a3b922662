/*
 * Mutable outcome fields shared by request intents; subclasses add their inputs.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginIntent;

public abstract class BaseRequestEvent extends LoginIntent {
    public boolean success;
    public int code;
    public String message = "";
}
