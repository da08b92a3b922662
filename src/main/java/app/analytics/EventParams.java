package app.analytics;

import java.util.HashMap;

/**
 * Thin holder for an analytics event name plus its accumulated parameters.
 */
public final class EventParams
{
    /** Accumulated key/value parameters. */
    public HashMap params = new HashMap();

    /** Event name (set by callers as needed). */
    public String eventName;

    /** Convenience: marks the event action as a click. */
    public final void markClickAction ()
    {
        addParam("action", "click");
    }

    /** Stores a key/value parameter for the event. */
    public final void addParam (String key, String value)
    {
        // params is created with the instance; a caller may replace it with its own map.
        // A repeated key replaces the earlier value.
        params.put(key, value);
    }

    /** Convenience: sets the "function" parameter. */
    public final void setFunction (String func)
    {
        addParam("function", func);
    }
}
