/*
 * StatsBase subtype with no members beyond those it inherits.
 */
package app.stats;

public final class WeeklyStats extends StatsBase {
}
