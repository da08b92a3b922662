/*
 * Declares a single callback that receives one LogEvent to publish.
 */
package app.insets;

import com.galtavo.transaient.ext.LogEvent;

public interface LogPublisher {
    void publish(LogEvent event);
}
