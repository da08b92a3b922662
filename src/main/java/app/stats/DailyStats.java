/*
 * Marker subtype of StatsBase with no fields or behaviour of its own.
 */
package app.stats;

public final class DailyStats extends StatsBase {
}
