/*
 * Base for view states, each carrying a non-null message; equality is identity because equals is
 * not overridden.
 */
package app.audio2;

public abstract class StateMessage {

    public final String message;

    public StateMessage(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
    }
}
