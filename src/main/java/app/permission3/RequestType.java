/*
 * Two request kinds: asking for permissions, or starting an activity.
 */
package app.permission3;

public enum RequestType {

    REQUEST_PERMISSIONS,

    START_ACTIVITY,
}
