/*
 * Receives events identified by a key, a sub-key and named parameters.
 */
package com.galtavo.transaient.event;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> params);
}
